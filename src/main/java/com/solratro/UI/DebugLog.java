/*
 * Both logging methods have empty bodies, so their calls produce no output.
 */
package com.solratro.UI;

public class DebugLog {

    public static void logDebug(String tag, String msg) {
    }

    public static void logWarning(String tag, String msg) {
    }
}
