/*
 * Stand-in for the maker's framework (net.gaoxin.easttv.framework.net.okhttputils.cache.CacheMode): whether a
 * request reads its answer from the cache. NO_CACHE always asks the server; IF_NONE_CACHE_REQUEST answers
 * from the copy kept under the request's cache key and asks the server only when there is none.
 */
package net.gaoxin.easttv.framework.net.okhttputils.cache;

public enum CacheMode {
    NO_CACHE,
    IF_NONE_CACHE_REQUEST
}
