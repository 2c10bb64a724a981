/*
 * Stand-in for Google Play services' GCM Network Manager (com.google.android.gms:play-services-gcm,
 * which no registry serves). It keeps the tasks it is given, so that a run can see a scheduled task
 * and run its service; it does not run them by itself.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GcmNetworkManager {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_RESCHEDULE = 1;
    public static final int RESULT_FAILURE = 2;

    private static GcmNetworkManager instance;

    private final List<Task> scheduledTasks = new ArrayList<>();

    /**
     * Ignores the context, which the real manager keeps.
     */
    public static synchronized GcmNetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new GcmNetworkManager();
        }
        return instance;
    }

    /** A task with the tag of a scheduled one replaces it. */
    public synchronized void schedule(Task task) {
        for (Task scheduled : new ArrayList<>(scheduledTasks)) {
            if (scheduled.getTag().equals(task.getTag())) {
                scheduledTasks.remove(scheduled);
            }
        }
        // Skips the real manager's check that the service is declared in the manifest.
        scheduledTasks.add(task);
    }

    public synchronized void cancelAllTasks(Class<? extends GcmTaskService> service) {
        for (Task scheduled : new ArrayList<>(scheduledTasks)) {
            if (scheduled.getServiceName().equals(service.getName())) {
                scheduledTasks.remove(scheduled);
            }
        }
    }

    /** What is scheduled now, oldest first. */
    public synchronized List<Task> getScheduledTasks() {
        return new ArrayList<>(scheduledTasks);
    }
}
