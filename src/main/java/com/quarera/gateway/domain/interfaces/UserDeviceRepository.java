/*
 * Stores user devices keyed by address and offers one-shot lookups or change streams.
 * GatewayInteractor finds the gateway's own record by app UUID. It also maps the full list, which
 * is emitted again on each change, to addresses, names and pair tokens.
 */
package com.quarera.gateway.domain.interfaces;

import com.quarera.gateway.domain.entity.UserDevice;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.functions.Predicate;

import java.util.List;

public interface UserDeviceRepository {
    Maybe<UserDevice> getUserDeviceByAddress(String address);
    Flowable<List<UserDevice>> getAllUserDevicesAndListenChanges();
    Completable createOrUpdateUserDevice(UserDevice device);
    Flowable<UserDevice> listenUserDevicesCreatingOrUpdating();
    Flowable<Object> listenLocalChanges();
    Flowable<UserDevice> listenUserDevicesRemoving();
    Flowable<UserDevice> getActiveUserDevice();
    Single<UserDevice> getOrCreateAndGetSpecifiedUserDevice(Predicate<UserDevice> preparation, Single<UserDevice> newDevice);
}
