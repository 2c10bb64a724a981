/*
 * Backs the settings screen. On attach it loads the device record keyed by this app's UUID and
 * keeps it in userDevice, which renameGw later edits and saves. logOut wipes the local tables,
 * removes the account, unregisters push and clears the name cached in modelHolder. renameGw sets
 * that same cached name on success. All async work is added to the base presenter's disposables.
 */
package com.quarera.gateway.presentation.settings;

import com.quarera.gateway.core.injectionmisc.PerSettings;
import com.quarera.gateway.data.source.database.GatewayDatabase;
import com.quarera.gateway.domain.entity.UserDevice;
import com.quarera.gateway.domain.interfaces.AuthChecker;
import com.quarera.gateway.domain.interfaces.PreferenceRepository;
import com.quarera.gateway.domain.interfaces.PushRepository;
import com.quarera.gateway.domain.interfaces.UserDeviceRepository;
import com.quarera.gateway.presentation.GatewayModelHolder;
import com.quarera.gateway.presentation.mvp.BasePresenter;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

@PerSettings
public class SettingsFragmentPresenter
        extends BasePresenter<SettingsFragmentContract.View>
        implements SettingsFragmentContract.Presenter {

    /**
     * This stays null until the lookup in attachView emits, and remains null if no record matches.
     */
    private UserDevice userDevice;

    private final UserDeviceRepository userDeviceRepository;
    private final PreferenceRepository preferenceRepository;
    private final AuthChecker authChecker;
    private final GatewayDatabase database;
    private final PushRepository pushRepository;
    private final GatewayModelHolder modelHolder;

    @Inject
    SettingsFragmentPresenter(UserDeviceRepository userDeviceRepository, PreferenceRepository preferenceRepository,
                              AuthChecker authChecker, GatewayDatabase database, PushRepository pushRepository,
                              GatewayModelHolder modelHolder) {
        this.userDeviceRepository = userDeviceRepository;
        this.preferenceRepository = preferenceRepository;
        this.authChecker = authChecker;
        this.database = database;
        this.pushRepository = pushRepository;
        this.modelHolder = modelHolder;
    }

    @Override
    public void logOut() {
        // Tables are cleared first, on an io thread, not the screen's. The account is removed only
        // after that completes, and then push is unregistered and the cached name cleared. Errors
        // are only printed.
        addDisposable(Completable.fromAction(database::clearTables)
                .andThen(authChecker.removeAccount(null))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(() -> {
                            // This runs on an io thread, so it touches no view; only the push
                            // registration and the cached name are reset.
                            pushRepository.unregisterPushService();
                            this.modelHolder.mName = null;
                        }, Throwable::printStackTrace
                ));
    }

    @Override
    public void onResume() {
        // The name is read fresh on each resume, so a changed account shows up when the screen
        // returns.
        getView().setAccountName(authChecker.getCurrentAccountUsernameEmail());
    }

    @Override
    public void editPassword() {

    }

    @Override
    public void renameGw(String gwName) {
        // Relies on the record loaded in attachView; without it (the lookup failed) there is
        // nothing to rename. The name is changed in place on that same object.
        if (userDevice == null) return;
        userDevice.mName = gwName;
        userDevice.mLocalState = UserDevice.LOCAL_STATE_UPDATE;

        // If the save fails, only the stack trace is printed. userDevice already holds the new
        // name, but the view and modelHolder keep the old one.
        addDisposable(userDeviceRepository.createOrUpdateUserDevice(userDevice)
                .subscribe(() -> {
                    getView().setGwName(gwName);
                    this.modelHolder.mName = gwName;
                }, Throwable::printStackTrace));
    }

    @Override
    public void attachView(SettingsFragmentContract.View view) {
        super.attachView(view);

        // The lookup is keyed by the app UUID from preferences. When no record matches, only the
        // completion callback runs, and it hides the name row.
        addDisposable(userDeviceRepository.getUserDeviceByAddress(preferenceRepository.getAppUUID())
                .subscribe(ud -> {
                    SettingsFragmentPresenter.this.userDevice = ud;
                    getView().setGwName(ud.mName);
                }, Throwable::printStackTrace, () -> getView().hideGwNameDueMissing()));
    }
}
