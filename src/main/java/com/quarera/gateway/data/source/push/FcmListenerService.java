/*
 * Turns incoming push data into sync work and keeps the push token registered. A data message for
 * the signed-in account, or for no particular account, whose reason is "sync" and scope is
 * "userdevice" starts a full background sync. A new token clears the sent flag and registers
 * again. Dependencies are filled in onCreate before any callback runs.
 */
package com.quarera.gateway.data.source.push;

import android.annotation.SuppressLint;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quarera.gateway.data.source.sync.SyncLogicRepositoryImpl;
import com.quarera.gateway.domain.interfaces.AuthChecker;
import com.quarera.gateway.domain.interfaces.PreferenceRepository;

import dagger.android.AndroidInjection;

import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import timber.log.Timber;

public class FcmListenerService extends FirebaseMessagingService {

    /**
     * Package-private so the injector in this package can assign these fields.
     */
    @Inject
    PreferenceRepository preferenceRepository;
    @Inject
    SyncLogicRepositoryImpl syncLogicRepository;
    @Inject
    FcmTokenSender fcmTokenSender;
    @Inject
    AuthChecker authChecker;

    @Override
    public void onCreate() {
        // Runs before super.onCreate, so every injected field is set before the messaging
        // callbacks can use it.
        AndroidInjection.inject(this);
        super.onCreate();
    }

    @Override
    @SuppressLint("CheckResult")
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Timber.d("%s %s",remoteMessage.getMessageId(),remoteMessage.getData());
        // A message with an empty data map does nothing.
        if (remoteMessage.getData().size() > 0) {
            Timber.i("Message data payload: %s", remoteMessage.getData());
            // With no signed-in account the user_id check is skipped, so the message is handled
            // whatever user_id it carries.
            if (authChecker.isCurrentAccountExist()) {
                String currentAccountUid = authChecker.getCurrentAccount().name;
                String remoteMessageUserId = remoteMessage.getData().get("user_id");
                if (remoteMessageUserId != null && !remoteMessageUserId.equals(currentAccountUid)) {
                    // If user_id attribute exist, it should be equals to current logged account name
                    return;
                }
            }
            String reason = remoteMessage.getData().get("reason");
            if (reason != null && reason.equals("sync")) {
                String scope = remoteMessage.getData().get("scope");
                // Example: reason "sync" with scope "UserDevice" matches because case is ignored;
                // reason "sync" with no scope does nothing.
                if (scope != null && scope.equalsIgnoreCase("userdevice")) {
                    // The callback returns at once, and a failed sync is only printed.
                    syncLogicRepository.requestFullSync()
                            .subscribeOn(Schedulers.io())
                            .subscribe(() -> {}, Throwable::printStackTrace);
                }
            }
        }
    }

    @Override
    public void onNewToken(String refreshedToken) {
        // Clearing the flag first matters because registerTokenIfNeeded returns early while it is
        // set; the refreshed token is not passed on, since the sender fetches the current one
        // itself.
        fcmTokenSender.unregisterFcmToken();
        fcmTokenSender.registerTokenIfNeeded();
    }
}
