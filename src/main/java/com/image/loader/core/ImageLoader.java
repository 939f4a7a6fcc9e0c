/*
 * A lazily created process-wide singleton that keeps the configuration handed to init.
 */
package com.image.loader.core;

/**
 * One loader for the process; init keeps the configuration that it works with.
 */
public class ImageLoader {
    public static final String TAG = ImageLoader.class.getSimpleName();

    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
     * built loader.
     */
    private static volatile ImageLoader instance;

    ImageLoaderConfig configuration;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                // The second check stops two threads that both passed the first check from each
                // creating a loader.
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    protected ImageLoader() {
    }

    public synchronized void init(ImageLoaderConfig configuration) {
        this.configuration = configuration;
    }
}
