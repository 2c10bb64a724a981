/*
 * Schedules a persisted daily background sync through GcmNetworkManager once Google Play services
 * is confirmed usable. scheduleSynchronization checks availability when subscribed and shows the
 * system dialog if the user can fix the problem. Only when the check passes does it replace any
 * earlier periodic task for SyncService.
 */
package com.quarera.gateway.data.source.sync;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.PeriodicTask;
import com.quarera.gateway.core.injectionmisc.PerApp;

import io.reactivex.Completable;

import javax.inject.Inject;

@PerApp
public class SyncScheduler {

    long syncPeriodSeconds = 86400; // 1 day
    private GoogleApiAvailability googleApiAvailability;
    private GcmNetworkManager gcmNetworkManager;

    @Inject
    public SyncScheduler(GoogleApiAvailability googleApiAvailability, GcmNetworkManager gcmNetworkManager) {
        this.googleApiAvailability = googleApiAvailability;
        this.gcmNetworkManager = gcmNetworkManager;
    }

    private boolean isGooglePlayServicesAvailable(Activity activity) {
        int status = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        // Any status other than SUCCESS blocks scheduling, even when a dialog is shown; the user's
        // choice in it is not awaited.
        if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                googleApiAvailability.getErrorDialog(activity, status, 0).show();
            }
            return false;
        }
        return true;
    }

    public Completable scheduleSynchronization(Activity activity) {
        return Completable.fromAction(() -> {
            if (isGooglePlayServicesAvailable(activity)) {
                reschedulePeriodicSync();
            }
        });

    }

    private void reschedulePeriodicSync() {
        // Cancelling first leaves only the new periodic SyncService task, whatever was scheduled
        // before.
        gcmNetworkManager.cancelAllTasks(SyncService.class);
        // The period is in seconds, persisted keeps the task across device reboots, and the
        // class-name tag identifies it.
        PeriodicTask periodicTask = new PeriodicTask.Builder()
                .setService(SyncService.class)
                .setPeriod(syncPeriodSeconds)
                .setPersisted(true)
                .setTag(SyncService.class.getName())
                .build();
        gcmNetworkManager.schedule(periodicTask);
    }

}
