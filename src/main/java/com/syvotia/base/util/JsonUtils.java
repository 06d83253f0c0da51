/*
 * Holds two shared Gson instances built from the same lenient builder with a fixed date pattern;
 * one writes every field, and the other writes only fields marked with Expose. Parsing with a
 * Class catches syntax errors and returns null, while parsing with a Type lets them propagate to
 * the caller.
 */
package com.syvotia.base.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class JsonUtils {
    public final static String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    private static final Gson gson = createGson();
    private static final Gson exposeGson = createExposeGson();

    private static Gson createGson() {
        return createGsonBuilder().create();
    }

    /**
     * Each call returns a new builder, so the Expose-only exclusion set for exposeGson never
     * affects the plain instance.
     */
    private static GsonBuilder createGsonBuilder() {
        GsonBuilder builder = new GsonBuilder();
        builder.setLenient();

        builder.setDateFormat(DATE_FORMAT);
        return builder;
    }

    private static Gson createExposeGson() {
        return createGsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    public static Gson getGson() {
        return gson;
    }

    /**
     * Although a syntax exception is declared, it is caught and logged here, so callers get null
     * instead of an exception.
     */
    public static <T> T fromJson(String json, Class<T> clazz) throws JsonSyntaxException {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> T fromJson(String json, Type type)  {
        return gson.fromJson(json, type);
    }

    public static String toExposedJson(Object obj) {
        return exposeGson.toJson(obj);
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
