/*
 * Static helpers only; the private constructor prevents instances.
 */
package com.image.loader.utils;

import java.util.Comparator;

public final class CacheUtils {

    private CacheUtils() {
    }

    /**
     * Compares cache keys by their text.
     */
    public static Comparator<String> createKeyComparator() {
        return new Comparator<String>() {
            @Override
            public int compare(String key1, String key2) {
                // Lexicographic String order, so a null first key throws NullPointerException.
                return key1.compareTo(key2);
            }
        };
    }
}
