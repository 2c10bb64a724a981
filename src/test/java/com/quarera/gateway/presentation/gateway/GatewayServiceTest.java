package com.quarera.gateway.presentation.gateway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.quarera.accountprovider.AccountTestSupport.idle;
import static com.quarera.gateway.GatewayTestSupport.gatewayService;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.cbor.CBORFactory;
import com.polidea.rxandroidble2.RxBleConnection;
import com.quarera.gateway.GatewayTestSupport;
import com.quarera.gateway.R;
import com.quarera.gateway.core.util.Utils;
import com.quarera.gateway.data.source.bluetooth.BluetoothRepositoryApi21;
import com.quarera.gateway.data.source.mqtt.base.MqttCoreImpl;
import com.quarera.gateway.data.source.mqtt.base.MqttCoreOptimized;
import com.quarera.gateway.data.source.mqtt.base.MqttUtil;
import com.quarera.gateway.data.source.mqtt.base.TopicMessagePair;
import com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.session.SessionWatcher;
import com.quarera.gateway.domain.entity.UserDevice;
import com.quarera.gateway.domain.interfaces.BluetoothRepository;
import com.quarera.gateway.domain.interfaces.UserDeviceRepository;
import com.quarera.gateway.domain.r4sgateway.DeviceConnectionStateWatcher;
import com.quarera.gateway.domain.r4sgateway.DeviceConnectivityStateListener;
import com.quarera.gateway.domain.r4sgateway.model.DeviceServiceMessage;
import com.quarera.gateway.domain.r4sgateway.services.bridgeservices.Response;
import com.quarera.gateway.domain.r4sgateway.services.bridgeservices.uart.UartBleService;
import com.quarera.gateway.domain.r4sgateway.services.gatewaycontrolservices.ResetService;
import com.quarera.gateway.presentation.GatewayNotificationManagerUtil;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.subscribers.TestSubscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import stubs.ble.KettleDevice;
import stubs.ble.ShadowRxBleClient;
import stubs.ble.StandInBleClient;
import stubs.mqtt.RemoteClient;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRxBleClient.class)
@LazyApplication(LazyLoad.ON)
public class GatewayServiceTest {

    private static final String KETTLE = "C0:FF:EE:00:00:01";
    /**
     * The kettle's id on the gateway's topics: its address bytes in reverse order without colons,
     * as 020000eeffc0 is for C0:FF:EE:00:00:02.
     */
    private static final String KETTLE_ID = "010000eeffc0";
    /**
     * An id of the same form for which no device is in range.
     */
    private static final String FARAWAY_ID = "090000eeffc0";
    private static final String BROKER = com.quarera.gateway.Config.MQTT_BROKER;
    /**
     * Client id for the hand-built MQTT cores; the RemoteClient uses it too, so that it addresses
     * their topics.
     */
    private static final String GATEWAY_ID = "0a0b0c0d";
    /**
     * Service UUID that the UART bridge is built with; the kettle lists it as service 1.
     */
    private static final UUID UART = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");

    /**
     * Each test gets a new rig, because JUnit makes one instance per test method.
     */
    private final GatewayRig rig = new GatewayRig();

    @Before
    public void setUp() throws Exception {
        rig.setUp();
    }

    @After
    public void tearDown() throws Exception {
        rig.tearDown();
    }

    @Test
    public void connectsToTheBrokerAnnouncesItselfAndComesBackAfterTheBrokerWasGone() throws Exception {
        rig.turnOn();
        // The gateway retries a failed connect every 5 s of Rx's computation clock, so this wait
        // moves the clock, as the wait for the reconnect below does.
        assertNotNull(rig.tick(() -> rig.brokerConnections == 1, 30, 300));
        // Each connect publishes info with the gateway's own address, plus a services map whose
        // reset entry holds the reset service's UUID bytes.
        try (RemoteClient remote = rig.remote()) {
            Map<?, ?> info = remote.cbor(remote.next("info", 5_000), Map.class);
            assertEquals(rig.gateway.mAddress, info.get("identifier"));
            assertEquals("Gateway", info.get("name"));
            Map<?, ?> services = remote.cbor(remote.next("services", 5_000), Map.class);
            assertArrayEquals(Utils.getBytesFromUUID(ResetService.SERVICE_UUID), (byte[]) services.get("reset"));
        }

        // The broker comes back once the gateway has seen it go and the attempt it makes at once
        // (from Paho's connectionLost, on the lost connection's receive thread) has ended, so that
        // its retry reconnects: on a loaded machine, Paho 1.2.5 was seen to hang a connect that
        // reached the broker while the lost connection was still being shut down.
        GatewayService.LocalBinder binder = (GatewayService.LocalBinder) gatewayService().onBind(null);
        // Paho names its receive and connect threads after the client id, which is the pair token
        // in hex.
        String clientId = MqttUtil.byteArrayToHexString(rig.gateway.mPairToken);
        rig.stopBroker();
        // Waits until the service has noticed the loss and no Paho receive or connect thread for
        // this client is still alive.
        assertNotNull(rig.await(() -> !binder.isBrokerConnected() && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("MQTT Rec: " + clientId) || t.getName().equals("MQTT Con: " + clientId)), 10_000));
        rig.startBroker();
        // Reconnection is retried on the clock, so this wait moves it until a second connect
        // broadcast arrives.
        assertNotNull(rig.tick(() -> rig.brokerConnections == 2, 30, 300));
        try (RemoteClient remote = rig.remote()) {
            Map<?, ?> info = remote.cbor(remote.next("info", 5_000), Map.class);
            assertEquals(rig.gateway.mAddress, info.get("identifier"));
        }
    }

    @Test
    public void sessionsAnswerPingsAndEndOnRequestOrAfterFortySecondsOfSilence() throws Exception {
        try (RemoteClient remote = connected()) {
            String session = remote.requestSession(5_000);
            // A session id is 16 characters long.
            assertEquals(16, session.length());
            assertTrue(remote.ping(session, 3_000));
            remote.endSession(session);
            // An ended session gets no pong, and the shorter timeout keeps the expected failure
            // quick.
            assertFalse(remote.ping(session, 1_500));

            String quiet = remote.requestSession(5_000);
            assertTrue(remote.ping(quiet, 3_000));
            // 39 clock seconds without a ping leave the session alive, so the next ping is
            // answered.
            rig.advance(39);
            assertTrue(remote.ping(quiet, 3_000));
            // 40 silent seconds after that ping end the session.
            rig.advance(40);
            assertFalse(remote.ping(quiet, 1_500));
        }
    }

    @Test
    public void aFailedPongEndsItsOwnSessionAndTheOthersGoOn() throws Exception {
        // The gateway's MQTT pieces as the service joins them, on a client whose pong to one
        // session fails as a publish does when the connection is briefly gone.
        String[] failing = {null};
        MqttCoreImpl core = new MqttCoreImpl(new MqttConnectOptions()) {
            @Override
            public Completable publish(String topic, byte[] message, int qos, boolean retained, boolean log) {
                return topic.equals(failing[0])
                        ? Completable.error(new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED))
                        : super.publish(topic, message, qos, retained, log);
            }
        };
        core.init(BROKER, GATEWAY_ID).blockingAwait();
        core.connect(GATEWAY_ID).blockingAwait();
        // A SessionWatcher on the hand-built core, without the service; this test never turns the
        // gateway on.
        SessionWatcher sessions = new SessionWatcher(new MqttCoreOptimized(core), new ObjectMapper(new CBORFactory()));
        Disposable tracking = sessions.trackSessions().subscribe();
        try (RemoteClient remote = new RemoteClient(BROKER, GATEWAY_ID)) {
            String failed = remote.requestSession(5_000);
            String other = remote.requestSession(5_000);
            failing[0] = "session/" + failed + "/pong";
            assertFalse(remote.ping(failed, 1_500));
            // The failed pong removes its session within 5 s.
            assertNotNull(rig.await(() -> !sessions.checkSession(failed), 5_000));
            assertTrue(remote.ping(other, 3_000));
            assertTrue(sessions.checkSession(other));
        } finally {
            // Stops tracking and disconnects even when an assert has failed.
            tracking.dispose();
            core.disconnect();
        }
    }

    @Test
    public void aPublishInFlightWhenTheBrokerIsLostFailsInsteadOfHanging() throws Exception {
        MqttCoreImpl core = new MqttCoreImpl(new MqttConnectOptions());
        core.init(BROKER, GATEWAY_ID).blockingAwait();
        core.connect(GATEWAY_ID).blockingAwait();
        // The frozen broker keeps the connection open but answers nothing, so the publish below
        // stays pending.
        rig.freezeBroker();
        TestObserver<Void> publish = core.publish("info", new byte[]{1}).test();
        // Killing the broker drops the connection, and the pending publish must then end with an
        // MqttException within 10 s.
        rig.killBroker();
        assertTrue(publish.await(10, TimeUnit.SECONDS));
        publish.assertError(MqttException.class);
    }

    @Test
    public void anMqttCoreWithoutItsClientReportsDisconnectedAndLetsItsSubscriptionsGo() throws Exception {
        MqttCoreImpl core = new MqttCoreImpl(new MqttConnectOptions());
        // Before init there is no client, and the connection state reads 3.
        assertEquals(Integer.valueOf(3), core.connectionState().blockingFirst());

        core.init(BROKER, GATEWAY_ID).blockingAwait();
        core.connect(GATEWAY_ID).blockingAwait();
        // A subscription on every topic, still open when the client goes away.
        TestSubscriber<TopicMessagePair> messages = core.subscribeOn("#").test();
        core.disconnect();
        List<Throwable> undelivered = new ArrayList<>();
        Consumer<? super Throwable> handler = RxJavaPlugins.getErrorHandler();
        // Captures errors that RxJava could not deliver while the subscription is disposed; the
        // old handler is put back afterwards.
        RxJavaPlugins.setErrorHandler(undelivered::add);
        try {
            messages.dispose();
        } finally {
            RxJavaPlugins.setErrorHandler(handler);
        }
        // Disposing after disconnect must raise nothing that RxJava cannot deliver.
        assertEquals(Collections.emptyList(), undelivered);
    }

    @Test
    public void nearbyDevicesArePublishedWhileASessionLives() throws Exception {
        // The kettle gets a user record with a token and the toaster gets none, which shows in
        // their paired flags.
        KettleDevice kettle = rig.inRange(KETTLE, "Kettle", -61);
        rig.inRange("C0:FF:EE:00:00:02", "Toaster", -80);
        rig.userDevice(KETTLE, "My kettle", Utils.generateToken(8));
        try (RemoteClient remote = connected()) {
            // With no session open, 25 clock seconds pass without any device info for the kettle.
            assertNull(rig.tick(() -> remote.deviceInfo(KETTLE_ID, 20), 25));
            String session = remote.requestSession(5_000);
            // The ping keeps the session alive while the clock runs, and device info is read only
            // after a pong.
            Map<?, ?> info = rig.tick(() -> remote.ping(session, 1_000) ? remote.deviceInfo(KETTLE_ID, 20) : null, 30);
            assertEquals("Kettle", info.get("name"));
            assertEquals(KETTLE, info.get("identifier"));
            assertEquals(-61, info.get("rssi"));
            assertEquals(true, info.get("paired"));
            Map<?, ?> other = remote.deviceInfo("020000eeffc0", 1_000);
            assertEquals("Toaster", other.get("name"));
            assertEquals(false, other.get("paired"));

            // Once out of range, the kettle's device info becomes an empty map within 35 clock
            // seconds, while the pings keep the session alive.
            StandInBleClient.outOfRange(kettle);
            assertNotNull(rig.tick(() -> remote.ping(session, 1_000) && Map.of().equals(remote.deviceInfo(KETTLE_ID, 20)), 35));
        }
    }

    @Test
    public void bridgesASessionToTheDeviceOverUart() throws Exception {
        KettleDevice kettle = rig.inRange(KETTLE, "Kettle", -61);
        // The kettle accepts pairing and its record has no token, so connecting pairs it with a
        // new token.
        kettle.setPairing(true);
        rig.userDevice(KETTLE, "My kettle", null);
        try (RemoteClient remote = connected()) {
            String session = remote.requestSession(5_000);
            remote.connectDevice(KETTLE_ID, session, true);
            assertEquals("Connecting", status(remote, session));
            // Services are published only once the link is up, which takes clock time.
            Map<?, ?> services = rig.tick(() -> remote.services(KETTLE_ID, session, 20), 5);
            assertArrayEquals(Utils.getBytesFromUUID(UART), (byte[]) services.get("1"));
            assertEquals("Connected", status(remote, session));
            // The gateway stored an 8-byte token in the record and gave the same key to the
            // kettle.
            byte[] token = rig.userDevice(KETTLE).mPairToken;
            assertEquals(8, token.length);
            assertArrayEquals(token, kettle.pairedKey());

            // frame(7, 5, 42) is 55 07 05 2A AA, and the kettle answers with seq 7, cmd 5 and
            // payload 1.
            remote.tx(KETTLE_ID, session, "1", frame(7, 5, 42));
            assertArrayEquals(frame(7, 5, 1), rig.await(() -> remote.rx(KETTLE_ID, session, "1", 20), 5_000));
            // A command for a service the device does not have goes unanswered; the link stays.
            remote.tx(KETTLE_ID, session, "9", frame(9, 6));
            remote.tx(KETTLE_ID, session, "1", frame(8, 6));
            // The reply carries the 42 sent earlier with command 5.
            assertArrayEquals(frame(8, 6, 42), rig.await(() -> remote.rx(KETTLE_ID, session, "1", 20), 5_000));

            remote.connectDevice(KETTLE_ID, session, false);
            assertEquals("Disconnecting", status(remote, session));
            assertEquals("Disconnected", status(remote, session));
            assertNotNull(rig.await(() -> !kettle.isConnected(), 5_000));

            // With pairing off, the reconnect authenticates with the stored token, which the
            // kettle still holds.
            kettle.setPairing(false);
            remote.connectDevice(KETTLE_ID, session, true);
            assertEquals("Connecting", status(remote, session));
            assertEquals("Connected", status(remote, session));
            assertArrayEquals(token, kettle.pairedKey());
        }
    }

    @Test
    public void anUnreachableDeviceARefusedAuthOrAnEndedSessionEndTheLink() throws Exception {
        KettleDevice kettle = rig.inRange(KETTLE, "Kettle", -61);
        byte[] token = Utils.generateToken(8);
        rig.userDevice(KETTLE, "My kettle", token);
        try (RemoteClient remote = connected()) {
            String session = remote.requestSession(5_000);
            // No device in range has this id, so the test expects error 98 and then Disconnected.
            remote.connectDevice(FARAWAY_ID, session, true);
            assertEquals(Integer.valueOf(98), rig.tick(() -> remote.error(FARAWAY_ID, session, 20), 5));
            assertNotNull(rig.tick(() -> "Disconnected".equals(remote.status(FARAWAY_ID, session, 20)), 5));

            // The kettle is not accepting pairing and holds no key yet, so auth is refused with 99
            // and the link is dropped.
            remote.connectDevice(KETTLE_ID, session, true);
            assertEquals("Connecting", status(remote, session));
            assertEquals(Integer.valueOf(99), rig.tick(() -> remote.error(KETTLE_ID, session, 20), 5));
            assertEquals("Disconnected", status(remote, session));
            assertNotNull(rig.await(() -> !kettle.isConnected(), 5_000));

            kettle.setPairing(true);
            // A new session connects once the kettle accepts pairing, and the stored token, not a
            // new one, is given to it.
            String next = remote.requestSession(5_000);
            remote.connectDevice(KETTLE_ID, next, true);
            assertEquals("Connecting", status(remote, next));
            assertEquals("Connected", status(remote, next));
            assertArrayEquals(token, kettle.pairedKey());
            // Ending the session on its own disconnects its device.
            remote.endSession(next);
            assertEquals("Disconnecting", status(remote, next));
            assertEquals("Disconnected", status(remote, next));
            assertNotNull(rig.await(() -> !kettle.isConnected(), 5_000));
        }
    }

    @Test
    public void aTxTheDeviceLeavesUnansweredEndsEmptyAfterASecond() throws Exception {
        // A device that takes every write and never answers.
        BluetoothRepository silent = new BluetoothRepositoryApi21(null, null, null) {
            @Override
            public Flowable<byte[]> send(UUID characteristic, RxBleConnection connection, byte[] data) {
                return Flowable.just(data);
            }

            @Override
            public Flowable<byte[]> listen(UUID characteristic, RxBleConnection connection) {
                return Flowable.never();
            }
        };
        // The UART service built on the silent repository, outside any gateway service.
        UartBleService uart = new UartBleService("1", UART, silent, null);
        TestObserver<Response> reply = uart.handle(new DeviceServiceMessage(KETTLE_ID, "session", "1", "tx", frame(7, 6))).test();
        // The rig's clock is the computation scheduler, so moving it one second ends the wait for
        // an answer.
        rig.clock.advanceTimeBy(1, TimeUnit.SECONDS);
        // The reply completes empty rather than with an error.
        reply.assertComplete().assertNoValues();
        uart.terminate();
    }

    @Test
    public void aListenerMayLeaveTheConnectionWatcherWhileItIsNotified() throws Exception {
        DeviceConnectionStateWatcher watcher = GatewayTestSupport.component("deviceConnectionStateWatcher");
        List<Integer> heard = new ArrayList<>();
        // Two listeners, each removing itself from the watcher while it is being notified.
        for (int i = 0; i < 2; i++) {
            watcher.addListener(new DeviceConnectivityStateListener() {
                @Override
                public void onDeviceConnectionChange(String address, int state) {
                    heard.add(state);
                    watcher.removeListener(this);
                }
            });
        }
        watcher.notifyConnectionStateChanged(KETTLE, 1);
        watcher.notifyConnectionStateChanged(KETTLE, 3);
        // The first change reached both listeners despite the removals during the loop; the second
        // change reached none.
        assertEquals(Arrays.asList(1, 1), heard);
    }

    @Test
    public void aRemoteResetTurnsBluetoothOffAndOnAndRestartsTheService() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try (RemoteClient remote = connected()) {
            // A payload on the reset service's restart control topic asks the gateway to restart.
            remote.publish("services/reset/control/restart", new byte[]{1});
            assertNotNull(rig.await(() -> !adapter.isEnabled(), 5_000));
            // Bluetooth comes back on a timer, so the clock must move.
            assertNotNull(rig.tick(adapter::isEnabled, 5));
            // The restarted service connects to the broker a second time.
            assertNotNull(rig.await(() -> rig.brokerConnections == 2, 10_000));
            // The test expects an info message, then an empty one, then the restarted service's
            // info naming the gateway.
            assertTrue(remote.next("info", 5_000).length > 0);
            assertEquals(0, remote.next("info", 5_000).length);
            assertEquals(rig.gateway.mAddress, remote.cbor(remote.next("info", 5_000), Map.class).get("identifier"));
        }
    }

    @Test
    public void theNotificationAndTheDeviceListFollowTheDeviceLink() throws Exception {
        rig.inRange(KETTLE, "Kettle", -61).setPairing(true);
        rig.userDevice(KETTLE, "My kettle", null);
        try (RemoteClient remote = connected()) {
            // An empty string is a row whose status is hidden; await returns it at once, because
            // only null or false keep it waiting.
            assertEquals("", rig.await(() -> rowStatus("My kettle"), 5_000));
            assertEquals("No devices are connected", notificationText(Notification.EXTRA_TEXT));
            String session = remote.requestSession(5_000);
            remote.connectDevice(KETTLE_ID, session, true);
            assertEquals("Connecting", rig.await(() -> remote.status(KETTLE_ID, session, 20), 5_000));
            // While connecting, the notification shows one line naming the device by its record's
            // name.
            assertNotNull(rig.await(() -> "Connecting My kettle".equals(notificationText(Notification.EXTRA_TEXT_LINES)), 5_000));
            assertNotNull(rig.await(() -> "Connecting".equals(rowStatus("My kettle")), 5_000));

            assertEquals("Connected", status(remote, session));
            assertNotNull(rig.await(() -> "Connected My kettle".equals(notificationText(Notification.EXTRA_TEXT_LINES)), 5_000));
            assertEquals("Devices are connected", notificationText(Notification.EXTRA_TEXT));
            assertNotNull(rig.await(() -> "Connected".equals(rowStatus("My kettle")), 5_000));

            remote.connectDevice(KETTLE_ID, session, false);
            assertNotNull(rig.await(() -> "No devices are connected".equals(notificationText(Notification.EXTRA_TEXT)), 5_000));
            assertNotNull(rig.await(() -> "".equals(rowStatus("My kettle")), 5_000));
        }
    }

    @Test
    public void theNotificationNamesDevicesAddedLaterAndTurnsTheGatewayOff() throws Exception {
        try (RemoteClient remote = connected()) {
            // The user's new kettle arrives while the gateway runs, as a sync brings it.
            UserDevice kettle = GatewayTestSupport.device(KETTLE, 1, "New kettle", UserDevice.LOCAL_STATE_NOMINAL);
            kettle.mPairToken = null;
            // Stored through the app's repository while the service runs, as a sync would store
            // it.
            GatewayTestSupport.await(GatewayTestSupport.<UserDeviceRepository>component("userDeviceRepository").createOrUpdateUserDevice(kettle));
            rig.inRange(KETTLE, "Kettle", -61).setPairing(true);
            String session = remote.requestSession(5_000);
            remote.connectDevice(KETTLE_ID, session, true);
            // The notification uses the name of a record added after the service started.
            assertNotNull(rig.tick(() -> "Connected New kettle".equals(notificationText(Notification.EXTRA_TEXT_LINES)), 10));
        }

        Notification notification = shadowOf((NotificationManager) rig.app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(GatewayNotificationManagerUtil.ONGOING_NOTIFICATION_ID);
        // The notification's first action turns the gateway off.
        notification.actions[0].actionIntent.send();
        assertNotNull(rig.await(() -> !rig.screen.get().isServiceLaunched(), 5_000));
        assertFalse(running());

        // After a reboot the service comes back only if it was running.
        shadowOf(rig.app).clearStartedServices();
        rig.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // With the running flag false, the boot broadcast starts nothing.
        assertNull(shadowOf(rig.app).getNextStartedService());
        // commit writes synchronously, so the boot receiver sees the flag.
        prefs().edit().putBoolean("PREF_SERVICE_IS_RUNNING", true).commit();
        rig.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(GatewayService.class.getName(), shadowOf(rig.app).getNextStartedService().getComponent().getClassName());
    }

    /**
     * The same preferences file that the app keeps its running flag in.
     */
    private SharedPreferences prefs() {
        return rig.app.getSharedPreferences("comquareragateway", Context.MODE_PRIVATE);
    }

    private boolean running() {
        return prefs().getBoolean("PREF_SERVICE_IS_RUNNING", false);
    }

    /** The status on the device list's row of a device: its text, "" when hidden, null without the row. */
    private String rowStatus(String name) {
        // Only rows currently laid out as children of the list are searched.
        RecyclerView list = GatewayTestSupport.deviceList(rig.screen.get());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView rowName = list.getChildAt(i).findViewById(R.id.tv_name);
            if (rowName != null && name.contentEquals(rowName.getText())) {
                TextView status = list.getChildAt(i).findViewById(R.id.tv_online_status);
                return status.getVisibility() == View.VISIBLE ? status.getText().toString() : "";
            }
        }
        return null;
    }

    /** The text (or the one line) of the gateway's ongoing notification, or null. */
    private String notificationText(String key) {
        Notification notification = shadowOf((NotificationManager) rig.app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(GatewayNotificationManagerUtil.ONGOING_NOTIFICATION_ID);
        // A one-line array gives that line, an array of any other length gives null, and with no
        // array the plain text under the key is used.
        CharSequence[] lines = notification.extras.getCharSequenceArray(key);
        CharSequence text = lines != null ? (lines.length == 1 ? lines[0] : null) : notification.extras.getCharSequence(key);
        return text == null ? null : text.toString();
    }

    /** The next connection status, the clock running so that the device can connect. */
    private String status(RemoteClient remote, String session) throws Exception {
        // Moves the clock up to 5 s, reading each status with a 20 ms wait.
        return rig.tick(() -> remote.status(KETTLE_ID, session, 20), 5);
    }

    /** A UART frame: 55, seq, cmd, payload.., AA. */
    private static byte[] frame(int seq, int cmd, int... payload) {
        // Payload plus four bytes for start, seq, cmd and end, so frame(7, 5, 42) has length 5.
        byte[] frame = new byte[payload.length + 4];
        frame[0] = 0x55;
        frame[1] = (byte) seq;
        frame[2] = (byte) cmd;
        for (int i = 0; i < payload.length; i++) frame[3 + i] = (byte) payload[i];
        frame[frame.length - 1] = (byte) 0xAA;
        return frame;
    }

    /** The service started and connected, and a remote client on its topics. */
    private RemoteClient connected() throws Exception {
        rig.turnOn();
        // The first connect may need retries on the clock, so the wait allows up to 30 clock
        // seconds at 300 ms each.
        assertNotNull(rig.tick(() -> rig.brokerConnections == 1, 30, 300));
        return rig.remote();
    }
}
