/*
 * Sends one FCM message as a Completable and registers or unregisters the push service.
 */
package com.quarera.gateway.domain.interfaces;

import com.quarera.gateway.domain.entity.FcmMessage;

import io.reactivex.Completable;

public interface PushRepository {
    Completable sendPush(FcmMessage fcmMessage);

    void registerPushService();

    void unregisterPushService();
}
