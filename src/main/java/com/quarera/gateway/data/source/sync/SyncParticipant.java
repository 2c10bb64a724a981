/*
 * One entity type's sync step, run as a Completable in queue order.
 */
package com.quarera.gateway.data.source.sync;

import io.reactivex.Completable;

public interface SyncParticipant {
    Completable makeSync();
}
