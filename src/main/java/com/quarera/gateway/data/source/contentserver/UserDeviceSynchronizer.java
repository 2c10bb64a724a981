/*
 * Two-way sync of user devices between the server and the local database. makeSync fetches both
 * full lists in parallel, and buildSyncPlan sorts the devices into upload, save and delete lists
 * by comparing server and local state. The plan is then applied in a fixed order: uploads, storing
 * the uploaded copies, hard deletes, then saves. Matching between the lists relies on UserDevice
 * equality, and buildSyncPlan mutates the server device objects it saves.
 */
package com.quarera.gateway.data.source.contentserver;

import com.quarera.gateway.core.injectionmisc.PerApp;
import com.quarera.gateway.data.source.database.UserDeviceSourceDatabase;
import com.quarera.gateway.data.source.sync.SyncParticipant;
import com.quarera.gateway.domain.entity.UserDevice;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@PerApp
public class UserDeviceSynchronizer implements SyncParticipant {

    private final UserDeviceSourceDatabase database;
    private final UserDeviceSourceServer server;

    @Inject
    public UserDeviceSynchronizer(UserDeviceSourceDatabase database, UserDeviceSourceServer server) {
        this.database = database;
        this.server = server;
    }

    /**
     * The result of comparing the server devices with the local ones.
     * mToUpload - devices that need to be uploaded to server
     * mToSave - devices that need to be put into the local database
     * mToDelete - devices that need to be deleted from local database
     * */
    class SyncPlan {
        final List<UserDevice> mToUpload;
        final List<UserDevice> mToSave;
        final List<UserDevice> mToDelete;

        SyncPlan(List<UserDevice> toUpload, List<UserDevice> toSave, List<UserDevice> toDelete) {
            mToUpload = toUpload;
            mToSave = toSave;
            mToDelete = toDelete;
        }
    }

    @Override
    public Completable makeSync() {
        // Single.zip waits for both lists. If the server answers 304, its list is empty and every
        // local device counts as missing from the server: new ones are uploaded, locally deleted
        // ones are removed, and the rest stay as they are.
        return Single.zip(server.getAllUserDevices().toList(), database.getAllUserDevices().toList(),
                (serverDevices, localDevices) -> buildSyncPlan(serverDevices, localDevices))
                .flatMapCompletable(syncPlan -> {
                    // Uploads run through flatMapSingle, so they may overlap and finish out of
                    // order. Any failed upload errors the whole Completable before the delete and
                    // save steps run.
                    return Flowable.fromIterable(syncPlan.mToUpload)
                            .flatMapSingle(device -> server.sendToServer(device)
                                    .doOnSuccess(responce -> {
                                        // The response id replaces the local id and the state
                                        // becomes nominal. The mapper then hands this same updated
                                        // object to the list written to the database.
                                        device.mId = responce.id;
                                        device.mLocalState = UserDevice.LOCAL_STATE_NOMINAL;
                                    }).map(new UploadedDeviceMapper(device))
                            )
                            .toList()
                            .flatMapCompletable(database::put)
                            .andThen(database.removeHard(syncPlan.mToDelete))
                            .andThen(database.put(syncPlan.mToSave));
                });
    }

    /**
     * Matching uses contains and indexOf, so cost grows quadratically with list size, and the
     * first local match is taken if equal devices repeat.
     */
    private SyncPlan buildSyncPlan(List<UserDevice> serverDevices, List<UserDevice> localDevices) {
        List<UserDevice> toDelete = new ArrayList<>(),
                toSave = new ArrayList<>(),
                toUpload = new ArrayList<>();

        UserDevice localDevice;
        for (UserDevice serverDevice : serverDevices) {
            if (localDevices.contains(serverDevice)) {
                localDevice = localDevices.get(localDevices.indexOf(serverDevice));
                // The server hides or deletes a device that is known locally. A local copy still
                // in the new state is uploaded; a copy in any other state goes on the delete list.
                if (serverDevice.mServerState == UserDevice.SERVER_STATE_HIDDEN
                        || serverDevice.mServerState == UserDevice.SERVER_STATE_DELETED) {
                    switch (localDevice.mLocalState) {
                        case UserDevice.LOCAL_STATE_NEW:
                            toUpload.add(localDevice);
                            break;
                        case UserDevice.LOCAL_STATE_NOMINAL:
                            toDelete.add(localDevice);
                            break;
                        case UserDevice.LOCAL_STATE_UPDATE:
                            toDelete.add(localDevice);
                            break;
                        case UserDevice.LOCAL_STATE_DELETED:
                            toDelete.add(localDevice);
                            break;
                    }
                } else {
                    // The server copy is visible. If the local copy is new or nominal, the server
                    // version wins and is saved as nominal. If the local copy was changed or
                    // deleted, the local copy is uploaded instead.
                    switch (localDevice.mLocalState) {
                        case UserDevice.LOCAL_STATE_NEW:
                            serverDevice.mLocalState = UserDevice.LOCAL_STATE_NOMINAL;
                            toSave.add(serverDevice);
                            break;
                        case UserDevice.LOCAL_STATE_NOMINAL:
                            serverDevice.mLocalState = UserDevice.LOCAL_STATE_NOMINAL;
                            toSave.add(serverDevice);
                            break;
                        case UserDevice.LOCAL_STATE_UPDATE:
                            toUpload.add(localDevice);
                            break;
                        case UserDevice.LOCAL_STATE_DELETED:
                            toUpload.add(localDevice);
                            break;
                    }
                }
            } else {
                // The device is unknown locally: visible server devices are saved as nominal, and
                // hidden or deleted ones are ignored.
                switch (serverDevice.mServerState) {
                    case UserDevice.SERVER_STATE_HIDDEN:
                    case UserDevice.SERVER_STATE_DELETED:
                        break;
                    default:
                        serverDevice.mLocalState = UserDevice.LOCAL_STATE_NOMINAL;
                        toSave.add(serverDevice);
                        break;
                }
            }
        }
        // For local devices absent from the server, new ones are uploaded and locally deleted ones
        // are dropped. Nominal or updated ones are left untouched.
        for (UserDevice localDeviceToCheck : localDevices) {
            if (!serverDevices.contains(localDeviceToCheck)) {
                switch (localDeviceToCheck.mLocalState) {
                    case UserDevice.LOCAL_STATE_NEW:
                        toUpload.add(localDeviceToCheck);
                        break;
                    case UserDevice.LOCAL_STATE_DELETED:
                        toDelete.add(localDeviceToCheck);
                        break;
                }
            }
        }
        return new SyncPlan(toUpload, toSave, toDelete);
    }
}
