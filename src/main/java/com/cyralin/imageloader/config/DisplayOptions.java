package com.cyralin.imageloader.config;

/**
 * How a picture is shown: the picture while it loads and when it fails, round or with rounded
 * corners, faded in, kept on disk. The builder takes each setting under the names the callers use.
 */
public class DisplayOptions {

    final int loadingRes;
    final int errorRes;
    final boolean circle;
    final int radius;
    final boolean crossFade;
    final boolean cacheOnDisk;

    private DisplayOptions(Builder builder) {
        loadingRes = builder.loadingRes;
        errorRes = builder.errorRes;
        circle = builder.circle;
        radius = builder.radius;
        crossFade = builder.crossFade;
        cacheOnDisk = builder.cacheOnDisk;
    }

    public int getLoadingRes() {
        return loadingRes;
    }

    public int getErrorRes() {
        return errorRes;
    }

    public boolean isCircle() {
        return circle;
    }

    public int getRadius() {
        return radius;
    }

    public boolean isCrossFade() {
        return crossFade;
    }

    public boolean isCacheOnDisk() {
        return cacheOnDisk;
    }

    public static class Builder {
        private int loadingRes;
        private int errorRes;
        private boolean circle;
        private int radius;
        private boolean crossFade;
        private boolean cacheOnDisk = true;

        public Builder placeholder(int resId) {
            loadingRes = resId;
            return this;
        }

        public Builder setLoadingRes(int resId) {
            return placeholder(resId);
        }

        public Builder setLoadingImage(int resId) {
            return placeholder(resId);
        }

        public Builder loadingImage(int resId) {
            return placeholder(resId);
        }

        public Builder error(int resId) {
            errorRes = resId;
            return this;
        }

        public Builder errorImage(int resId) {
            return error(resId);
        }

        public Builder setErrorRes(int resId) {
            return error(resId);
        }

        public Builder setErrorImage(int resId) {
            return error(resId);
        }

        public Builder setFailRes(int resId) {
            return error(resId);
        }

        public Builder failImage(int resId) {
            return error(resId);
        }

        public Builder circle(boolean circle) {
            this.circle = circle;
            return this;
        }

        public Builder setCircle(boolean circle) {
            return circle(circle);
        }

        public Builder rounded(boolean round) {
            return circle(round);
        }

        public Builder setRounded(boolean round) {
            return circle(round);
        }

        /** Corner radius in pixels. */
        public Builder radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder crossFade(boolean crossFade) {
            this.crossFade = crossFade;
            return this;
        }

        public Builder setCacheOnDisk(boolean cacheOnDisk) {
            this.cacheOnDisk = cacheOnDisk;
            return this;
        }

        /** Decoding quality: Glide decodes at full quality, so this changes nothing. */
        public Builder bestQuality(boolean bestQuality) {
            return this;
        }

        public DisplayOptions build() {
            return new DisplayOptions(this);
        }
    }
}
