package com.lannonex.activity.bean;

/**
 * Holds a comment string and two boolean flags, both false by default. The flags are
 * package-private, so code in the same package can write them without going through the setters.
 */
public class TestVideoBean {
    private String comment;

    boolean isSpan=false;
    boolean isGodExspan=false;

    public boolean isGodExspan() {
        return isGodExspan;
    }

    public void setGodExspan(boolean godExspan) {
        isGodExspan = godExspan;
    }



    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isSpan() {
        return isSpan;
    }

    public void setSpan(boolean span) {
        isSpan = span;
    }


}
