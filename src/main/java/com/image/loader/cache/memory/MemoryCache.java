package com.image.loader.cache.memory;

/**
 * Cache of images in memory.
 */
public interface MemoryCache {
}
