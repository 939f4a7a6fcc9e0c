package com.image.loader.core.decode;

/**
 * Turns downloaded image data into bitmaps.
 */
public interface ImageDecoder {
}
