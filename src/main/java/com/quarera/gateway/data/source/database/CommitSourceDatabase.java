/*
 * Reads and writes the single stored Commit record through ORMLite, wrapping both operations in
 * RxJava sources that run only when subscribed.
 */
package com.quarera.gateway.data.source.database;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.quarera.gateway.core.injectionmisc.PerApp;
import com.quarera.gateway.domain.entity.Commit;

import io.reactivex.Completable;
import io.reactivex.Single;

import javax.inject.Inject;

@PerApp
public class CommitSourceDatabase {

	private final RuntimeExceptionDao<Commit, Integer> dao;

	@Inject
	public CommitSourceDatabase(GatewayDatabase database) {
		this.dao = database.getRuntimeExceptionDao(Commit.class);
	}

	public Single<Commit> getLastCommit() {
		return Single.create(e -> {
			// The last commit is kept under id 0; when no such row exists, a fresh Commit is
			// emitted instead, so the Single never completes empty.
			Commit commit = dao.queryForId(0);
			if (commit == null)
				commit = new Commit();

			e.onSuccess(commit);
		});
	}

	public Completable setLastCommit(Commit commit) {
		return Completable.fromAction(() -> dao.createOrUpdate(commit));
	}
}
