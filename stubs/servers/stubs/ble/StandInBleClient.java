/*
 * Stand-in for RxAndroidBle's client (RxBleClient): the BLE air around the phone. Devices put in
 * range advertise to every scan once a second (on Rx's computation scheduler) with their name and
 * rssi, and can be connected by their address.
 */
package stubs.ble;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.RxBleScanResult;
import com.polidea.rxandroidble2.exceptions.BleScanException;
import com.polidea.rxandroidble2.scan.BackgroundScanner;
import com.polidea.rxandroidble2.scan.ScanCallbackType;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class StandInBleClient extends RxBleClient {

    private static final Map<String, KettleDevice> AIR = new ConcurrentHashMap<>();

    private final Context context;

    StandInBleClient(Context context) {
        this.context = context;
    }

    public static void inRange(KettleDevice device) {
        AIR.put(device.getMacAddress().toUpperCase(), device);
    }

    public static void outOfRange(KettleDevice device) {
        AIR.remove(device.getMacAddress().toUpperCase());
    }

    static boolean isInRange(KettleDevice device) {
        return AIR.get(device.getMacAddress().toUpperCase()) == device;
    }

    /** A device out of range is still given out; connecting to it fails as it would over the air. */
    @Override
    public RxBleDevice getBleDevice(String macAddress) {
        KettleDevice device = AIR.get(macAddress.toUpperCase());
        // An unknown address gets a new device on each call, whereas the real client gives the
        // same object for an address.
        return device != null ? device : new KettleDevice(macAddress, null, 0);
    }

    @Override
    public Observable<ScanResult> scanBleDevices(ScanSettings scanSettings, ScanFilter... scanFilters) {
        // As on Android, an app without the location permission hears nothing nearby.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return Observable.error(new BleScanException(BleScanException.LOCATION_PERMISSION_MISSING));
        }
        // Settings and filters are ignored here; the real client reports only devices matching the
        // filters.
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .flatMapIterable(tick -> new ArrayList<>(AIR.values()))
                .map(device -> new ScanResult(device, device.rssi, System.nanoTime(),
                        ScanCallbackType.CALLBACK_TYPE_ALL_MATCHES, null));
    }

    /**
     * This and the overrides below throw, though the real client answers them.
     */
    @Override
    public Set<RxBleDevice> getBondedDevices() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<RxBleScanResult> scanBleDevices(UUID... filterServiceUUIDs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BackgroundScanner getBackgroundScanner() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<State> observeStateChanges() {
        throw new UnsupportedOperationException();
    }

    @Override
    public State getState() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isScanRuntimePermissionGranted() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String[] getRecommendedScanRuntimePermissions() {
        throw new UnsupportedOperationException();
    }
}
