/*
 * Stand-in for GSYVideoPlayer's player view (com.shuyu.gsyvideoplayer.GSYVideoPlayer); the player
 * itself is GSYBaseVideoPlayer. releaseAllVideos() stops and drops the shared player.
 */
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.GSYBaseVideoPlayer;

public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void releaseAllVideos() {
        GSYBaseVideoPlayer listener = GSYVideoManager.instance().listener();
        GSYVideoManager.instance().releaseMediaPlayer();
        GSYVideoManager.instance().setListener(null);
        if (listener != null) {
            listener.onCompletion();
        }
    }
}
