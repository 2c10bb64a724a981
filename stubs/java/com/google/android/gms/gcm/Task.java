/*
 * Stand-in for play-services-gcm's Task (not served): what GcmNetworkManager keeps of a task.
 */
package com.google.android.gms.gcm;

/**
 * Keeps only service, tag and persistence, unlike the real Task.
 */
public abstract class Task {

    private final String serviceName;
    private final String tag;
    private final boolean persisted;

    protected Task(String serviceName, String tag, boolean persisted) {
        this.serviceName = serviceName;
        this.tag = tag;
        this.persisted = persisted;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getTag() {
        return tag;
    }

    public boolean isPersisted() {
        return persisted;
    }
}
