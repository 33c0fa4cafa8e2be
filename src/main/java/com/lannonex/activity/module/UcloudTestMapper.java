/*
 * Numbers each item by its first position in the activity's items list, counting from one.
 */
package com.lannonex.activity.module;

import io.reactivex.functions.Function;

/**
 * Turns one item of the test screen's list into the line it shows: its number in the list, then
 * the item.
 */
public class UcloudTestMapper implements Function<String, String> {

    private final TestUcloudActivity activity;

    public UcloudTestMapper(TestUcloudActivity activity) {
        this.activity = activity;
    }

    @Override
    public String apply(String item) throws Exception {
        // A repeated item gets the number of its first copy, so items a, b, a give "1. a", "2. b",
        // "1. a". An item not in the list gets 0.
        return (activity.items.indexOf(item) + 1) + ". " + item;
    }
}
