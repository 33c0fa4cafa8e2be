/*
 * Wraps a single SearchListObject under the name result; it stays null until setResult is called.
 */
package com.lannonex.model;

public class SearchListResult {

    private SearchListObject result;

    public SearchListObject getResult() {
        return result;
    }

    public void setResult(SearchListObject result) {
        this.result = result;
    }

}
