/*
 * Stand-in for one BLE kitchen device of the kettle kind, as RxAndroidBle shows it to the gateway
 * (an RxBleDevice and, once connected, an RxBleConnection). It advertises its name and rssi, takes
 * half a second (on Rx's computation scheduler) to connect, has the GAP and UART services, takes
 * frames 55 seq cmd payload.. AA on the UART write characteristic and answers each with a
 * notification that carries the same seq byte. Auth (cmd FF, 8 key bytes) is accepted for the key
 * it is paired with, or for any key while it is in pairing mode (it then keeps that key); byte 3 of
 * the answer is 0 for a refusal, 2 (notify mode) for an accepted key. After that, cmd 06 reads its
 * state and any other cmd stores its payload as the state and answers 01; before it, frames are
 * answered 00.
 */
package stubs.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.RxBleDeviceServices;
import com.polidea.rxandroidble2.Timeout;
import com.polidea.rxandroidble2.exceptions.BleAlreadyConnectedException;
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class KettleDevice implements RxBleDevice {

    static final UUID GAP = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");
    static final UUID UART = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID UART_WRITE = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID UART_NOTIFY = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");

    private final String mac;
    private final String name;
    final int rssi;
    private volatile byte[] key;
    private volatile boolean pairing;
    private volatile boolean authorized;
    private byte[] state = {0};
    private volatile Subject<byte[]> link;

    public KettleDevice(String mac, String name, int rssi) {
        this.mac = mac;
        this.name = name;
        this.rssi = rssi;
    }

    /** The user holds the pairing button: the next auth key is accepted and kept. */
    public void setPairing(boolean pairing) {
        this.pairing = pairing;
    }

    public byte[] pairedKey() {
        return key;
    }

    public boolean isConnected() {
        return link != null;
    }

    @Override
    public Observable<RxBleConnection> establishConnection(boolean autoConnect) {
        // autoConnect is ignored, so an out-of-range device fails at once; the real client with
        // autoConnect true waits for the device to appear.
        return Observable.<RxBleConnection>create(emitter -> {
            if (!StandInBleClient.isInRange(this)) throw new BleDisconnectedException(mac, 133);
            if (link != null) throw new BleAlreadyConnectedException(mac);
            link = PublishSubject.<byte[]>create().toSerialized();
            authorized = false;
            emitter.setCancellable(this::drop);
            emitter.onNext(connection(link));
        }).delaySubscription(500, TimeUnit.MILLISECONDS);
    }

    private synchronized void drop() {
        if (link != null) link.onError(new BleDisconnectedException(mac));
        link = null;
    }

    /** Answers the three calls the gateway makes on a connection. */
    private RxBleConnection connection(Subject<byte[]> notifications) {
        return (RxBleConnection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RxBleConnection.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "discoverServices":
                            return Single.just(new RxBleDeviceServices(services()));
                        // Emits at once; the real connection first writes the notification
                        // descriptor on the device.
                        case "setupNotification":
                            // A UUID other than the expected one throws at the call, here and in
                            // the write case below; the real connection reports
                            // BleCharacteristicNotFoundException through the returned stream.
                            if (!UART_NOTIFY.equals(args[0])) throw new IllegalArgumentException();
                            return Observable.just(notifications.hide());
                        case "writeCharacteristic":
                            if (!UART_WRITE.equals(args[0])) throw new IllegalArgumentException();
                            // The write is acknowledged over the air, and the answer follows a moment later.
                            return Single.just(((byte[]) args[1]).clone()).subscribeOn(Schedulers.single())
                                    .doOnSuccess(frame -> Schedulers.single().scheduleDirect(
                                            () -> notifications.onNext(answer(frame)), 5, TimeUnit.MILLISECONDS));
                        case "toString":
                            return "KettleConnection " + mac;
                        // Any other call, such as a read or an MTU request, throws here; the real
                        // connection serves them.
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
    }

    private List<BluetoothGattService> services() {
        BluetoothGattService uart = new BluetoothGattService(UART, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        uart.addCharacteristic(new BluetoothGattCharacteristic(UART_WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        uart.addCharacteristic(new BluetoothGattCharacteristic(UART_NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0));
        List<BluetoothGattService> list = new ArrayList<>();
        list.add(new BluetoothGattService(GAP, BluetoothGattService.SERVICE_TYPE_PRIMARY));
        list.add(uart);
        return list;
    }

    private synchronized byte[] answer(byte[] frame) {
        byte seq = frame[1], cmd = frame[2];
        byte[] payload = Arrays.copyOfRange(frame, 3, frame.length - 1);
        byte[] result;
        if (cmd == (byte) 0xFF) {
            authorized = payload.length == 8 && (pairing || Arrays.equals(payload, key));
            if (authorized) key = payload;
            result = new byte[]{(byte) (authorized ? 2 : 0)};
        } else if (!authorized) {
            result = new byte[]{0};
        } else if (cmd == 0x06) {
            result = state;
        } else {
            state = payload;
            result = new byte[]{1};
        }
        byte[] reply = new byte[result.length + 4];
        reply[0] = 0x55;
        reply[1] = seq;
        reply[2] = cmd;
        System.arraycopy(result, 0, reply, 3, result.length);
        reply[reply.length - 1] = (byte) 0xAA;
        return reply;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getMacAddress() {
        return mac;
    }

    /**
     * This and the overrides below throw, though the real device answers them.
     */
    @Override
    public Observable<RxBleConnection> establishConnection(boolean autoConnect, Timeout timeout) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<RxBleConnection.RxBleConnectionState> observeConnectionStateChanges() {
        throw new UnsupportedOperationException();
    }

    @Override
    public RxBleConnection.RxBleConnectionState getConnectionState() {
        throw new UnsupportedOperationException();
    }

    @Override
    public BluetoothDevice getBluetoothDevice() {
        throw new UnsupportedOperationException();
    }
}
