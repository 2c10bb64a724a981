/*
 * Turns each local user-device change into a full sync, followed by a sync push for the signed-in
 * account. trackChangesAndSendNotifications takes UserDeviceRepository changes through
 * SyncLogicRepository and then PushRepository. AuthChecker is used to skip changes while no
 * account exists and to name the account in the push.
 */
package com.quarera.gateway.domain.push;

import android.annotation.SuppressLint;

import com.quarera.gateway.core.injectionmisc.PerApp;
import com.quarera.gateway.domain.entity.FcmData;
import com.quarera.gateway.domain.entity.FcmMessage;
import com.quarera.gateway.domain.interfaces.AuthChecker;
import com.quarera.gateway.domain.interfaces.PushRepository;
import com.quarera.gateway.domain.interfaces.SyncLogicRepository;
import com.quarera.gateway.domain.interfaces.UserDeviceRepository;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import timber.log.Timber;

@PerApp
public class PushSenderInteractor {

    private final UserDeviceRepository userDeviceRepository;
    private final PushRepository pushRepository;
    private final SyncLogicRepository syncLogicRepository;
    private final AuthChecker authChecker;

    @Inject
    public PushSenderInteractor(UserDeviceRepository userDeviceRepository, PushRepository pushRepository,
                                SyncLogicRepository syncLogicRepository, AuthChecker authChecker) {
        this.userDeviceRepository = userDeviceRepository;
        this.pushRepository = pushRepository;
        this.syncLogicRepository = syncLogicRepository;
        this.authChecker = authChecker;
    }

    /**
     * Call this once. The Disposable is dropped, so each call adds a subscription that lasts until
     * the change stream ends, and two calls would sync and push twice per change.
     */
    @SuppressLint("CheckResult")
    public void trackChangesAndSendNotifications() {
        // Each change runs its own sync on the io scheduler, and flatMapCompletable lets these
        // overlap. A failed sync or push is swallowed for that change only, so later changes are
        // still handled. The FcmMessage and account name are built when the change arrives, before
        // its sync finishes.
        userDeviceRepository.listenLocalChanges()
                .filter(o -> authChecker.isCurrentAccountExist())
                .doOnNext(o -> Timber.d("User devices sync request"))
                .flatMapCompletable(o -> syncLogicRepository.requestFullSync()
                        .subscribeOn(Schedulers.io())
                        .doOnComplete(() -> Timber.d("Try send push SCOPE_USER_DEVICE"))
                        .andThen(pushRepository.sendPush(new FcmMessage(
                                new FcmData(FcmData.REASON_SYNC, FcmData.SCOPE_USER_DEVICE, authChecker.getCurrentAccount().name), authChecker.getCurrentAccount().name + "syncuserdevice")))
                        .onErrorResumeNext(throwable -> Completable.complete()))
                .subscribe(() -> {}, Throwable::printStackTrace);
    }
}
