/*
 * Shows a one-time low-volume hint. isVolumeLow is true only while the preference flag is unset or
 * true and the music stream is below 25 percent of its maximum. show fades the view in, plays a
 * GIF and fades it out 3 seconds later, and it writes the flag as false so the check fails from
 * then on. The view starts hidden.
 */
package com.lannonex.activity.module.douyinvideo.view.widget;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lannonex.activity.R;
import com.lannonex.activity.utils.AppContext;
import com.lannonex.activity.utils.AppUtils.PreferenceUtils;

/**
 * 音量过低通知
 */
public class DouYinLowerVoiceView extends LinearLayout {

    private Context context;

    private ImageView voiceGif;

    public DouYinLowerVoiceView(Context context) {
        super(context);
        init(context);
    }

    public DouYinLowerVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DouYinLowerVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        inflate(this.context, R.layout.layout_douyin_lower_voice, this);

        voiceGif = (ImageView) findViewById(R.id.iv_voice_gif);

        setVisibility(View.GONE);
    }

    /**
     * 显示对应通知
     */
    public void show() {
        // Written before anything is displayed, so the hint counts as shown even if the view goes
        // away before the fade-out.
        PreferenceUtils.putBoolean(context, "DOUYIN_VIDEO_SHOW_VOICE_NOTIFY", false);

        Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_alpha_in);
        setAnimation(anim);

        setVisibility(VISIBLE);

        // Loaded with the application context, so the request is not bound to this view's context;
        // SOURCE caches the original GIF data on disk.
        Glide.with(AppContext.getContext()).load(R.drawable.douyin_voice_notify).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(voiceGif);

        // new Handler() uses the calling thread's Looper, so show must run on a thread that has
        // one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_alpha_out);
                setAnimation(anim);

                setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * 尚未提示过且媒体音量低于25%时返回true
     */
    public boolean isVolumeLow() {
        // Defaults to true so that, until show writes false, the volume is checked.
        boolean isVolumeLow = PreferenceUtils.getBoolean(context, "DOUYIN_VIDEO_SHOW_VOICE_NOTIFY", true);

        if (isVolumeLow) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int curentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                // Integer percentage of the maximum: 3 of 15 gives 300 / 15 = 20, which is below
                // 25, so true; 4 of 15 gives 26, so false.
                int progress = curentVolume * 100 / maxVolume;
                if (progress < 25) {
                    return true;
                }
            }
        }

        return false;
    }
}
