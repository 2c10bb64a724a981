/*
 * Posts this install's push token to the server, then skips further posts until the stored sent
 * flag is cleared. registerTokenIfNeeded checks the flag and the signed-in account, then fetches
 * the token from Firebase. It wraps the token with the app UUID and a version label, posts it on
 * the io scheduler, and records the outcome in the flag. unregisterFcmToken only clears the flag,
 * so the next register call posts again.
 */
package com.quarera.gateway.data.source.push;

import android.annotation.SuppressLint;
import android.os.Build;

import com.google.firebase.iid.FirebaseInstanceId;
import com.quarera.gateway.data.source.contentserver.api.PushServiceApi;
import com.quarera.gateway.domain.entity.FcmToken;
import com.quarera.gateway.domain.interfaces.AuthChecker;
import com.quarera.gateway.domain.interfaces.PreferenceRepository;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

import timber.log.Timber;

public class FcmTokenSender {
    private final PushServiceApi pushServiceApi;
    private final PreferenceRepository preferenceRepository;
    private final AuthChecker authChecker;
    private final String appName;
    private final String platformName;
    private final int appVersionCode;

    public FcmTokenSender(PushServiceApi pushServiceApi, PreferenceRepository preferenceRepository, AuthChecker authChecker, String appName, String platformName, int appVersionCode) {
        this.pushServiceApi = pushServiceApi;
        this.preferenceRepository = preferenceRepository;
        this.authChecker = authChecker;
        this.appName = appName;
        this.platformName = platformName;
        this.appVersionCode = appVersionCode;
    }

    @SuppressLint("CheckResult")
    public void registerTokenIfNeeded() {
        // A set flag means an earlier post succeeded, so no token fetch or request is made.
        if (preferenceRepository.isFcmTokenSent()) {
            return;
        }
        if (authChecker.isCurrentAccountExist()) {
            // create bridges the Firebase task callback to a Single, so the map and post steps run
            // only after the token arrives.
            Single.<String>create(emitter -> FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(instanceIdResult -> {
                        // failed tasks are reported by the failure listener below
                        if (instanceIdResult.isSuccessful()) {
                            emitter.onSuccess(instanceIdResult.getResult().getToken());
                        }
                    })
                    .addOnFailureListener(emitter::onError))
                    .doOnSuccess(s -> Timber.i("Fcm token: %s", s))
                    .map(this::createFcmToken)
                    .flatMap(fcmToken -> pushServiceApi.postFcmToken(fcmToken).subscribeOn(Schedulers.io()))
                    .subscribe(responseBody -> {
                        Timber.i(responseBody.string());
                        // Set only after the server replied, so a failed post leaves the next call
                        // free to retry.
                        preferenceRepository.setFcmTokenRegistered(true);
                    }, throwable -> {
                        throwable.printStackTrace();
                        preferenceRepository.setFcmTokenRegistered(false);
                    });

        } else {
            // With nobody signed in nothing is sent, and the flag is cleared so that registration
            // runs again on a later call.
            preferenceRepository.setFcmTokenRegistered(false);
        }
    }

    public void unregisterFcmToken() {
        preferenceRepository.setFcmTokenRegistered(false);
    }

    private FcmToken createFcmToken(String fcmToken) {
        String appUuid = preferenceRepository.getAppUUID();
        // Example: appName "App", code 42 on SDK 28 gives "App 42 (Android 28)"; digits follow the
        // default locale.
        String versionCode = String.format(Locale.getDefault(), "%s %s (Android %d)", appName, appVersionCode, Build.VERSION.SDK_INT);
        return new FcmToken(fcmToken, appUuid, versionCode, platformName);
    }
}
