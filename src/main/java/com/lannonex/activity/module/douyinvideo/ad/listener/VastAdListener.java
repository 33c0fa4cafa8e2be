package com.lannonex.activity.module.douyinvideo.ad.listener;

/**
 * The moments of a VAST video ad's play that are tracked (creative view, start, quartiles,
 * complete, close, replay, and the event codes 0, 29 and 33).
 */
public interface VastAdListener {

    void onCreativeView();

    void onStart();

    void onFirstQuartile();

    void onMidpoint();

    void onThirdQuartile();

    void onComplete();

    void onEventCode0();

    void onEventCode33();

    void onReplay();

    void onClose();

    void onEventCode29();
}
