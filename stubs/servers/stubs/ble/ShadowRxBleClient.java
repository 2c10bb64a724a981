/*
 * Robolectric shadow of RxAndroidBle's RxBleClient.create: where the app builds its BLE client
 * (GatewayServiceModule), it gets the stand-in client StandInBleClient instead of one on Android's
 * Bluetooth stack. Runs name it in @Config(shadows = ...).
 */
package stubs.ble;

import android.content.Context;

import com.polidea.rxandroidble2.RxBleClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(RxBleClient.class)
public class ShadowRxBleClient {

    @Implementation
    protected static RxBleClient create(Context context) {
        return new StandInBleClient(context);
    }
}
