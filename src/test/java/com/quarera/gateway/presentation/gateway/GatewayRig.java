package com.quarera.gateway.presentation.gateway;

import static com.quarera.accountprovider.AccountTestSupport.click;
import static com.quarera.accountprovider.AccountTestSupport.idle;
import static com.quarera.gateway.GatewayTestSupport.startApp;
import static org.robolectric.Shadows.shadowOf;
import static com.quarera.gateway.GatewayTestSupport.openGateway;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.quarera.gateway.Config;
import com.quarera.gateway.R;
import com.quarera.gateway.data.source.database.GatewayDatabase;
import com.quarera.gateway.data.source.mqtt.base.MqttUtil;
import com.quarera.gateway.data.source.preferences.PreferenceRepositoryImpl;
import com.quarera.gateway.domain.entity.Device;
import com.quarera.gateway.domain.entity.UserDevice;
import com.quarera.gateway.presentation.GatewayActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.ble.KettleDevice;
import stubs.ble.StandInBleClient;
import stubs.mqtt.RemoteClient;

/**
 * A phone with Bluetooth on and a network, on which the user signs in and turns the gateway on
 * from its screen; Debian's mosquitto (stubs/servers/stubs/mqtt/mosquitto.conf) is the broker of
 * quarera.mqtt.broker. Rx's computation scheduler is a clock that moves only in tick().
 */
class GatewayRig {

    Application app;
    /**
     * Installed as the computation scheduler by setUp and removed in tearDown; tests may also
     * advance it directly.
     */
    final TestScheduler clock = new TestScheduler();
    ActivityController<GatewayActivity> screen;
    /**
     * The gateway's own user device record. Its address is the identifier the gateway announces,
     * and its pair token gives the MQTT client id.
     */
    UserDevice gateway;
    /**
     * Counts ON_BROKER_CONNECTED broadcasts: 1 after the first connect, 2 after a reconnect.
     */
    int brokerConnections;
    /**
     * Devices put in range through inRange, taken out of range in tearDown so that none carries
     * into the next test.
     */
    private final List<KettleDevice> nearby = new ArrayList<>();
    private Process broker;
    /**
     * Opened lazily by userDevices and closed in tearDown.
     */
    private GatewayDatabase database;

    private final BroadcastReceiver brokerConnected = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            brokerConnections++;
        }
    };

    void setUp() throws Exception {
        startApp();
        app = RuntimeEnvironment.getApplication();
        // From here on, work scheduled on the computation scheduler waits for the TestScheduler.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        startBroker();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter.getDefaultAdapter().enable();
        // The broadcast is sticky, so receivers that the service registers later still get it when
        // they register.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        LocalBroadcastManager.getInstance(app).registerReceiver(brokerConnected, new IntentFilter(GatewayService.ON_BROKER_CONNECTED));
    }

    void tearDown() throws Exception {
        // screen is null when a test never called turnOn.
        if (screen != null) screen.pause().stop().destroy();
        idle();
        for (KettleDevice device : nearby) StandInBleClient.outOfRange(device);
        stopBroker();
        // Gives the real computation scheduler back to later tests.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        if (database != null) database.close();
    }

    /** Signs in, opens the gateway screen (naming the gateway) and turns the gateway on. */
    void turnOn() {
        screen = openGateway("Kitchen");
        // The gateway's record is stored under the app UUID as its address, and a
        // PreferenceRepositoryImpl over the same preferences file reads that UUID.
        gateway = userDevice(new PreferenceRepositoryImpl(app.getSharedPreferences("comquareragateway", 0), null).getAppUUID());
        click(screen.get(), R.id.btn_turn_on_off);
    }

    RemoteClient remote() throws Exception {
        // The remote client uses the gateway's pair token in hex, the same client id that the
        // service's Paho threads are named after.
        return new RemoteClient(Config.MQTT_BROKER, MqttUtil.byteArrayToHexString(gateway.mPairToken));
    }

    /** A device that the stand-in BLE client shows in range until tearDown. */
    KettleDevice inRange(String mac, String name, int rssi) {
        KettleDevice device = new KettleDevice(mac, name, rssi);
        StandInBleClient.inRange(device);
        nearby.add(device);
        return device;
    }

    private RuntimeExceptionDao<UserDevice, String> userDevices() {
        // Opens a GatewayDatabase of its own the first time, and the same handle serves later
        // calls.
        if (database == null) database = new GatewayDatabase(app);
        return database.getRuntimeExceptionDao(UserDevice.class);
    }

    /** The user's record of a device with its catalog entries, as the content server's sync leaves them. */
    void userDevice(String address, String name, byte[] pairToken) {
        RuntimeExceptionDao<UserDevice, String> devices = userDevices();
        RuntimeExceptionDao<Device, Integer> catalog = database.getRuntimeExceptionDao(Device.class);
        // Both catalog entries are written first, so that model 1 and the gateway's own model
        // exist; createOrUpdate makes repeated calls harmless.
        catalog.createOrUpdate(new Device(Device.SOFTWARE_GATEWAY_ID));
        catalog.createOrUpdate(new Device(1));
        UserDevice device = new UserDevice();
        device.mAddress = address;
        device.mName = name;
        device.mDevice = new Device(1);
        device.mPairToken = pairToken;
        // Nominal marks the record as already synced.
        device.mLocalState = UserDevice.LOCAL_STATE_NOMINAL;
        devices.createOrUpdate(device);
    }

    UserDevice userDevice(String address) {
        return userDevices().queryForId(address);
    }

    /** Runs the main looper until the probe gives a value (not false), the clock standing still; null after millis. */
    <T> T await(Callable<T> probe, long millis) throws Exception {
        // Sleeps 20 ms between probes. The deadline is checked after each probe, so a probe that
        // succeeds at the deadline still counts.
        for (long end = System.currentTimeMillis() + millis; ; Thread.sleep(20)) {
            idle();
            T value = probe.call();
            // Any value other than null or FALSE ends the wait, so an empty string or TRUE is
            // returned as found.
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            if (System.currentTimeMillis() > end) return null;
        }
    }

    /** Moves the clock a second at a time until the probe gives a value (not false); null after seconds. */
    <T> T tick(Callable<T> probe, int seconds) throws Exception {
        return tick(probe, seconds, 30);
    }

    /**
     * The same, pausing for pause ms of real time after each second of the clock; once the clock
     * has moved the seconds, the probe still has 3 s of real time.
     */
    <T> T tick(Callable<T> probe, int seconds, long pause) throws Exception {
        // With seconds 30 and pause 300, the real deadline is 30 × 300 + 3000 = 12000 ms from now.
        long end = System.currentTimeMillis() + seconds * pause + 3_000;
        for (int i = 0; ; i++) {
            idle();
            T value = probe.call();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            // Gives up only once all the clock seconds have been moved and real time has passed
            // the deadline.
            if (i >= seconds && System.currentTimeMillis() > end) return null;
            if (i < seconds) clock.advanceTimeBy(1, TimeUnit.SECONDS);
            // After the last clock step, the probe is polled every 20 ms.
            Thread.sleep(i < seconds ? pause : 20);
        }
    }

    /** Moves the clock by seconds, a second at a time. */
    void advance(int seconds) throws Exception {
        for (int i = 0; i < seconds; i++) {
            idle();
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            Thread.sleep(30);
        }
        // A last idle runs the main-thread work that the final second scheduled.
        idle();
    }

    void startBroker() throws Exception {
        // Broker output goes to target/mosquitto.log, for when it fails to start.
        broker = new ProcessBuilder("/usr/sbin/mosquitto", "-c", "stubs/servers/stubs/mqtt/mosquitto.conf")
                .redirectErrorStream(true).redirectOutput(new File("target/mosquitto.log")).start();
        // Tries to connect every 50 ms, up to 100 times (about 5 s), and fails early if the
        // process has died.
        for (int i = 0; i < 100; i++, Thread.sleep(50)) {
            if (!broker.isAlive()) throw new IllegalStateException("mosquitto did not start, see target/mosquitto.log");
            // A successful connect means the broker is listening; the socket is closed at once.
            try (Socket socket = new Socket("127.0.0.1", 18830)) {
                return;
            } catch (java.io.IOException notYet) {
                // not listening yet
            }
        }
        throw new IllegalStateException("mosquitto is not listening");
    }

    void stopBroker() throws Exception {
        broker.destroy();
        // mosquitto was once seen to outlive the SIGTERM; the kill makes sure the port is free
        if (!broker.waitFor(5, TimeUnit.SECONDS)) broker.destroyForcibly().waitFor();
    }

    /** Stops the broker where it stands: its connections stay open, but it answers nothing. */
    void freezeBroker() throws Exception {
        new ProcessBuilder("kill", "-STOP", String.valueOf(broker.pid())).start().waitFor();
        // The process state follows the command name's closing parenthesis in /proc/<pid>/stat,
        // and T there means stopped.
        Path stat = Paths.get("/proc/" + broker.pid() + "/stat");
        // await also runs the main looper while it waits up to 5 s.
        if (await(() -> new String(Files.readAllBytes(stat)).contains(") T "), 5_000) == null) {
            throw new IllegalStateException("mosquitto did not stop");
        }
    }

    /** Kills the broker at once, frozen or not, so that its connections drop. */
    void killBroker() throws Exception {
        // SIGKILL ends even a stopped process, so its sockets close and clients see the connection
        // drop.
        broker.destroyForcibly().waitFor();
    }
}
