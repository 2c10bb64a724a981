/*
 * Implements the push repository by handing token registration and unregistration to the shared
 * FcmTokenSender and by posting outgoing messages to the push API under this install's app UUID.
 */
package com.quarera.gateway.data.source.push;

import com.quarera.gateway.core.injectionmisc.PerApp;
import com.quarera.gateway.data.source.contentserver.api.PushServiceApi;
import com.quarera.gateway.domain.entity.FcmMessage;
import com.quarera.gateway.domain.interfaces.PreferenceRepository;
import com.quarera.gateway.domain.interfaces.PushRepository;

import io.reactivex.Completable;

import javax.inject.Inject;

import timber.log.Timber;

@PerApp
public class FcmRepository implements PushRepository {
    private final PushServiceApi pushServiceApi;
    private final PreferenceRepository preferenceRepository;
    private final FcmTokenSender fcmTokenSender;

    @Inject
    public FcmRepository(PushServiceApi pushServiceApi, PreferenceRepository preferenceRepository, FcmTokenSender fcmTokenSender) {
        this.pushServiceApi = pushServiceApi;
        this.preferenceRepository = preferenceRepository;
        this.fcmTokenSender = fcmTokenSender;
    }

    @Override
    public void registerPushService() {
        fcmTokenSender.registerTokenIfNeeded();
    }

    @Override
    public Completable sendPush(FcmMessage fcmMessage) {
        // The reply body is read once just to log it, then dropped by toCompletable, so callers
        // learn only success or failure; nothing is sent until the Completable is subscribed.
        return pushServiceApi.postFcmMessage(preferenceRepository.getAppUUID(), fcmMessage)
                .doOnSuccess(responseBody -> Timber.d("result: %1$s",responseBody.string()))
                .toCompletable();
    }

    @Override
    public void unregisterPushService() {
        // Only clears the local sent flag through the sender; no request reaches the server.
        fcmTokenSender.unregisterFcmToken();
    }
}
