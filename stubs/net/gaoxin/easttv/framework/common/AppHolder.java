/*
 * Stand-in for the maker's framework (net.gaoxin.easttv.framework.common.AppHolder): app-wide sizes.
 * memoryCacheSize, the bytes the image memory cache may take, is an eighth of the heap.
 */
package net.gaoxin.easttv.framework.common;

public class AppHolder {

    public static int memoryCacheSize = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);

    private AppHolder() {
    }
}
