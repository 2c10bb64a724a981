/*
 * ORMLite access to the UserDevice table, keyed by address string and exposed as RxJava sources
 * that run on subscription. listenUserDeviceChanges pushes the full table after each DAO change.
 * put completes only once the DAO reports a change, through CompleteOnChangeObserver.
 */
package com.quarera.gateway.data.source.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.quarera.gateway.core.injectionmisc.PerApp;
import com.quarera.gateway.domain.entity.UserDevice;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

@PerApp
public class UserDeviceSourceDatabase {

	/**
	 * Package-private so that CompleteOnChangeObserver can unregister itself from this DAO.
	 */
	final RuntimeExceptionDao<UserDevice, String> dao;

	private Flowable<List<UserDevice>> cachedDevices;

	@Inject
	public UserDeviceSourceDatabase(GatewayDatabase database) {
		this.dao = database.getRuntimeExceptionDao(UserDevice.class);
	}

	public Completable createOrUpdateUserDevice(UserDevice userDevice) {
		return Completable.create(e -> {
			dao.createOrUpdate(userDevice);
			e.onComplete();
			Timber.d("update " + userDevice);
		});
	}

	public Flowable<UserDevice> getAllUserDevices() {
		return Flowable.create(e -> {

			List<UserDevice> userDevices = dao.queryForAll();
			for (UserDevice device : userDevices) {
				e.onNext(device);
			}

			e.onComplete();
		}, BackpressureStrategy.BUFFER);
	}

	public Maybe<UserDevice> getByAddress(String address) {
		return Maybe.create(e -> {
			// The address is used exactly as given; a missing row gives an empty Maybe.
			UserDevice userDevice = dao.queryForId(address);
			if (userDevice != null)
				e.onSuccess(userDevice);
			else
				e.onComplete();
		});
	}

	/**
	 * Synchronized so that concurrent first calls build only one shared stream.
	 * publish().refCount() keeps a single DAO observer registered while any subscriber is active,
	 * unregisters it when the last subscriber cancels, and registers a new one on the next
	 * subscription. Nothing is emitted until the first change.
	 */
	public synchronized Flowable<List<UserDevice>> listenUserDeviceChanges() {

		if (cachedDevices == null) {
			cachedDevices = Flowable.<List<UserDevice>>create(e -> {
				Dao.DaoObserver daoObserver = () -> e.onNext(dao.queryForAll());

				dao.registerObserver(daoObserver);
				e.setCancellable(() -> dao.unregisterObserver(daoObserver));
			}, BackpressureStrategy.BUFFER)
				.publish()
				.refCount();
		}

		return cachedDevices;
	}

	public Completable put(List<UserDevice> userDevices) {
		return Completable.create(emitter -> {

			// An empty list writes nothing, so no change notification would arrive to complete the
			// emitter.
			if (userDevices.isEmpty()) {
				emitter.onComplete();
				return;
			}
			// The observer is registered before the writes so that their change notification is
			// not missed.
			dao.registerObserver(new CompleteOnChangeObserver(this, emitter));
			dao.callBatchTasks(() -> {
				for (UserDevice userDevice : userDevices) {
					dao.createOrUpdate(userDevice);
				}

				Timber.d("INSERT " + userDevices + "::" + Thread.currentThread().toString());
				return new Object();
			});
		});

	}

	public Completable removeHard(List<UserDevice> userDevices) {
		// Empty input completes at once without touching the DAO.
		if (userDevices.isEmpty())
			return Completable.complete();
		return Completable.fromAction(() -> dao.delete(userDevices));
	}
}
