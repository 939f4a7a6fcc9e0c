/*
 * Implements DiskCache by holding another DiskCache together with a comparator for string keys;
 * both are set once in the constructor and never reassigned.
 */
package com.image.loader.cache.disk.wrapper;

import com.image.loader.cache.disk.DiskCache;

import java.util.Comparator;

/**
 * Wraps a disk cache so that its keys are matched through a comparator.
 */
public class KeyComparingCache implements DiskCache {
    private final DiskCache cache;
    private final Comparator<String> keyComparator;

    public KeyComparingCache(DiskCache cache, Comparator<String> keyComparator) {
        this.cache = cache;
        this.keyComparator = keyComparator;
    }
}
