/*
 * The program's start on this machine (stubs/start, named in the README): Robolectric, standing in
 * for Android as the app's host, runs App and its launcher activity against the account and
 * content stand-ins, the BLE stand-in and the mosquitto broker. A person's account and devices are
 * made on the servers first; then the person signs in on the sign-in screen, names the gateway
 * and turns it on. Each screen it opens is written as a text dump of its views to target/start/.
 */
package stubs.start;

import static com.quarera.accountprovider.AccountTestSupport.click;
import static com.quarera.accountprovider.AccountTestSupport.idle;
import static com.quarera.accountprovider.AccountTestSupport.type;
import static com.quarera.accountprovider.AccountTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarera.accountprovider.account.activity.AccountActivity;
import com.quarera.gateway.BuildConfig;
import com.quarera.gateway.R;
import com.quarera.gateway.presentation.GatewayActivity;
import com.quarera.gateway.presentation.SplashScreenActivity;
import com.quarera.gateway.presentation.gateway.GatewayService;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import stubs.account.AccountServer;
import stubs.ble.KettleDevice;
import stubs.ble.ShadowRxBleClient;
import stubs.ble.StandInBleClient;
import stubs.content.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRxBleClient.class)
@LazyApplication(LazyLoad.ON)
public class StartApp {

    private static final String EMAIL = "cook@kitchen.example";
    private static final String PASSWORD = "kettle-42";
    private static final File OUT = new File("target/start");

    private final OkHttpClient http = new OkHttpClient();
    private int screens;

    @Test
    public void start() throws Exception {
        AccountServer.start();
        ContentServer.start();
        OUT.mkdirs();
        String token = post(System.getProperty("quarera.account.server") + "headless/register", null,
                "{\"username\":\"cook\",\"email\":\"" + EMAIL + "\",\"password\":\"" + PASSWORD + "\"}")
                .get("access_token").getAsString();
        post(BuildConfig.SERVER_BASE_URL + "api/device/user/1", token, "{\"address\":\"C0:FF:EE:00:00:01\",\"name\":\"Kettle\"}");
        post(BuildConfig.SERVER_BASE_URL + "api/device/user/2", token, "{\"address\":\"C0:FF:EE:00:00:02\",\"name\":\"Multicooker\"}");

        // The phone: the app may use the location, Bluetooth is on, the network is up, a kettle is near.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter.getDefaultAdapter().enable();
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StandInBleClient.inRange(new KettleDevice("C0:FF:EE:00:00:01", "Kettle", -61));

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        idle();
        AccountActivity signIn = Robolectric.buildActivity(AccountActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        idle();
        dump("sign-in", signIn);
        type(signIn, com.quarera.accountprovider.R.id.et_username, EMAIL);
        type(signIn, com.quarera.accountprovider.R.id.et_password, PASSWORD);
        click(signIn, com.quarera.accountprovider.R.id.cb_accept);
        dump("sign-in-filled", signIn);
        click(signIn, com.quarera.accountprovider.R.id.btn_sign_in);
        waitFor(splash::isFinishing);

        GatewayActivity gateway = Robolectric.buildActivity(GatewayActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        idle();
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) nameDialog.findViewById(R.id.et_name)).setText("Kitchen gateway");
        dump("gateway-name", gateway);
        nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Kitchen gateway".contentEquals(gateway.getTitle()));
        dump("gateway-off", gateway);

        boolean[] brokerConnected = new boolean[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                brokerConnected[0] = true;
            }
        }, new IntentFilter(GatewayService.ON_BROKER_CONNECTED));
        click(gateway, R.id.btn_turn_on_off);
        waitFor(() -> brokerConnected[0] && rows(gateway) >= 2 && rssiShown(gateway));
        dump("gateway-on", gateway);
        System.out.println("The gateway is on and connected to the broker at " + com.quarera.gateway.Config.MQTT_BROKER
                + "; its screen is open, and what it showed is in " + OUT.getAbsolutePath());
    }

    private JsonObject post(String url, String token, String json) throws IOException {
        Request.Builder request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.get("application/json"), json));
        if (token != null) request.header("Authorization", "Bearer " + token);
        try (Response response = http.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) throw new IOException(url + ": " + response.code());
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_devices);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static int rows(Activity activity) {
        return list(activity).getChildCount();
    }

    private static boolean rssiShown(Activity activity) {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            View rssi = list.getChildAt(i).findViewById(R.id.rssi_view);
            if (rssi != null && rssi.getVisibility() == View.VISIBLE) return true;
        }
        return false;
    }

    /** Writes the visible views of the activity, and of the dialog over it, to the next file. */
    private void dump(String name, Activity activity) throws IOException {
        File file = new File(OUT, String.format("%02d-%s.txt", ++screens, name));
        try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8.name())) {
            out.println(activity.getClass().getSimpleName() + ", title \"" + activity.getTitle() + "\"");
            dump(out, activity.getWindow().getDecorView(), "");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                out.println("dialog:");
                dump(out, dialog.getWindow().getDecorView(), "");
            }
        }
        System.out.println("screen " + file);
    }

    private static void dump(PrintWriter out, View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView && ((TextView) view).getText().length() > 0
                ? " \"" + ((TextView) view).getText() + "\"" : "";
        out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(out, ((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
