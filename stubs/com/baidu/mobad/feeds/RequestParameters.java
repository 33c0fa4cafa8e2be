/*
 * Stand-in for the Baidu mobile ads SDK's feed-ad request (com.baidu.mobad.feeds.RequestParameters):
 * what the app asks for (keywords, count, type, wanted parts, download confirmation).
 */
package com.baidu.mobad.feeds;

import java.util.EnumSet;

/**
 * Builder gathers an ad request's keywords, count (default 1), type, wanted parts (default none)
 * and download confirmation. build() copies them into final fields, and nothing in this stub reads
 * them back.
 */
public class RequestParameters {

    /** The parts of an ad the app wants. */
    public enum NativeAdAsset {
        TITLE, DESC, ICON_IMAGE, MAIN_IMAGE
    }

    private final String keywords;
    private final int adCount;
    private final int adsType;
    private final EnumSet<NativeAdAsset> desiredAssets;
    private final boolean confirmDownloading;

    private RequestParameters(Builder builder) {
        keywords = builder.keywords;
        adCount = builder.adCount;
        adsType = builder.adsType;
        desiredAssets = builder.desiredAssets;
        confirmDownloading = builder.confirmDownloading;
    }

    public static class Builder {
        private String keywords;
        private int adCount = 1;
        private int adsType;
        private EnumSet<NativeAdAsset> desiredAssets = EnumSet.noneOf(NativeAdAsset.class);
        private boolean confirmDownloading;

        public Builder keywords(String value) {
            keywords = value;
            return this;
        }

        public Builder setAdCount(int value) {
            adCount = value;
            return this;
        }

        public Builder setAdsType(int value) {
            adsType = value;
            return this;
        }

        public Builder desiredAssets(EnumSet<NativeAdAsset> value) {
            desiredAssets = value;
            return this;
        }

        public Builder confirmDownloading(boolean value) {
            confirmDownloading = value;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
