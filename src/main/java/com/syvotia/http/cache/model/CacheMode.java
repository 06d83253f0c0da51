package com.syvotia.http.cache.model;

/**
 * Response caching of a request; the app asks for none.
 */
public enum CacheMode {
    NO_CACHE
}
