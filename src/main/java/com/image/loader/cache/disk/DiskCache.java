package com.image.loader.cache.disk;

/**
 * Cache of images on disk.
 */
public interface DiskCache {
}
