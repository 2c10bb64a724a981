/*
 * Domain layer over the user-device repository. It streams active devices that are not gateways,
 * forwards create, update and removal events, keeps only scan results whose address matches a
 * stored device, and finds or creates the record for this app as a software gateway. That record
 * is keyed by the app UUID from PreferenceRepository, both when it is searched for and when it is
 * created, and the gateway lookup delivers its result on the main thread.
 */
package com.quarera.gateway.domain.userdeviceslist;

import androidx.core.util.Pair;

import com.quarera.gateway.core.injectionmisc.PerGatewayActivity;
import com.quarera.gateway.core.util.Utils;
import com.quarera.gateway.domain.entity.Device;
import com.quarera.gateway.domain.entity.ScanResult;
import com.quarera.gateway.domain.entity.UserDevice;
import com.quarera.gateway.domain.interfaces.PreferenceRepository;
import com.quarera.gateway.domain.interfaces.UserDeviceRepository;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

@PerGatewayActivity
public class UserDevicesInteractor {

    private final UserDeviceRepository userDeviceRepository;
    private final PreferenceRepository preferenceRepository;

    @Inject
    UserDevicesInteractor(UserDeviceRepository userDeviceRepository,
                          PreferenceRepository preferenceRepository) {
        this.userDeviceRepository = userDeviceRepository;
        this.preferenceRepository = preferenceRepository;
    }

    public Flowable<UserDevice> getUserDevicesWithoutGateways() {
        // 41 and 245 are gateway device types; mDevice is null until the catalog has the device
        return userDeviceRepository.getActiveUserDevice()
                .filter(userDevice -> userDevice.mDevice != null && userDevice.mDevice.mId != Device.SOFTWARE_GATEWAY_ID && userDevice.mDevice.mId != Device.RSC11S_GATEWAY_ID);
    }

    public Flowable<UserDevice> listenCreatedOrUpdatedUserDevices() {
        return userDeviceRepository.listenUserDevicesCreatingOrUpdating();
    }

    public Flowable<UserDevice> listenRemovedUserDevices() {
        return userDeviceRepository.listenUserDevicesRemoving();
    }

    /**
     * Each new device list is rebuilt into an address-to-device map, and combineLatest pairs it
     * with the latest scan result. Nothing is emitted until both sources have emitted, and a
     * change to the list emits the last scan result again. If two devices share an address, the
     * later one in the list takes the map entry, which does not change the filter.
     */
    public Flowable<ScanResult> scan(Scanner scanner) {
        return Flowable.combineLatest(
                        userDeviceRepository.getAllUserDevicesAndListenChanges()
                                .flatMapSingle(userDevices ->
                                        Flowable.fromIterable(userDevices)
                                                .toMap(userDevice -> userDevice.mAddress)
                                ),
                        scanner.scanDevices(),
                        (userDevicesByAddress, scanResult) -> new Pair<>(scanResult, userDevicesByAddress)
                )
                .filter(scanResultWithDevices -> scanResultWithDevices.second.containsKey(scanResultWithDevices.first.getAddress()))
                .map(scanResultWithDevices -> scanResultWithDevices.first);
    }

    /**
     * The predicate matches the stored device whose address equals the app UUID. The Single passed
     * with it builds the gateway record from the given name and continues on the io scheduler, and
     * the final result is observed on the main thread.
     */
    public Single<UserDevice> validateCurrentSGatewayInstanceExisting(Single<String> gatewayNameOrEmpty) {
        return userDeviceRepository
                .getOrCreateAndGetSpecifiedUserDevice(
                        userDevice -> userDevice.mAddress.equals(preferenceRepository.getAppUUID()),
                        gatewayNameOrEmpty
                                .map(this::createGatewayUserDevice)
                                .observeOn(Schedulers.io())
                )
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The address is set to the app UUID so the predicate in
     * validateCurrentSGatewayInstanceExisting matches this record later. The name is stored as
     * given, and every call generates a fresh pair token of GATEWAY_TOKEN_SIZE.
     */
    private UserDevice createGatewayUserDevice(final String dbValueGatewayName) {
        UserDevice userDevice = new UserDevice();
        userDevice.mDevice = new Device(Device.SOFTWARE_GATEWAY_ID);
        userDevice.mAddress = preferenceRepository.getAppUUID();
        userDevice.mLocalState = UserDevice.LOCAL_STATE_NEW;
        userDevice.mName = dbValueGatewayName;
        userDevice.mPairToken = Utils.generateToken(UserDevice.GATEWAY_TOKEN_SIZE);
        return userDevice;
    }
}
