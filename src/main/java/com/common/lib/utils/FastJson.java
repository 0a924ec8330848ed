package com.common.lib.utils;

import com.alibaba.fastjson.JSON;

/**
 * fastjson wrappers used to read server replies into beans and to post beans as JSON.
 */
public class FastJson {

    /**
     * Parses json into clazz; null when json is empty or not valid JSON for it.
     */
    public static <T> T pareseObject(String json, Class<T> clazz) {
        // Blank input returns null without calling fastjson.
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            // Any parse failure is logged and returns null, so callers must check for null.
            L.e("FastJson", "cannot parse " + clazz.getSimpleName() + ": " + e);
            return null;
        }
    }

    /**
     * The object as a JSON string ("null" for null).
     */
    public static String toJson(Object object) {
        // fastjson's toJSONString does the serialising.
        return JSON.toJSONString(object);
    }
}
