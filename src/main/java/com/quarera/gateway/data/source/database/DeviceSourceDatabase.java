/*
 * ORMLite access to the Device table as RxJava sources. It offers a lookup by family name that
 * yields the first matching device or nothing, and a batch upsert of a list of devices.
 */
package com.quarera.gateway.data.source.database;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.quarera.gateway.core.injectionmisc.PerApp;
import com.quarera.gateway.domain.entity.Device;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

@PerApp
public class DeviceSourceDatabase {

	private final RuntimeExceptionDao<Device, Integer> dao;

	@Inject
	public DeviceSourceDatabase(GatewayDatabase database) {
		this.dao = database.getRuntimeExceptionDao(Device.class);
	}

	public Maybe<Device> getByFamilyName(final String familyName) {
		return Maybe.create(emitter -> {
			// queryForFirst returns null when no row matches, and that null becomes an empty Maybe
			// rather than an error.
			Device device = dao.queryBuilder().where().eq("familyName", familyName).queryForFirst();
			if (device != null)
				emitter.onSuccess(device);
			else
				emitter.onComplete();
		});
	}

	public Completable put(List<Device> devices) {
		return Completable.fromAction(() -> dao.callBatchTasks(() -> {

			for (Device device : devices) {
				// Each device is inserted or overwritten by its id, all inside one batch; the
				// batch callable's null result is ignored.
				dao.createOrUpdate(device);
			}

			Timber.d("INSERT " + devices);
			return null;
		}));
	}
}
