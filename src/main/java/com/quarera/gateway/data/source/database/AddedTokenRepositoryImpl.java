/*
 * ORMLite-backed store of pairing tokens keyed by device address. Each operation is a lazy RxJava
 * source that touches the database only when subscribed. Every address is upper-cased before it is
 * used as the key, so "aa:bb" and "AA:BB" refer to the same row.
 */
package com.quarera.gateway.data.source.database;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.quarera.gateway.core.injectionmisc.PerApp;
import com.quarera.gateway.domain.entity.AddedToken;
import com.quarera.gateway.domain.interfaces.AddedTokenRepository;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

import javax.inject.Inject;

@PerApp
public class AddedTokenRepositoryImpl implements AddedTokenRepository {

	private final RuntimeExceptionDao<AddedToken, String> dao;

	@Inject
	public AddedTokenRepositoryImpl(GatewayDatabase database) {
		this.dao = database.getRuntimeExceptionDao(AddedToken.class);
	}

	@Override
	public Maybe<AddedToken> getAddedToken(String address) {
		return Maybe.fromCallable(() -> dao.queryForId(address.toUpperCase()));
	}

	@Override
	public Completable removeAddedToken(String address) {
		return Completable.fromAction(() -> dao.deleteById(address.toUpperCase()));
	}

	@Override
	public Completable removeAddedTokens(List<String> addresses) {
		// All deletes run inside one batch; an address with no row simply deletes nothing.
		return Completable.fromAction(() -> dao.callBatchTasks(() -> {
			for (String address : addresses) {
				dao.deleteById(address.toUpperCase());
			}

			return true;
		}));
	}

	@Override
	public Completable save(String address, byte[] token) {
		// createOrUpdate inserts a new row or overwrites the token already saved under the same
		// upper-cased address.
		return Completable.fromAction(() -> dao.createOrUpdate(new AddedToken(address.toUpperCase(), token)));
	}

	@Override
	public Flowable<AddedToken> getAll() {
		// defer makes queryForAll run on each subscription, so every subscriber sees the rows as
		// they are at that moment.
		return Flowable.defer(() -> Flowable.fromIterable(dao.queryForAll()));
	}
}
