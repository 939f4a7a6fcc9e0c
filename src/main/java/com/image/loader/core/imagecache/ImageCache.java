package com.image.loader.core.imagecache;

/**
 * The loader's image cache, wrapped by the configuration for memory and disk.
 */
public interface ImageCache {
}
