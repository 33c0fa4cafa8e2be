/*
 * A plain holder. obtain returns a fresh instance each time, with both fields null until they are
 * set.
 */
package com.lannonex.activity.common.help;

/**
 * Message posted on the EventBus between screens: what happened (type) and what it carries (data).
 */
public class EventMessage {

    public EventEnum type;
    public Object data;

    public static EventMessage obtain() {
        return new EventMessage();
    }
}
