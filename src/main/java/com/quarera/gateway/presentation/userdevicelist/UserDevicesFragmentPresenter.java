/*
 * Drives the device list screen: once the gateway service hands over a scanner and a view is
 * attached, it switches the view to the running state, loads stored devices with cached scan and
 * connection data, then follows device additions, removals and connection changes. Internet and
 * Bluetooth states are combined; a missing one shows a banner, and when both are on the banner is
 * dismissed and a UI scan starts, replacing any earlier scan. Subscriptions go through
 * addDisposable, and a service disconnect shows the off state and clears them.
 */
package com.quarera.gateway.presentation.userdevicelist;

import android.annotation.SuppressLint;

import androidx.core.util.Pair;

import com.quarera.gateway.core.injectionmisc.PerUserDevicesFragment;
import com.quarera.gateway.data.source.bluetooth.GlobalBleScanCache;
import com.quarera.gateway.domain.entity.UserDevice;
import com.quarera.gateway.domain.interfaces.PreferenceRepository;
import com.quarera.gateway.domain.interfaces.SystemResourcesRepository;
import com.quarera.gateway.domain.r4sgateway.DeviceConnectionStateWatcher;
import com.quarera.gateway.domain.r4sgateway.DeviceConnectivityStateListener;
import com.quarera.gateway.domain.r4sgateway.errorhandling.GatewayErrorHandler;
import com.quarera.gateway.domain.userdeviceslist.Scanner;
import com.quarera.gateway.domain.userdeviceslist.UserDevicesInteractor;
import com.quarera.gateway.presentation.mvp.BasePresenter;
import com.quarera.gateway.presentation.userdevicelist.adapter.GwUpdateInfoItem;
import com.quarera.gateway.presentation.userdevicelist.adapter.UserDevicesAdapter;
import com.tbruyelle.rxpermissions.RxPermissions;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import timber.log.Timber;

@PerUserDevicesFragment
public class UserDevicesFragmentPresenter extends BasePresenter<UserDevicesFragmentContract.View>
        implements UserDevicesFragmentContract.Presenter,
        DeviceConnectivityStateListener {

    private final RxPermissions permissions;
    private final GatewayErrorHandler errorHandler;
    private final UserDevicesInteractor interactor;
    private final UserDevicesAdapter adapter;
    private final SystemResourcesRepository systemResources;
    private final DeviceConnectionStateWatcher connectionStateWatcher;
    private final GlobalBleScanCache bleScanCache;
    private final PreferenceRepository preferences;

    /**
     * Kept apart from the shared set so a new scan can dispose just the old one.
     */
    private Disposable scanDisposable;
    /**
     * Set by onServiceConnected and nulled on disconnect; non-null means a service is there to
     * scan with.
     */
    private Scanner scanner;
    @Inject
    public UserDevicesFragmentPresenter(UserDevicesInteractor interactor,
                                        UserDevicesAdapter adapter,
                                        GatewayErrorHandler errorHandler,
                                        RxPermissions permissions,
                                        SystemResourcesRepository systemResources,
                                        DeviceConnectionStateWatcher connectionStateWatcher,
                                        GlobalBleScanCache bleScanCache,
                                        PreferenceRepository preferences) {
        this.interactor = interactor;
        this.adapter = adapter;
        this.errorHandler = errorHandler;
        this.permissions = permissions;
        this.systemResources = systemResources;
        this.connectionStateWatcher = connectionStateWatcher;
        this.bleScanCache = bleScanCache;
        this.preferences = preferences;
    }

    private void loadUserDevices() {
        // Cleared first so a reload does not repeat rows.
        adapter.clear();

        // Devices arrive one at a time; completion and error both recheck emptiness and start
        // connectivity tracking, but only completion subscribes to later device changes.
        addDisposable(interactor.getUserDevicesWithoutGateways()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::addWithCachedState, e -> {
                    e.printStackTrace();
                    getView().validateListEmptiness();
                    observeConnectivity();
                }, () -> {
                    getView().validateListEmptiness();
                    subscribeToDeviceChanges();
                    observeConnectivity();
                }));
    }

    private void addWithCachedState(UserDevice d) {
        // A device with no cached connection state gets 3; otherwise the cached value is used,
        // read from the cache a second time.
        adapter.add(d, bleScanCache.getScanResult(d.mAddress), (connectionStateWatcher.getCache().get(d.mAddress) == null) ? 3 :
                connectionStateWatcher.getCache().get(d.mAddress));
    }

    private void startScan() {
        // Disposing the previous scan keeps one scan running even when connectivity comes back
        // repeatedly.
        if (scanDisposable != null) {
            scanDisposable.dispose();
        }
        // retryWhen passes each error to handleScanError: each emission of its Flowable
        // resubscribes the scan, while an error from it ends the scan and marks every device
        // offline.
        addDisposable(scanDisposable = interactor.scan(scanner)
                .doOnSubscribe(s -> {
                    Timber.d("scan for ui is started");
                })
                .doOnTerminate(() -> {
                    Timber.d("scan for ui is stopped");
                })
                .retryWhen(flowable -> flowable.flatMap(errorHandler::handleScanError))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                adapter::updateAsScanResult,
                e -> {
                    e.printStackTrace();
                    adapter.makeAllOffline();
                }
        ));
    }

    private void subscribeToDeviceChanges() {
        // The update info item is added on each call while the preference says it was not shown
        // yet; tapping it opens the update dialog.
        if (!preferences.isUpdateInfoShowed()){
            adapter.addUpdateItem(new GwUpdateInfoItem(() -> getView().showInfoAboutUpdate()));
        }
        addDisposable(interactor.listenCreatedOrUpdatedUserDevices()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userDeviceResultMap -> {
                    // Created or updated devices go through the same cache-aware add as the first
                    // load.
                    addWithCachedState(userDeviceResultMap);
                    getView().validateListEmptiness();
                }, Throwable::printStackTrace));
        addDisposable(interactor.listenRemovedUserDevices()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        userDevice -> {
                            adapter.remove(userDevice);
                            getView().validateListEmptiness();
                        }
                        , Throwable::printStackTrace));
    }

    private void showConnectedState() {
        // The list loads only after the state animation ends or its 400 ms timeout fires.
        addDisposable(getView().setGatewayStateView(false)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::loadUserDevices, Throwable::printStackTrace));
        // Registered for connection changes here and removed in detachView.
        connectionStateWatcher.addListener(this);
    }

    private void observeConnectivity() {
        addDisposable(Flowable.combineLatest(
                systemResources.trackInternetConnectionState(),
                systemResources.trackBluetoothState(),
                Pair::new)
                .flatMap(pair -> {
                    // pair.first is internet and pair.second Bluetooth: (false, true) shows only
                    // the internet banner, while (true, true) shows none and passes the filter.
                    if (!pair.first && !pair.second) {
                        getView().showInternetAndBluetoothIsDisabled(
                                systemResources::enableBluetooth,
                                systemResources::goToSettingsForInternetEnabling);
                    } else if (!pair.first) {
                        getView().showInternetIsDisabled(systemResources::goToSettingsForInternetEnabling);
                    } else if (!pair.second) {
                        getView().showBluetoothIsDisabled(systemResources::enableBluetooth);
                    }
                    // Every pair is passed on; the filter then keeps only the both-on case.
                    return Flowable.just(pair);
                })
                .filter(pair -> pair.first && pair.second)
                .subscribe(pair -> {
                    // Each time both come back on, the banner hides and the scan restarts.
                    getView().dismissIssuesView();
                    startScan();
                }, Throwable::printStackTrace));
    }

    @Override
    public void attachToCurrentlyRunningService() {
        // With no scanner yet this does nothing, and onServiceConnected shows the state later.
        if (scanner != null) {
            showConnectedState();
        }
    }

    @Override
    public void attachView(UserDevicesFragmentContract.View view) {
        super.attachView(view);
        // The attached view serves as the gateway error resolver, along with the permissions
        // helper, until detachView.
        errorHandler.attachGatewayErrorResolver(permissions, getView());
    }

    @Override
    public void detachView() {
        super.detachView();
        errorHandler.detachGatewayErrorResolver();
        connectionStateWatcher.removeListener(this);
    }

    @Override
    public void onDeviceConnectionChange(String macAddress, int condition) {
        getView().updateDeviceConnectionState(macAddress, condition);
    }

    @Override
    public void onServiceConnected(Scanner scanner) {
        this.scanner = scanner;
        // With no view attached the scanner is only stored, for attachToCurrentlyRunningService to
        // use.
        if (isViewAttached()) {
            showConnectedState();
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void onServiceDisconnected() {
        // The off-state subscription is not tracked, so clearing the disposables below does not
        // cancel it.
        if (getView() != null) {
            getView()
                    .setGatewayStateView(true)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                    }, Throwable::printStackTrace);
        }
        // Disposes the subscriptions added through addDisposable, including the scan, device
        // listeners and connectivity tracking.
        clearAllDisposable();
        scanner = null;
    }
}
