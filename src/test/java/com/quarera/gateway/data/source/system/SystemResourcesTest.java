/*
 * Checks that the system resources repository turns Bluetooth and connectivity broadcasts into
 * boolean streams, and that it switches Bluetooth on and off. The streams are subscribed after
 * Bluetooth is forced off, so the Bluetooth stream starts with false. Broadcasts are then sent by
 * hand, and idle() delivers them.
 */
package com.quarera.gateway.data.source.system;

import static com.quarera.accountprovider.AccountTestSupport.idle;
import static com.quarera.gateway.GatewayTestSupport.component;
import static com.quarera.gateway.GatewayTestSupport.startApp;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.reactivex.subscribers.TestSubscriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SystemResourcesTest {

    @Test
    public void bluetoothAndInternetFollowTheSystemBroadcastsAndBluetoothTurnsOnAndOff() throws Exception {
        startApp();
        Application app = RuntimeEnvironment.getApplication();
        SystemResourcesRepositoryImpl system = component("systemResourcesRepository");
        system.disableBluetooth();
        // Receivers are counted before subscribing, so the last check shows that cancelling the
        // streams left none of their receivers registered.
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        TestSubscriber<Boolean> bluetooth = system.trackBluetoothState().test();
        TestSubscriber<Boolean> internet = system.trackInternetConnectionState().test();

        Intent bluetoothChanged = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED);
        assertTrue(system.enableBluetooth());
        app.sendBroadcast(bluetoothChanged);
        // The broadcast is sent twice while Bluetooth is on, yet only one true is expected, so the
        // stream passes on a state only when it changes.
        app.sendBroadcast(bluetoothChanged);
        idle();
        assertTrue(system.isBluetoothEnabled());
        assertTrue(system.disableBluetooth());
        app.sendBroadcast(bluetoothChanged);
        idle();
        bluetooth.assertValues(false, true, false);

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Intent connectivityChanged = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // With no active network the stream reports false; the shadow is then set to a connected
        // Wi-Fi network, which gives true.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(connectivityChanged);
        idle();
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(connectivityChanged);
        idle();
        internet.assertValues(false, true);

        bluetooth.cancel();
        internet.cancel();
        assertTrue(shadowOf(app).getRegisteredReceivers().size() == receivers);
    }
}
