/*
 * Hands out a process-wide Application and Context. Each getter returns the value stored by its
 * setter or, failing that, asks ActivityThreadContext on first use. The two fields are
 * independent: setting one never fills the other.
 */
package com.quarera.accountprovider.util;

import android.app.Application;
import android.content.Context;

public class AppContextProvider {
    private static Application application;
    private static Context context;

    public static Application getApplication() {
        // A null lookup ends in IllegalStateException, so neither getter returns null; the cast
        // assumes the resolved context is an Application.
        if (application == null) {
            application = (Application) ActivityThreadContext.currentContext();
            if (application == null) {
                throw new IllegalStateException("AppContext.setApplication was not called in Application.onCreate() method");
            }
        }

        return application;
    }

    public static Context getContext() {
        if (context == null) {
            context = ActivityThreadContext.currentContext();
            if (context == null) {
                throw new IllegalStateException("AppContext.setContext was not called in Application.onCreate() method");
            }
        }

        return context;
    }

    /**
     * Replaces any cached value; storing null makes the next getter fall back to the reflective
     * lookup.
     */
    public static void setApplication(Application appInstance) {
        application = appInstance;
    }

    public static void setContext(Context contextInstance) {
        context = contextInstance;
    }
}
