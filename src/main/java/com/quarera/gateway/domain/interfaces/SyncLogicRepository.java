/*
 * Requests a sync of all data, or of one Model type given its class.
 */
package com.quarera.gateway.domain.interfaces;

import com.quarera.gateway.domain.entity.Model;

import io.reactivex.Completable;

public interface SyncLogicRepository {
    Completable requestFullSync();
    <T extends Model> Completable requestSync(Class<T> clazz);
}
