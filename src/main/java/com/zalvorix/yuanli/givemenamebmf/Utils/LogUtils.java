/*
 * Gates android.util.Log calls on one static level: each method prints only if the current level
 * is at least its own threshold (DEBUG 1, INFO 2, WARN 3, ERROR 4, VERBOSE 5). VERBOSE has the
 * highest value, so it is the hardest threshold to pass. E.g. after setLevel(LEVEL_WARN) debug,
 * info and warn print while error and verbose stay silent. LEVEL_NONE (0) silences every method.
 */
package com.zalvorix.yuanli.givemenamebmf.Utils;

import android.util.Log;

public class LogUtils {

    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARN = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_VERBOSE = 5;

    /**
     * Starts at LEVEL_VERBOSE, the only value that lets every method print; setLevel stores any
     * int without checking its range.
     */
    private static int logLevel = LEVEL_VERBOSE;
    private String tag = "LogUtils";

    public static int getLevel() {
        return logLevel;
    }

    public static void setLevel(int logLevel) {
        LogUtils.logLevel = logLevel;
    }

    public static void debug(String log) {
        if (getLevel() >= LEVEL_DEBUG) {
            Log.d("LogUtils", log);
        }
    }

    public static void debugWithTag(String tag, String log) {
        if (getLevel() >= LEVEL_DEBUG) {
            Log.d(tag, log);
        }
    }

    public static void infoWithTag(String tag, String log) {
        if (getLevel() >= LEVEL_INFO) {
            Log.i(tag, log);
        }
    }

    public static void info(String log) {
        if (getLevel() >= LEVEL_INFO) {
            infoWithTag("LogUtils", log);
        }
    }

    public static void warnWithTag(String tag, String log) {
        if (getLevel() >= LEVEL_WARN) {
            Log.w(tag, log);
        }
    }

    public static void warn(String log) {
        if (getLevel() >= LEVEL_WARN) {
            warnWithTag("LogUtils", log);
        }
    }

    public static void errorWithTag(String tag, String log) {
        if (getLevel() >= LEVEL_ERROR) {
            Log.e(tag, log);
        }
    }

    public static void error(String log) {
        if (getLevel() >= LEVEL_ERROR) {
            errorWithTag("LogUtils", log);
        }
    }

    public static void verboseWithTag(String tag, String log) {
        if (getLevel() >= LEVEL_VERBOSE) {
            Log.v(tag, log);
        }
    }

    public static void verbose(String log) {
        if (getLevel() >= LEVEL_VERBOSE) {
            verboseWithTag("LogUtils", log);
        }
    }

}
