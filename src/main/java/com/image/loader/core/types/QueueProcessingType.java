/*
 * Has one order, FIFO, accepted by ImageLoaderFactory.createExecutor.
 */
package com.image.loader.core.types;

/**
 * Order in which the loader's thread pools take queued tasks.
 */
public enum QueueProcessingType {
    FIFO
}
