package com.syvotia.http.cache.converter;

/**
 * Converter of cached responses to and from disk with Gson. Only consulted by a caching CacheMode, and the
 * app uses NO_CACHE, so it carries no behaviour here.
 */
public class GsonDiskConverter {
}
