/*
 * Resolves the running process's Application by reflection on the framework's ActivityThread and
 * caches it, so only the first successful call pays for the reflective lookup.
 */
package com.quarera.accountprovider.util;

import android.content.Context;

/**
 * Extracts application context from currently running activity thread
 */
final class ActivityThreadContext {

    /**
     * volatile so that the double-checked lock in currentContext hands other threads a fully set
     * reference.
     */
    private static volatile Context cachedContext;

    private ActivityThreadContext() {
        // No instances.
    }

    /**
     * Returns null when the lookup fails; cachedContext then stays null, so the next call tries
     * again.
     */
    public static Context currentContext() {
        if (cachedContext == null) {
            synchronized (ActivityThreadContext.class) {
                if (cachedContext == null) {
                    try {
                        Class<?> activityThread = Class.forName("android.app.ActivityThread");
                        Object thread =
                                activityThread.getMethod("currentActivityThread").invoke(activityThread);
                        cachedContext =
                                (Context) thread.getClass().getMethod("getApplication").invoke(thread);
                    } catch (Exception e) {
                        // A failure is only printed, never rethrown, and the method returns null.
                        e.printStackTrace();
                    }
                }
            }
        }

        return cachedContext;
    }
}
