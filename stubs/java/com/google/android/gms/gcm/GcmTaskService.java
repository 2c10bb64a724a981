/*
 * Stand-in for play-services-gcm's GcmTaskService (not served): the Service that a scheduled task
 * runs in. Here nothing binds to it; a run calls onRunTask with the task's TaskParams.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class GcmTaskService extends Service {

    public abstract int onRunTask(TaskParams params);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
