/*
 * Builds an a_2 from the whole text of the danmaku response body and passes it on to the player
 * screen's subscriber.
 */
package com.lannonex.activity.module;

import master.flame.danmaku.danmaku.loader.a_2;
import okhttp3.ResponseBody;

import io.reactivex.functions.Function;

/**
 * Reads the danmaku XML the server answers into the parser the player screen keeps.
 */
public class DanmakuParseFunction implements Function<ResponseBody, a_2> {

    private final PlayActivity activity;

    public DanmakuParseFunction(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public a_2 apply(ResponseBody body) throws Exception {
        try {
            a_2 parser = new a_2(body.string());
            parser.getDanmakus();
            return parser;
        } finally {
            // The body is closed whether building the parser succeeds or throws, so the response
            // is always released.
            body.close();
        }
    }
}
