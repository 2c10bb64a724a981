/*
 * Builds prefixed, length-capped log tags and exposes logging methods with empty bodies, so every
 * log call is discarded.
 */
package com.quarera.accountprovider.util;

/**
 * Log tag helper; logging calls are no-ops.
 */
public class LogUtils {
    /**
     * Length of the "R4SAP_" prefix added to every tag.
     */
    private static final int prefixLength = 6;
    /**
     * Upper bound that the prefixed tag is kept within.
     */
    private static final int MAX_LOG_TAG_LENGTH = 23;

    private LogUtils() {
    }

    private static String truncateTag(String tag) {
        String newTag;
        // Names longer than 17 characters are cut to 16. Example: "AuthErrorDeserializer" (21)
        // becomes "R4SAP_AuthErrorDeseria" (22 characters); a 17-character name is kept whole and
        // gives 23.
        if (tag.length() > MAX_LOG_TAG_LENGTH - prefixLength) {
            newTag = "R4SAP_" + tag.substring(0, MAX_LOG_TAG_LENGTH - prefixLength - 1);
        } else {
            newTag = "R4SAP_" + tag;
        }
        return newTag;
    }

    public static String makeLogTag(Class cls) {
        return truncateTag(cls.getSimpleName());
    }

    /**
     * Callers still evaluate their message arguments even though nothing is written.
     */
    public static void LOGD(final String tag, String message) {
    }

    public static void LOGD(final String tag, String message, Throwable cause) {
    }

    public static void LOGI(final String tag, String message) {
    }

    public static void LOGI(final String tag, String message, Throwable cause) {
    }


    public static void LOGW(final String tag, String message) {
    }

    public static void LOGE(final String tag, String message) {
    }

    public static void LOGE(final String tag, String message, Throwable cause) {
    }

}
