/*
 * Holds the image loader's settings as one immutable snapshot, made by ConfigBuilder. Callers set
 * values on the builder and then call build. Build first runs fillDefaults, which puts a
 * factory-made object in every component left null. Only then does the private constructor copy
 * each builder field across. Building also turns process-wide debug logging on or off.
 */
package com.image.loader.core;

import android.content.Context;
import android.content.res.Resources;

import com.image.loader.cache.disk.DiskCache;
import com.image.loader.cache.disk.wrapper.KeyComparingCache;
import com.image.loader.cache.memory.MemoryCache;
import com.image.loader.cache.memory.naming.FileNameGenerator;
import com.image.loader.core.decode.ImageDecoder;
import com.image.loader.core.download.ImageDownloader;
import com.image.loader.core.imagecache.ImageCache;
import com.image.loader.core.types.QueueProcessingType;
import com.image.loader.utils.CacheUtils;
import com.image.loader.utils.Logger;

import java.util.concurrent.Executor;

/**
 * Fields are final and package-private, so other classes in this package read them directly and
 * none can change after construction.
 */
public final class ImageLoaderConfig {
    final Resources resources;

    final int maxImageWidth;
    final int maxImageHeight;
    final int maxImageWidthForDiskCache;
    final int maxImageHeightForDiskCache;

    final ImageDownloader imageDownloader;
    final Executor taskExecutor;
    final Executor taskExecutorForCachedImages;
    final boolean customExecutor;
    final boolean customExecutorForCachedImages;
    final int threadPoolSize;
    final int threadPriority;
    final QueueProcessingType tasksProcessingType;

    final MemoryCache memoryCache;
    final DiskCache diskCache;
    final DisplayImageOptions defaultDisplayImageOptions;
    final ImageCache imageCache;
    final ImageDecoder imageDecoder;

    final ImageCache memoryCacheWrapper;
    final ImageCache discCacheWrapper;

    private ImageLoaderConfig(final ConfigBuilder builder) {
        // The builder keeps only the application context, so these resources come from the
        // application and not from an Activity.
        resources = builder.context.getResources();

        maxImageWidth = builder.maxImageWidth;
        maxImageHeight = builder.maxImageHeight;
        maxImageWidthForDiskCache = builder.maxImageWidthForDiskCache;
        maxImageHeightForDiskCache = builder.maxImageHeightForDiskCache;

        imageDownloader = builder.imageDownloader;
        taskExecutor = builder.taskExecutor;
        taskExecutorForCachedImages = builder.taskExecutorForCachedImages;
        threadPoolSize = builder.threadPoolSize;
        threadPriority = builder.threadPriority;
        tasksProcessingType = builder.tasksProcessingType;

        memoryCache = builder.memoryCache;
        diskCache = builder.diskCache;
        defaultDisplayImageOptions = builder.defaultDisplayImageOptions;
        imageCache = builder.imageCache;
        imageDecoder = builder.imageDecoder;

        customExecutor = builder.customExecutor;
        customExecutorForCachedImages = builder.customExecutorForCachedImages;

        // Both wrappers receive the same imageCache that fillDefaults settled on, whether the
        // caller supplied it or the factory created it.
        memoryCacheWrapper = new MemoryCacheWrapper(imageCache);
        discCacheWrapper = new DiscCacheWrapper(imageCache);

        // Logger keeps this flag in a static field, so the most recently built config decides
        // debug logging for every Logger caller in the process.
        Logger.setDebugEnabled(builder.writeLogs);
    }

    private static class MemoryCacheWrapper implements ImageCache {
        private final ImageCache imageCache;

        public MemoryCacheWrapper(final ImageCache imageCache) {
            this.imageCache = imageCache;
        }
    }

    private static class DiscCacheWrapper implements ImageCache {
        private final ImageCache imageCache;

        public DiscCacheWrapper(final ImageCache imageCache) {
            this.imageCache = imageCache;
        }
    }

    public static class ConfigBuilder {
        /**
         * First-in-first-out is the queue order used when fillDefaults creates the executors
         * itself.
         */
        public static final QueueProcessingType DEFAULT_TASKS_PROCESSING_TYPE = QueueProcessingType.FIFO;
        private Context context;
        /**
         * These size limits stay at 0 unless changed, and the constructor copies them as they are.
         */
        private int maxImageWidth = 0;
        private int maxImageHeight = 0;
        private int maxImageWidthForDiskCache = 0;
        private int maxImageHeightForDiskCache = 0;
        private ImageDownloader imageDownloader = null;
        private Executor taskExecutor = null;
        private Executor taskExecutorForCachedImages = null;
        private boolean customExecutor = false;
        private boolean customExecutorForCachedImages = false;
        /**
         * The pool size and priority below only take effect when fillDefaults creates an executor,
         * because a caller-supplied executor is kept unchanged.
         */
        private int threadPoolSize = 3;
        private int threadPriority = 3;
        private boolean diskCacheWrapperEnabled = false;
        private QueueProcessingType tasksProcessingType = DEFAULT_TASKS_PROCESSING_TYPE;
        private int memoryCacheSize = 0;
        private long diskCacheSize = 0;
        private int diskCacheFileCount = 0;
        private FileNameGenerator fileNameGenerator = null;
        private DiskCache diskCache = null;
        private MemoryCache memoryCache = null;
        private ImageCache imageCache = null;
        private ImageDecoder imageDecoder;
        private DisplayImageOptions defaultDisplayImageOptions = null;
        private boolean writeLogs = false;

        public ConfigBuilder(final Context context) {
            // Only the application context is stored, so the builder and the config hold no
            // shorter-lived context.
            this.context = context.getApplicationContext();
        }

        /**
         * Replaces each null component with a factory default, and its order matters. The disk
         * cache must exist before the optional wrap can cover it, and the executors read the pool
         * size, priority and queue type as they stand when build is called. The two executors are
         * created separately, giving two pools with the same settings.
         */
        private void fillDefaults() {
            if (taskExecutor == null) {
                taskExecutor = ImageLoaderFactory.createExecutor(threadPoolSize, threadPriority, tasksProcessingType);
            } else {
                // A non-null executor at this point marks it as custom, whatever the flag held
                // before.
                customExecutor = true;
            }
            if (taskExecutorForCachedImages == null) {
                taskExecutorForCachedImages = ImageLoaderFactory.createExecutor(threadPoolSize, threadPriority, tasksProcessingType);
            } else {
                customExecutorForCachedImages = true;
            }
            if (diskCache == null) {
                // The name generator is created only when the disk cache is defaulted. Otherwise
                // it stays as the caller left it.
                if (fileNameGenerator == null) {
                    fileNameGenerator = ImageLoaderFactory.createFileNameGenerator();
                }
                diskCache = ImageLoaderFactory.createDiskCache(context, fileNameGenerator, diskCacheSize, diskCacheFileCount);
            }
            if (memoryCache == null) {
                memoryCache = ImageLoaderFactory.createMemoryCache(context, memoryCacheSize);
            }
            if (diskCacheWrapperEnabled) {
                // wrap the cache so that its keys are matched through a comparator
                diskCache = new KeyComparingCache(diskCache, CacheUtils.createKeyComparator());
            }
            if (imageCache == null) {
                imageCache = ImageLoaderFactory.createImageCache(context);
            }
            if (imageDecoder == null) {
                imageDecoder = ImageLoaderFactory.createImageDecoder(writeLogs);
            }

            if (defaultDisplayImageOptions == null) {
                defaultDisplayImageOptions = DisplayImageOptions.createSimple();
            }
        }

        /**
         * Builds configured {@link ImageLoaderConfig} object
         */
        public ImageLoaderConfig build() {
            // Must run before the constructor, which copies fields without checking them. After a
            // first build the executors are no longer null, so a second build would mark both
            // executors as custom.
            fillDefaults();
            return new ImageLoaderConfig(this);
        }

    }

}
