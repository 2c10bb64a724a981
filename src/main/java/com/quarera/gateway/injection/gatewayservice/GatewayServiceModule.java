/*
 * Supplies the gateway service's shared infrastructure: a BLE client built from the Context, a
 * Jackson ObjectMapper backed by CBOR, MQTT connection options, and a BluetoothRepository chosen
 * by Android API level. Every provider is scoped to PerGatewayService, so each object is created
 * once per service injector and reused. The BluetoothRepository provider depends on the
 * RxBleClient from this same module.
 */
package com.quarera.gateway.injection.gatewayservice;

import android.content.Context;
import android.os.Build;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.cbor.CBORFactory;
import com.polidea.rxandroidble2.RxBleClient;
import com.quarera.gateway.core.injectionmisc.PerGatewayService;
import com.quarera.gateway.data.source.bluetooth.BluetoothRepositoryApi18;
import com.quarera.gateway.data.source.bluetooth.BluetoothRepositoryApi21;
import com.quarera.gateway.data.source.bluetooth.GlobalBleScanCache;
import com.quarera.gateway.domain.interfaces.BluetoothRepository;
import com.quarera.gateway.domain.r4sgateway.DeviceConnectionStateWatcher;

import dagger.Provides;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

@dagger.Module
public class GatewayServiceModule {

    @PerGatewayService
    @Provides
    RxBleClient provideRxBleClient(Context context) {
        return RxBleClient.create(context);
    }

    @PerGatewayService
    @Provides
    ObjectMapper provideObjectMapper() {
        // With CBORFactory, the mapper reads and writes binary CBOR rather than JSON text.
        return new ObjectMapper(new CBORFactory());
    }

    @PerGatewayService
    @Provides
    MqttConnectOptions provideMqttConnectOptions() {
        final MqttConnectOptions options = new MqttConnectOptions();
        // With a clean session, the broker keeps no subscriptions or queued messages from earlier
        // connections.
        options.setCleanSession(true);
        options.setUserName("<MQTT_USERNAME>");
        options.setPassword("<MQTT_PASSWORD>".toCharArray());
        // The keep-alive interval is in seconds, so the client and broker exchange pings after 20
        // idle seconds.
        options.setKeepAliveInterval(20);
        // At most 32 QoS 1 or QoS 2 messages can be awaiting acknowledgement at one time.
        options.setMaxInflight(32);

        return options;
    }

    @PerGatewayService
    @Provides
    BluetoothRepository provideBluetoothRepository(RxBleClient client, DeviceConnectionStateWatcher watcher,
                                                   GlobalBleScanCache cache) {
        // For example, SDK_INT 19 gets BluetoothRepositoryApi18, while 21 or higher gets
        // BluetoothRepositoryApi21; both receive the same three collaborators.
        if (Build.VERSION.SDK_INT < 21)
            return new BluetoothRepositoryApi18(client, watcher, cache);
        else
            return new BluetoothRepositoryApi21(client, watcher, cache);
    }
}
