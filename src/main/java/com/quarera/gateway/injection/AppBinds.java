/*
 * Dagger module of @Binds declarations that map each domain interface to its data-layer
 * implementation for the app component. Every binding is @PerApp, so the component keeps one
 * instance of each. The three SyncParticipant bindings are told apart only by their @Named
 * qualifiers.
 */
package com.quarera.gateway.injection;

import com.quarera.gateway.auth.AuthCheckerImpl;
import com.quarera.gateway.core.injectionmisc.PerApp;
import com.quarera.gateway.data.AddedTokenSync;
import com.quarera.gateway.data.DeviceRepository;
import com.quarera.gateway.data.UserDeviceRepositoryImpl;
import com.quarera.gateway.data.source.contentserver.UserDeviceSynchronizer;
import com.quarera.gateway.data.source.database.AddedTokenRepositoryImpl;
import com.quarera.gateway.data.source.push.FcmRepository;
import com.quarera.gateway.data.source.sync.SyncLogicRepositoryImpl;
import com.quarera.gateway.data.source.sync.SyncParticipant;
import com.quarera.gateway.data.source.system.SystemResourcesRepositoryImpl;
import com.quarera.gateway.domain.interfaces.AddedTokenRepository;
import com.quarera.gateway.domain.interfaces.AuthChecker;
import com.quarera.gateway.domain.interfaces.PushRepository;
import com.quarera.gateway.domain.interfaces.SyncLogicRepository;
import com.quarera.gateway.domain.interfaces.SystemResourcesRepository;
import com.quarera.gateway.domain.interfaces.UserDeviceRepository;

import dagger.Binds;

import javax.inject.Named;

@dagger.Module
public interface AppBinds {

    @PerApp
    @Binds
    UserDeviceRepository bindUserDeviceRepository(UserDeviceRepositoryImpl repository);

    @PerApp
    @Binds
    AddedTokenRepository bindAddedTokenRepository(AddedTokenRepositoryImpl repository);

    @PerApp
    @Binds
    SystemResourcesRepository bindSystemResourcesRepository(SystemResourcesRepositoryImpl repository);

    @PerApp
    @Binds
    SyncLogicRepository bindSyncLogicRepository(SyncLogicRepositoryImpl repository);

    /**
     * Push delivery is backed by the FCM implementation.
     */
    @PerApp
    @Binds
    PushRepository bindPushRepository(FcmRepository repository);

    @PerApp
    @Binds
    AuthChecker bindAuthChecker(AuthCheckerImpl checker);

    /**
     * Three bindings share the SyncParticipant type, so an injection site must use exactly one of
     * these names; an unqualified SyncParticipant request has no binding here.
     */
    @PerApp
    @Binds
    @Named("DEVICE_SYNC_NAME")
    SyncParticipant bindDeviceSyncParticipant(DeviceRepository deviceSyncParticipant);
    @PerApp
    @Binds
    @Named("USER_DEVICE_SYNC_NAME")
    SyncParticipant bindUserDeviceSyncParticipant(UserDeviceSynchronizer userDeviceSynchronizer);
    @PerApp
    @Binds
    @Named("ADDED_TOKEN_SYNC_NAME")
    SyncParticipant bindAddedTokenSyncParticipant(AddedTokenSync addedTokenSync);
}
