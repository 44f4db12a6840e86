package com.dalradex.egsapp.ext;

import com.google.gson.Gson;

/**
 * JSON through Gson, with the field names as declared.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T getData(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
