/*
 * Serves user-device data from a local database source, with filtered reads, a get-or-create
 * lookup and change streams. The two shared streams turn each full device list into a map keyed by
 * address and compare it with the previous map to find created, updated or removed devices. Each
 * shared stream is built lazily once under a lock on this object and stored in a volatile field,
 * so every caller gets the same running pipeline.
 */
package com.quarera.gateway.data;

import androidx.core.util.Pair;

import com.quarera.gateway.core.injectionmisc.PerApp;
import com.quarera.gateway.data.source.database.UserDeviceSourceDatabase;
import com.quarera.gateway.domain.entity.Device;
import com.quarera.gateway.domain.entity.UserDevice;
import com.quarera.gateway.domain.interfaces.UserDeviceRepository;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

@PerApp
public class UserDeviceRepositoryImpl implements UserDeviceRepository {

    private final UserDeviceSourceDatabase userDeviceDatabase;

    /**
     * Set once under the lock and then only read. Being volatile lets the unlocked null check see
     * a fully assigned reference.
     */
    private volatile Flowable<UserDevice> creatingOrUpdatingDevicesCache;
    private volatile Flowable<UserDevice> removingDevicesCache;

    @Inject
    public UserDeviceRepositoryImpl(UserDeviceSourceDatabase userDeviceDatabase) {
        this.userDeviceDatabase = userDeviceDatabase;
    }

    /**
     * Changes the given object in place and returns it, so it can be chained inside a stream.
     */
    private UserDevice markLocalPending(UserDevice userDevice) {
        userDevice.mLocalState = UserDevice.LOCAL_STATE_UPDATE;
        return userDevice;
    }

    /**
     * A device counts as inactive if it is deleted locally, or deleted or hidden on the server.
     */
    private boolean isActiveDevice(UserDevice ud) {
        return ud.mLocalState != UserDevice.LOCAL_STATE_DELETED &&
                ud.mServerState != UserDevice.SERVER_STATE_DELETED &&
                ud.mServerState != UserDevice.SERVER_STATE_HIDDEN;
    }

    @Override
    public Completable createOrUpdateUserDevice(UserDevice userDevice) {
        return userDeviceDatabase
                .createOrUpdateUserDevice(userDevice);
    }

    @Override
    public Flowable<UserDevice> getActiveUserDevice() {
        return userDeviceDatabase
                .getAllUserDevices()
                .filter(this::isActiveDevice);
    }

    /**
     * One full snapshot list comes first, followed by each list from the change listener. concat
     * subscribes to the listener only after the snapshot completes.
     */
    @Override
    public Flowable<List<UserDevice>> getAllUserDevicesAndListenChanges() {
        return Flowable.concat(
                userDeviceDatabase
                        .getAllUserDevices()
                        .toList()
                        .toFlowable(),
                userDeviceDatabase
                        .listenUserDeviceChanges());
    }

    /**
     * More than one match makes singleElement fail with an error. An active match is returned as
     * it is. An inactive match is marked for update and saved, and a save error there fails the
     * Single. With no match, the default is saved and returned even if the save fails. Errors
     * raised by defaultIfEmpty itself still propagate.
     */
    @Override
    public Single<UserDevice> getOrCreateAndGetSpecifiedUserDevice(Predicate<UserDevice> predicate,
                                                                   Single<UserDevice> defaultIfEmpty) {
        return userDeviceDatabase.getAllUserDevices()
                .filter(predicate)
                .singleElement()
                .flatMap(userDevice -> isActiveDevice(userDevice) ? Maybe.just(userDevice) :
                        Maybe.just(markLocalPending(userDevice)).flatMap(ud -> createOrUpdateUserDevice(ud)
                                .andThen(Maybe.just(ud))))
                .switchIfEmpty(defaultIfEmpty
                        .flatMap(ud -> createOrUpdateUserDevice(ud)
                                .andThen(Single.just(ud))
                                .onErrorReturnItem(ud)));
    }

    @Override
    public Maybe<UserDevice> getUserDeviceByAddress(String address) {
        return userDeviceDatabase
                .getByAddress(address);
    }

    /**
     * Emits at most one item per change list: the first device that is not in nominal state. A
     * list in which every device is nominal emits nothing. Only the listener is used, so there is
     * no initial snapshot.
     */
    @Override
    public Flowable<Object> listenLocalChanges() {
        return observeUserDeviceChanges()
                .flatMapMaybe(list -> Flowable
                        .fromIterable(list)
                        .filter(d -> d.mLocalState != UserDevice.LOCAL_STATE_NOMINAL)
                        .doOnNext(d -> Timber.d("At least %s is updated/created", d))
                        .firstElement());
    }

    /**
     * Shared stream that is built once. The seed map is empty, so the first list reports every
     * device. Devices with device id 41 or 245 are never emitted, nor one whose catalog device is
     * not stored yet (mDevice is then null, as for the gateway's own record before the first
     * sync). autoConnect starts on the first subscriber and keeps running, so later subscribers
     * miss earlier items.
     */
    @Override
    public Flowable<UserDevice> listenUserDevicesCreatingOrUpdating() {
        if (creatingOrUpdatingDevicesCache == null) {
            synchronized (this) {
                // Another caller may have built it while this one waited for the lock.
                if (creatingOrUpdatingDevicesCache != null) return creatingOrUpdatingDevicesCache;
                // toMap keeps the last device for a repeated address and collects into a HashMap,
                // which the cast in the scan's return depends on.
                creatingOrUpdatingDevicesCache =
                        getAllUserDevicesAndListenChanges()
                                .flatMapSingle(list -> Flowable
                                        .fromIterable(list)
                                        .toMap(d -> d.mAddress))
                                .scan(
                                        new Pair<HashMap<String, UserDevice>, List<UserDevice>>(
                                                new HashMap<>(), new ArrayList<>()),
                                        (old, updatedMap) -> {
                                            HashMap<String, UserDevice> oldMap = old.first;

                                            List<UserDevice> createdOrUpdated = new ArrayList<>();
                                            // A device counts as changed only if its name or
                                            // pair-token contents differ. Two distinct arrays
                                            // holding the same bytes compare equal, and a change
                                            // in state alone is not reported.
                                            for (String address : updatedMap.keySet()) {
                                                if (!oldMap.containsKey(address)) {
                                                    createdOrUpdated.add(updatedMap.get(address));
                                                } else {
                                                    UserDevice updated = updatedMap.get(address);
                                                    UserDevice oldDevice = oldMap.get(address);
                                                    if (!updated.mName.equals(oldDevice.mName) ||
                                                            !Arrays.equals(updated.mPairToken, oldDevice.mPairToken)) {
                                                        createdOrUpdated.add(updatedMap.get(address));
                                                    }
                                                }
                                            }

                                            // The new map becomes the baseline that the next list
                                            // is compared against.
                                            return new Pair<>((HashMap<String, UserDevice>) updatedMap, createdOrUpdated);
                                        })
                                .filter(pair -> !pair.second.isEmpty())
                                .flatMap(pair -> Flowable.fromIterable(pair.second))
                                .filter(ud -> ud.mDevice != null && ud.mDevice.mId != Device.SOFTWARE_GATEWAY_ID && ud.mDevice.mId != Device.RSC11S_GATEWAY_ID)
                                .subscribeOn(Schedulers.io())
                                .publish().autoConnect();
            }
        }
        return creatingOrUpdatingDevicesCache;
    }

    @Override
    public Flowable<UserDevice> listenUserDevicesRemoving() {
        if (removingDevicesCache == null) {
            synchronized (this) {
                if (removingDevicesCache != null) return removingDevicesCache;
                // Uses the same snapshot-then-listen source and address maps as the creating
                // stream, but diffs them the other way. Example: old {A, B} and new {A} with A
                // locally deleted emits B and then A.
                removingDevicesCache =
                        getAllUserDevicesAndListenChanges()
                                .flatMapSingle(list -> Flowable
                                        .fromIterable(list)
                                        .toMap(d -> d.mAddress))
                                .scan(
                                        new Pair<HashMap<String, UserDevice>, List<UserDevice>>(
                                                new HashMap<>(), new ArrayList<>()),
                                        (old, updatedMap) -> {
                                            HashMap<String, UserDevice> oldMap = old.first;
                                            List<UserDevice> removing = new ArrayList<>();
                                            // Addresses that disappear between two lists are
                                            // reported with their last known device.
                                            for (String address : oldMap.keySet()) {
                                                if (!updatedMap.containsKey(address)) {
                                                    removing.add(oldMap.get(address));
                                                }
                                            }
                                            // A device that is present but locally deleted is
                                            // reported again on every later list for as long as it
                                            // stays in that state.
                                            for (UserDevice ud : updatedMap.values()) {
                                                if (ud.mLocalState == UserDevice.LOCAL_STATE_DELETED) {
                                                    removing.add(ud);
                                                }
                                            }
                                            return new Pair<>((HashMap<String, UserDevice>) updatedMap, removing);
                                        })
                                .flatMap(pair -> Flowable.fromIterable(pair.second))
                                .filter(ud -> ud.mDevice != null && ud.mDevice.mId != Device.SOFTWARE_GATEWAY_ID && ud.mDevice.mId != Device.RSC11S_GATEWAY_ID)
                                .subscribeOn(Schedulers.io())
                                .publish().autoConnect();
            }
        }
        return removingDevicesCache;
    }

    /**
     * Raw change listener with no initial snapshot, used by listenLocalChanges.
     */
    private Flowable<List<UserDevice>> observeUserDeviceChanges() {
        return userDeviceDatabase.listenUserDeviceChanges();
    }
}
