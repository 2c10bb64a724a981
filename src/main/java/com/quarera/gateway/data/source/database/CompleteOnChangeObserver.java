/*
 * One-shot DAO observer used by UserDeviceSourceDatabase.put. On a change notification it
 * unregisters itself from the user-device DAO and then completes the Completable that is waiting
 * on the write.
 */
package com.quarera.gateway.data.source.database;

import com.j256.ormlite.dao.Dao;

import io.reactivex.CompletableEmitter;

class CompleteOnChangeObserver implements Dao.DaoObserver {

	final UserDeviceSourceDatabase database;

	final CompletableEmitter emitter;

	CompleteOnChangeObserver(UserDeviceSourceDatabase database, CompletableEmitter emitter) {
		this.database = database;
		this.emitter = emitter;
	}

	@Override
	public void onChange() {
		database.dao.unregisterObserver(this);
		emitter.onComplete();
	}
}
