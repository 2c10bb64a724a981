/*
 * Pulls every device the server reports since the last local commit and stores them in the local
 * device database in a single write, as one sync step.
 */
package com.quarera.gateway.data;

import com.quarera.gateway.core.injectionmisc.PerApp;
import com.quarera.gateway.data.source.contentserver.DeviceSourceServer;
import com.quarera.gateway.data.source.database.DeviceSourceDatabase;
import com.quarera.gateway.data.source.sync.SyncParticipant;

import io.reactivex.Completable;

import javax.inject.Inject;

@PerApp
public class DeviceRepository implements SyncParticipant {

    private final DeviceSourceDatabase deviceDatabase;
    private final DeviceSourceServer deviceServer;

    @Inject
    public DeviceRepository(DeviceSourceDatabase deviceDatabase,
                            DeviceSourceServer deviceServer) {
        this.deviceDatabase = deviceDatabase;
        this.deviceServer = deviceServer;
    }

    @Override
    public Completable makeSync() {
        // The whole server stream is collected before writing, so a server error fails the
        // Completable before put is ever called.
        return deviceServer
                .getAllDevicesSinceLastLocalCommit()
                .toList()
                .flatMapCompletable(deviceDatabase::put);
    }
}
