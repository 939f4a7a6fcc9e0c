package com.image.loader.utils;

import android.util.Log;

import com.image.loader.core.ImageLoader;

/**
 * Static front over android.util.Log. All output uses ImageLoader.TAG.
 */
public final class Logger {
    private static volatile boolean debugEnabled = false;
    private static volatile boolean loggingEnabled = true;

    /**
     * loggingEnabled gates every level, debug included. Both flags are volatile, so changes made
     * on other threads are seen.
     */
    private static void print(final int priority, final Throwable tr, final String message, final Object... args) {
        if (loggingEnabled) {
            String msg = message;
            // Formatting runs only when args are given, so a message such as "50% done" passed
            // without args prints as it is.
            if (args.length > 0) {
                msg = String.format(message, args);
            }
            if (tr != null) {
                // With a throwable and no message, the throwable's own message is used. The stack
                // trace is then appended on a new line.
                if (msg == null) {
                    msg = tr.getMessage();
                }
                msg = String.format("%1$s\n%2$s", msg, Log.getStackTraceString(tr));
            }
            Log.println(priority, ImageLoader.TAG, msg);
        }
    }

    /**
     * @param debugMessage
     *            The message you would like logged. Message may contain string formatting arguments.
     * @param args
     *            Arguments for the message formatting.
     */
    public static void debug(final String debugMessage, final Object... args) {
        if (debugEnabled) {
            print(Log.DEBUG, null, debugMessage, args);
        }
    }

    /**
     * @param throwable
     *            An exception to log.
     */
    public static void error(final Throwable throwable) {
        // Passes no args, so the null message is never formatted.
        print(Log.ERROR, throwable, null);
    }

    /**
     * @param debugEnabled
     *            The flag, which indicates should debug logging be written or not.
     */
    public static void setDebugEnabled(boolean debugEnabled) {
        Logger.debugEnabled = debugEnabled;
    }

    /**
     * @param infoMessage
     *            The message you would like logged. Message may contain string formatting arguments.
     * @param args
     *            Arguments for the message formatting.
     */
    public static void info(final String infoMessage, final Object... args) {
        print(Log.INFO, null, infoMessage, args);
    }

    /**
     * @param warningMessage
     *            The message you would like logged. Message may contain string formatting arguments.
     * @param args
     *            Arguments for the message formatting.
     */
    public static void warn(final String warningMessage, final Object... args) {
        print(Log.WARN, null, warningMessage, args);
    }

}
