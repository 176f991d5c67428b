/*
 * A map of named values read through typed getters. Each getter looks the key up under the
 * instance lock and returns the stored value only if it is an instance of the requested type,
 * otherwise the caller's default. The numeric getters accept any Number and convert with Java's
 * narrowing rules, while the array and ByteBuffer getters need the exact stored type.
 */
package com.galvera.Galvera.core;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Values shared with the native library by key. A typed get answers the default when the key is
 * missing or holds another type; numbers convert between int, long and float.
 */
public final class KeyValueStore {
    /**
     * A stored null behaves like a missing key: every typed getter returns the default, because
     * isInstance(null) is false.
     */
    public final Map<String, Object> map = new HashMap<String, Object>();

    public synchronized void put(String key, Object value) {
        map.put(key, value);
    }

    private synchronized <T> T typed(String key, Class<T> type, T defaultValue) {
        Object value = map.get(key);
        // isInstance fails both for null and for a value of another type, so both cases fall back
        // to the default.
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    private Number number(String key) {
        // Number covers Integer, Long, Float and Double, so a stored 3.9 read through get(key, 0)
        // gives 3 by truncation.
        return typed(key, Number.class, null);
    }

    public boolean get(String key, boolean defaultValue) {
        return typed(key, Boolean.class, defaultValue);
    }

    public int get(String key, int defaultValue) {
        Number n = number(key);
        // intValue truncates larger longs: a stored 4294967297L reads as 1.
        return n == null ? defaultValue : n.intValue();
    }

    public long get(String key, long defaultValue) {
        Number n = number(key);
        return n == null ? defaultValue : n.longValue();
    }

    public float get(String key, float defaultValue) {
        Number n = number(key);
        return n == null ? defaultValue : n.floatValue();
    }

    public String get(String key, String defaultValue) {
        return typed(key, String.class, defaultValue);
    }

    public boolean[] get(String key, boolean[] defaultValue) {
        // Array types must match exactly: an int[] is not returned for a long[] request, and
        // elements are never converted.
        return typed(key, boolean[].class, defaultValue);
    }

    public int[] get(String key, int[] defaultValue) {
        return typed(key, int[].class, defaultValue);
    }

    public long[] get(String key, long[] defaultValue) {
        return typed(key, long[].class, defaultValue);
    }

    public float[] get(String key, float[] defaultValue) {
        return typed(key, float[].class, defaultValue);
    }

    public String[] get(String key, String[] defaultValue) {
        return typed(key, String[].class, defaultValue);
    }

    public Object[] get(String key, Object[] defaultValue) {
        // Java arrays are covariant, so a stored String[] also matches this Object[] request.
        return typed(key, Object[].class, defaultValue);
    }

    public ByteBuffer get(String key, ByteBuffer defaultValue) {
        return typed(key, ByteBuffer.class, defaultValue);
    }

    public Object getObject(String key, Object defaultValue) {
        // Any non-null value is an Object, so the default comes back only for a missing key or a
        // stored null.
        return typed(key, Object.class, defaultValue);
    }
}
