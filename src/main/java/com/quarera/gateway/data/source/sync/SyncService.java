/*
 * Runs the scheduled periodic task by performing a full sync, blocking until it finishes, and
 * reporting the outcome to GcmNetworkManager.
 */
package com.quarera.gateway.data.source.sync;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;

import dagger.android.AndroidInjection;

import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class SyncService extends GcmTaskService {
    @Inject
    SyncLogicRepositoryImpl syncLogicRepository;

    @Override
    public void onCreate() {
        AndroidInjection.inject(this);
        super.onCreate();
    }

    @Override
    public int onRunTask(TaskParams taskParams) {
        try {
            // blockingGet waits for completion and rethrows a sync error, which the catch turns
            // into RESULT_FAILURE; on success the returned value is null and ignored.
            syncLogicRepository.requestFullSync()
                    .subscribeOn(Schedulers.io())
                    .toMaybe()
                    .blockingGet();
            return GcmNetworkManager.RESULT_SUCCESS;
        } catch (Exception e) {
            return GcmNetworkManager.RESULT_FAILURE;
        }
    }
}
