/*
 * Captures the generic type List<AreaLevel> so that the parsing in AreaListResponseHandler can
 * build a typed list despite erasure.
 */
package com.lannonex.activity;

import com.google.gson.reflect.TypeToken;
import com.lannonex.model.AreaLevel;

import java.util.List;

class AreaListTypeToken extends TypeToken<List<AreaLevel>> {

    final AreaListResponseHandler handler;

    AreaListTypeToken(AreaListResponseHandler handler) {
        this.handler = handler;
    }
}
