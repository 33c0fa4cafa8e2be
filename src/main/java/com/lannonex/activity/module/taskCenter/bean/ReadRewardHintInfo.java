/*
 * Serializable data holder for a reading reward hint: the prompt and bouns strings can be read and
 * written, while showStyle only has a getter.
 */
package com.lannonex.activity.module.taskCenter.bean;

import java.io.Serializable;

public class ReadRewardHintInfo implements Serializable{

    private String prompt;
    private String bouns;
    private int showStyle;
    private String after_time;
    private String show_time;

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getBouns() {
        return bouns;
    }

    public void setBouns(String bouns) {
        this.bouns = bouns;
    }

    public int getShowStyle() {
        return showStyle;
    }
}
