/*
 * Stand-in for Firebase Analytics: the real client needs Google's servers and a configured Firebase
 * project. It records the screen names it is given, in order.
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private final List<String> screenNames = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Ignores the activity and override, which the real client reports as the screen class.
     */
    public synchronized void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        screenNames.add(screenName);
    }

    /** The screen names recorded so far, oldest first. */
    public synchronized List<String> getScreenNames() {
        return new ArrayList<>(screenNames);
    }
}
