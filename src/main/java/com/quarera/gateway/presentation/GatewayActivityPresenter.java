/*
 * Coordinates startup of the gateway screen. attachView registers for push, asks the interactor to
 * confirm or create the gateway record, stores and shows the record's name, restarts the service
 * if the saved flag says so, and then requests a full sync on the io scheduler. Both subscriptions
 * are handed to addDisposable. onGatewayServiceStopped is the only place here that writes the
 * running flag.
 */
package com.quarera.gateway.presentation;

import com.quarera.gateway.core.injectionmisc.PerGatewayActivity;
import com.quarera.gateway.data.source.push.FcmRepository;
import com.quarera.gateway.domain.interfaces.PreferenceRepository;
import com.quarera.gateway.domain.interfaces.SyncLogicRepository;
import com.quarera.gateway.domain.userdeviceslist.UserDevicesInteractor;
import com.quarera.gateway.presentation.mvp.BasePresenter;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * One instance per gateway activity scope. On attach it makes sure the gateway's own record exists
 * (asking for a name the first time), and only then starts the service if it was left running.
 */
@PerGatewayActivity
public class GatewayActivityPresenter extends BasePresenter<GatewayActivityContract.View>
        implements GatewayActivityContract.Presenter {

    private final UserDevicesInteractor interactor;
    private final SyncLogicRepository syncLogicRepository;
    private final GatewayModelHolder modelHolder;
    private final PreferenceRepository preferenceRepository;
    private final FcmRepository fcmRepository;

    @Inject
    public GatewayActivityPresenter(UserDevicesInteractor interactor,
                                    SyncLogicRepository syncLogicRepository,
                                    GatewayModelHolder modelHolder,
                                    PreferenceRepository preferenceRepository,
                                    FcmRepository fcmRepository) {
        this.interactor = interactor;
        this.syncLogicRepository = syncLogicRepository;
        this.modelHolder = modelHolder;
        this.preferenceRepository = preferenceRepository;
        this.fcmRepository = fcmRepository;
    }

    @Override
    public void attachView(GatewayActivityContract.View view) {
        // super comes first, so getView() returns this view inside the callbacks below.
        super.attachView(view);
        // Runs on every attach and before the record check, so push registration does not wait on
        // the name dialog.
        fcmRepository.registerPushService();
        // The name is asked for only when no record exists. The devices are fetched once the
        // record is there, so a new gateway record goes to the server in the same sync.
        addDisposable(interactor.validateCurrentSGatewayInstanceExisting(Single.defer(() -> getView().askGatewayName()))
                .subscribe(gateway -> {
                    // Kept in the shared holder so the activity can restore the title when its
                    // home button is hidden.
                    modelHolder.mName = gateway.mName;
                    getView().showGatewayName(gateway.mName);
                    // The service restarts automatically only when the saved flag says it was left
                    // running.
                    if (preferenceRepository.isGatewayServiceRunning()) {
                        getView().startGatewayService();
                    }
                    // Nested in the success callback, so the sync runs only after the record check
                    // succeeds. An error there skips it.
                    addDisposable(syncLogicRepository.requestFullSync()
                            .subscribeOn(Schedulers.io())
                            .subscribe(() -> {}, Throwable::printStackTrace));
                }, Throwable::printStackTrace));
    }

    @Override
    public void onGatewayServiceStopped() {
        // Clears the flag, so the next attachView does not restart the service.
        preferenceRepository.setGatewayServiceRunning(false);
    }
}
