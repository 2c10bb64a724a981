/*
 * Stand-in for the cloud side that commands a gateway (a server that commands other machines): an
 * MQTT client (Paho) on the gateway's topics r4s/1/<gwId>/.. that does what a remote client does:
 * requests a session, pings, asks to connect a device, sends tx bytes, reads rx, disconnects and
 * ends the session. Payloads are CBOR where the gateway reads or writes CBOR. Its main runs one such
 * session against the first gateway that announces itself on the broker (quarera.mqtt.broker).
 */
package stubs.mqtt;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.cbor.CBORFactory;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class RemoteClient implements AutoCloseable {

    private final ObjectMapper cbor = new ObjectMapper(new CBORFactory());
    private final Map<String, BlockingQueue<byte[]>> received = new ConcurrentHashMap<>();
    private final MqttClient client;
    private final String prefix;

    public RemoteClient(String broker, String gatewayId) throws MqttException {
        prefix = "r4s/1/" + gatewayId + "/";
        client = new MqttClient(broker, "remote-" + UUID.randomUUID(), new MemoryPersistence());
        client.connect();
        client.subscribe(prefix + "#", 1,
                (topic, message) -> queue(topic.substring(prefix.length())).add(message.getPayload()));
    }

    private BlockingQueue<byte[]> queue(String topic) {
        return received.computeIfAbsent(topic, t -> new LinkedBlockingQueue<>());
    }

    /** The next message on a topic below r4s/1/<gwId>/, or null when none comes in time. */
    public byte[] next(String topic, long millis) throws InterruptedException {
        return queue(topic).poll(millis, TimeUnit.MILLISECONDS);
    }

    public <T> T cbor(byte[] payload, Class<T> type) throws IOException {
        return payload == null ? null : cbor.readValue(payload, type);
    }

    public void publish(String topic, byte[] payload) throws MqttException {
        client.publish(prefix + topic, payload, 1, false);
    }

    /** Asks for a session under a fresh secret; the session id, or null. */
    public String requestSession(long millis) throws Exception {
        String secret = UUID.randomUUID().toString().replace("-", "");
        publish("session/request", cbor.writeValueAsBytes(secret));
        return cbor(next("session/" + secret + "/id", millis), String.class);
    }

    /** Pings once; false when no pong came in time. */
    public boolean ping(String session, long millis) throws Exception {
        received.remove("session/" + session + "/pong");
        publish("session/" + session + "/ping", new byte[]{1});
        return next("session/" + session + "/pong", millis) != null;
    }

    public void endSession(String session) throws MqttException {
        publish("session/" + session + "/end", new byte[]{1});
    }

    public void connectDevice(String deviceId, String session, boolean connect) throws Exception {
        publish("devices/" + deviceId + "/session/" + session + "/control/connect", cbor.writeValueAsBytes(connect));
    }

    /** The next connection status of a device in a session (Connecting, Connected, ..), or null. */
    public String status(String deviceId, String session, long millis) throws Exception {
        return cbor(next("devices/" + deviceId + "/session/" + session + "/state/connection_status", millis), String.class);
    }

    public Integer error(String deviceId, String session, long millis) throws Exception {
        return cbor(next("devices/" + deviceId + "/session/" + session + "/state/error", millis), Integer.class);
    }

    /** The device's services: index to uuid bytes. */
    public Map<?, ?> services(String deviceId, String session, long millis) throws Exception {
        return cbor(next("devices/" + deviceId + "/session/" + session + "/services", millis), Map.class);
    }

    public void tx(String deviceId, String session, String service, byte[] frame) throws MqttException {
        publish("devices/" + deviceId + "/session/" + session + "/services/" + service + "/properties/tx", frame);
    }

    public byte[] rx(String deviceId, String session, String service, long millis) throws InterruptedException {
        return next("devices/" + deviceId + "/session/" + session + "/services/" + service + "/properties/rx", millis);
    }

    /** A scanned device's info {identifier, name, paired, rssi, vendor}; empty when it went unseen. */
    public Map<?, ?> deviceInfo(String deviceId, long millis) throws Exception {
        byte[] payload = next("devices/" + deviceId + "/info", millis);
        return payload == null ? null : payload.length == 0 ? Collections.emptyMap() : cbor(payload, Map.class);
    }

    @Override
    public void close() throws MqttException {
        client.disconnect();
        client.close();
    }

    /** The id of the first gateway whose retained info is on the broker, or null. */
    static String findGateway(String broker, long millis) throws Exception {
        BlockingQueue<String> ids = new LinkedBlockingQueue<>();
        MqttClient finder = new MqttClient(broker, "finder-" + UUID.randomUUID(), new MemoryPersistence());
        finder.connect();
        finder.subscribe("r4s/1/+/info", 1, (topic, message) -> {
            if (message.getPayload().length > 0) ids.add(topic.split("/")[2]);
        });
        String id = ids.poll(millis, TimeUnit.MILLISECONDS);
        finder.disconnect();
        finder.close();
        return id;
    }

    /** Runs one session: connects the first device the gateway publishes and reads its state. */
    public static void main(String[] args) throws Exception {
        String broker = System.getProperty("quarera.mqtt.broker", "tcp://127.0.0.1:18830");
        String gateway = findGateway(broker, 60_000);
        if (gateway == null) throw new IllegalStateException("no gateway on " + broker);
        try (RemoteClient remote = new RemoteClient(broker, gateway)) {
            String session = remote.requestSession(10_000);
            System.out.println("gateway " + gateway + ", session " + session);
            String device = null;
            for (int i = 0; i < 12 && device == null; i++) {
                remote.ping(session, 5_000);
                device = remote.received.keySet().stream().filter(t -> t.matches("devices/\\w+/info"))
                        .map(t -> t.split("/")[1]).findFirst().orElse(null);
                if (device == null) Thread.sleep(5_000);
            }
            if (device == null) throw new IllegalStateException("no device published");
            remote.connectDevice(device, session, true);
            for (String s = ""; s != null && !s.equals("Connected") && !s.equals("Disconnected"); ) {
                s = remote.status(device, session, 30_000);
                System.out.println("device " + device + ": " + s);
            }
            Map<?, ?> services = remote.services(device, session, 1_000);
            String uart = services == null || services.isEmpty() ? "0" : String.valueOf(services.keySet().iterator().next());
            remote.tx(device, session, uart, new byte[]{0x55, 0x01, 0x06, (byte) 0xAA});
            System.out.println("rx " + Arrays.toString(remote.rx(device, session, uart, 5_000)));
            remote.connectDevice(device, session, false);
            remote.endSession(session);
        }
    }
}
