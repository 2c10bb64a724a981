/*
 * Holds the fixed sync order and the participant for each entity type: devices first, then user
 * devices, then added tokens. SyncLogicRepositoryImpl walks the queue in order and looks up each
 * class in the map to find what performs its sync.
 */
package com.quarera.gateway.data.source.sync;

import com.quarera.gateway.core.injectionmisc.PerApp;
import com.quarera.gateway.domain.entity.AddedToken;
import com.quarera.gateway.domain.entity.Device;
import com.quarera.gateway.domain.entity.Model;
import com.quarera.gateway.domain.entity.UserDevice;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Named;

@PerApp
public class DataSchemeHolder {
    /**
     * Iteration order is the sync order; each entry is synced after the ones before it.
     */
    private final Queue<Class<? extends Model>> entitySyncQueue = new ArrayDeque<>();
    private final Map<Class<? extends Model>, SyncParticipant> entitiesSyncParticipantMap = new ConcurrentHashMap<>();

    @Inject
    public DataSchemeHolder(@Named("DEVICE_SYNC_NAME") SyncParticipant deviceSyncParticipant,
                            @Named("USER_DEVICE_SYNC_NAME")SyncParticipant userDeviceSyncParticipant,
                            @Named("ADDED_TOKEN_SYNC_NAME") SyncParticipant addedTokenSyncParticipant) {
        entitySyncQueue.add(Device.class);
        entitySyncQueue.add(UserDevice.class);
        entitySyncQueue.add(AddedToken.class);
        entitiesSyncParticipantMap.put(Device.class, deviceSyncParticipant);
        entitiesSyncParticipantMap.put(UserDevice.class, userDeviceSyncParticipant);
        entitiesSyncParticipantMap.put(AddedToken.class, addedTokenSyncParticipant);
    }

    /**
     * Returns the live collection, so a change made through it affects every later sync; the same
     * holds for the queue getter.
     */
    public Map<Class<? extends Model>, SyncParticipant> getEntitiesSyncParticipantMap() {
        return entitiesSyncParticipantMap;
    }

    public Queue<Class<? extends Model>> getEntitySyncQueue() {
        return entitySyncQueue;
    }
}
