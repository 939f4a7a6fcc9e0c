package com.image.loader.cache.memory.naming;

/**
 * Names the files that the disk cache writes.
 */
public interface FileNameGenerator {
}
