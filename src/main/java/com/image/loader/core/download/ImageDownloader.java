package com.image.loader.core.download;

/**
 * Fetches image data; the configuration has no default for it.
 */
public interface ImageDownloader {
}
