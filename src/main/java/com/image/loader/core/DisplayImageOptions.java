/*
 * Display options with no settings yet; createSimple is the only way to get an instance.
 */
package com.image.loader.core;

/**
 * How an image is shown; the configuration's default when the caller sets none.
 */
public final class DisplayImageOptions {

    private DisplayImageOptions() {
    }

    public static DisplayImageOptions createSimple() {
        return new DisplayImageOptions();
    }
}
