/*
 * Static builders for the parts a loader configuration needs. Each call returns a new object: a
 * fixed thread pool, placeholder name generator, decoder and image cache, a disk cache rooted in
 * the app cache folder, and a size-holding memory cache. No state is shared between calls, so two
 * executors never share threads or name counters.
 */
package com.image.loader.core;

import android.content.Context;

import com.image.loader.cache.disk.DiskCache;
import com.image.loader.cache.memory.MemoryCache;
import com.image.loader.cache.memory.naming.FileNameGenerator;
import com.image.loader.core.decode.ImageDecoder;
import com.image.loader.core.imagecache.ImageCache;
import com.image.loader.core.types.QueueProcessingType;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Default parts for ImageLoaderConfig.ConfigBuilder.
 */
public class ImageLoaderFactory {

    /**
     * A pool of threadPoolSize threads at threadPriority; a FIFO queue hands them tasks in the
     * order they were queued.
     */
    public static Executor createExecutor(int threadPoolSize, final int threadPriority,
                                          QueueProcessingType tasksProcessingType) {
        // Unbounded queue, so submissions are never rejected for capacity and the pool never grows
        // past its core size.
        BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
        // Per-executor counter, so threads are named image-loader-1, image-loader-2 and so on;
        // with a size of 3, the names stop at image-loader-3 unless a thread dies and is replaced.
        final AtomicInteger threadNumber = new AtomicInteger(1);
        ThreadFactory threadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "image-loader-" + threadNumber.getAndIncrement());
                // Daemon threads do not keep the process alive.
                thread.setDaemon(true);
                // setPriority throws IllegalArgumentException outside 1 to 10, and that happens
                // when a thread is first created for a task, not when the executor is built.
                thread.setPriority(threadPriority);
                return thread;
            }
        };
        // Core and maximum are equal, so the zero keep-alive never retires threads; a size of zero
        // or less makes the constructor throw IllegalArgumentException.
        return new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS,
                taskQueue, threadFactory);
    }

    public static FileNameGenerator createFileNameGenerator() {
        return new FileNameGenerator() {
        };
    }

    /**
     * A disk cache in the app's cache folder, "images".
     */
    public static DiskCache createDiskCache(Context context, FileNameGenerator fileNameGenerator,
                                            long diskCacheSize, int diskCacheFileCount) {
        // Only records the folder cacheDir/images and the limits; nothing on disk is created or
        // read here.
        return new FolderDiskCache(new File(context.getCacheDir(), "images"), fileNameGenerator,
                diskCacheSize, diskCacheFileCount);
    }

    public static MemoryCache createMemoryCache(Context context, int memoryCacheSize) {
        return new SizedMemoryCache(memoryCacheSize);
    }

    public static ImageCache createImageCache(Context context) {
        return new ImageCache() {
        };
    }

    public static ImageDecoder createImageDecoder(boolean writeLogs) {
        return new ImageDecoder() {
        };
    }

    /**
     * Holds the settings passed to createDiskCache and no other state.
     */
    static class FolderDiskCache implements DiskCache {
        final File folder;
        final FileNameGenerator fileNameGenerator;
        final long size;
        final int fileCount;

        FolderDiskCache(File folder, FileNameGenerator fileNameGenerator, long size, int fileCount) {
            this.folder = folder;
            this.fileNameGenerator = fileNameGenerator;
            this.size = size;
            this.fileCount = fileCount;
        }
    }

    /**
     * Holds only the size passed to createMemoryCache.
     */
    static class SizedMemoryCache implements MemoryCache {
        final int size;

        SizedMemoryCache(int size) {
            this.size = size;
        }
    }
}
