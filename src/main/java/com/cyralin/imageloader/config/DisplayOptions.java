/*
 * An immutable set of display settings, built with the nested Builder and read by ImageLoader2's
 * show and display methods. Builder fields start at zero or false, except cacheOnDisk, which
 * starts true. Several Builder methods are other names for the same setter. width and height are
 * public and mutable: they are set after build, never by the Builder.
 */
package com.cyralin.imageloader.config;

/**
 * 图片显示的选项：加载中与失败时的占位图、圆形或圆角、淡入、是否缓存到磁盘。
 */
public class DisplayOptions {

    /**
     * Resource ids; 0 means none, and ImageLoader2 then skips the placeholder or error drawable.
     */
    private final int loadingRes;
    private final int errorRes;
    private final boolean circle;
    /**
     * Corner radius in pixels; used only when circle is false and the caller passes no positive
     * radius of its own.
     */
    private final int radius;
    private final boolean crossFade;
    private final boolean cacheOnDisk;
    /** The size the picture is loaded at (pixels; 0 for the view's own size). */
    public int width;
    public int height;

    /**
     * Copies the Builder's values, so later Builder calls do not change an instance already built.
     */
    private DisplayOptions(Builder b) {
        loadingRes = b.loadingRes;
        errorRes = b.errorRes;
        circle = b.circle;
        radius = b.radius;
        crossFade = b.crossFade;
        cacheOnDisk = b.cacheOnDisk;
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
        /**
         * On by default, so options that never call setCacheOnDisk still get
         * DiskCacheStrategy.SOURCE in ImageLoader2.
         */
        private boolean cacheOnDisk = true;

        public Builder setLoadingRes(int res) {
            loadingRes = res;
            return this;
        }

        public Builder placeholder(int res) {
            return setLoadingRes(res);
        }

        public Builder setLoadingImage(int res) {
            return setLoadingRes(res);
        }

        public Builder setErrorRes(int res) {
            errorRes = res;
            return this;
        }

        public Builder setFailRes(int res) {
            return setErrorRes(res);
        }

        public Builder error(int res) {
            return setErrorRes(res);
        }

        public Builder setErrorImage(int res) {
            return setErrorRes(res);
        }

        public Builder setCircle(boolean circle) {
            this.circle = circle;
            return this;
        }

        public Builder circle(boolean circle) {
            return setCircle(circle);
        }

        /**
         * Sets the circle flag, not a corner radius; rounded corners come from radius.
         */
        public Builder setRounded(boolean round) {
            return setCircle(round);
        }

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

        /**
         * Each call gives a new instance, with width and height at 0.
         */
        public DisplayOptions build() {
            return new DisplayOptions(this);
        }
    }
}
