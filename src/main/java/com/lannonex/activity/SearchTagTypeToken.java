/*
 * Gson type token that captures ArrayList<String>, so a JSON list of strings can be read back with
 * its element type.
 */
package com.lannonex.activity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class SearchTagTypeToken extends TypeToken<ArrayList<String>> {
    final SearchActivity activity;

    SearchTagTypeToken(SearchActivity activity) {
        this.activity = activity;
    }
}
