/*
 * Shared helpers for the gateway's Robolectric tests. They start the app with its account and
 * content servers, reach objects in the running Dagger graph by reflection, sign users in, call
 * the content server directly, build sample devices, and drive the gateway screen and its service.
 * A test calls startApp first and component next, then signedInUser or openGateway before anything
 * that needs a session. The account helpers (newUser, signIn, idle, waitFor) come from
 * AccountTestSupport, and the helpers here build on its state.
 */
package com.quarera.gateway;

import static com.quarera.accountprovider.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quarera.accountprovider.AccountTestSupport;
import com.quarera.accountprovider.data.account.AccountClient;
import com.quarera.gateway.domain.entity.Device;
import com.quarera.gateway.domain.entity.UserDevice;
import com.quarera.gateway.presentation.GatewayActivity;
import com.quarera.gateway.presentation.gateway.GatewayService;

import dagger.android.HasServiceInjector;

import io.reactivex.Completable;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.content.ContentServer;

/**
 * Starts the app against the account and content stand-ins as a person reaches it (signed in, the
 * gateway named), and reaches the objects that App's DaggerAppComponent joined: App keeps only its
 * injectors, so the component is found behind them.
 */
public final class GatewayTestSupport {

    /**
     * Each test is a fresh app process: the test classes run with @LazyApplication(ON), so that App
     * is created here, after AccountTestSupport.startApp has dropped what an earlier test's App
     * built in the account library (App's component keeps the private client it is given).
     */
    public static void startApp() throws Exception {
        AccountTestSupport.startApp();
        ContentServer.start();
    }

    /** The instance that the running App's component provides under the given provider field. */
    @SuppressWarnings("unchecked")
    public static <T> T component(String provider) throws Exception {
        Object injector = ((HasServiceInjector) RuntimeEnvironment.getApplication()).serviceInjector();
        Map<?, ?> factories = (Map<?, ?>) field(injector, "injectorFactories");
        // Any factory leads to the component: this$0 is the field Java gives an inner class for
        // its enclosing instance, so the first map value's this$0 is taken as the component. An
        // empty map throws NoSuchElementException here.
        Object component = field(factories.values().iterator().next(), "this$0");
        // The name must match a Provider field of the component exactly, such as gatewayDatabase;
        // get() then yields the object the app itself is given.
        return ((Provider<T>) field(component, provider)).get();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the object's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** A new user of the account stand-in, signed in; returns the user (and account) name. */
    public static String signedInUser() {
        String name = newUser();
        signIn(name, PASSWORD);
        return name;
    }

    /** A call of the content server as the signed-in user, through the client the app uses; answers its JSON. */
    public static JsonElement api(String method, String path, String json) throws Exception {
        // The path is appended to SERVER_BASE_URL unchanged, so callers pass it without a leading
        // slash, as in api/device/user. A null json sends no body, which OkHttp requires for GET.
        Request request = new Request.Builder().url(BuildConfig.SERVER_BASE_URL + path)
                .method(method, json == null ? null : RequestBody.create(MediaType.get("application/json"), json)).build();
        try (Response response = AccountClient.INSTANCE.getPrivateOkHttp().newCall(request).execute()) {
            // Any status other than 200 fails the test with the path as its message, which names
            // the failing call.
            assertEquals(path, 200, response.code());
            return JsonParser.parseString(response.body().string());
        }
    }

    public static UserDevice device(String address, int catalogId, String name, int localState) {
        UserDevice device = new UserDevice();
        device.mAddress = address;
        device.mDevice = new Device(catalogId);
        device.mName = name;
        // A fresh eight-byte array, so the token field is never null when a test stores the
        // record; the catalog entry built above holds only its id.
        device.mPairToken = new byte[8];
        device.mLocalState = localState;
        return device;
    }

    public static void await(Completable completable) {
        // blockingAwait returns false when the time runs out and rethrows the Completable's error,
        // so a hang fails with "timed out" after ten seconds instead of stalling the test.
        assertTrue("timed out", completable.blockingAwait(10, TimeUnit.SECONDS));
    }

    /** Signs a new user in and opens the gateway screen; returns its controller. */
    public static ActivityController<GatewayActivity> openGateway(String gatewayName) {
        signedInUser();
        return openGatewayScreen(gatewayName);
    }

    /** Opens the gateway screen for the signed-in user, naming the gateway in its first dialog. */
    public static ActivityController<GatewayActivity> openGatewayScreen(String gatewayName) {
        ActivityController<GatewayActivity> controller = Robolectric.buildActivity(GatewayActivity.class).setup();
        idle();
        // The latest dialog is taken as the naming dialog; if the screen showed none,
        // getLatestDialog returns null and the next line fails.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(gatewayName);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> gatewayName.contentEquals(controller.get().getTitle()));
        return controller;
    }

    /**
     * The running gateway service, reached through its binder as the screen reaches it. The binding
     * is let go at once, so that the service still ends when the screen and the user let it go.
     */
    public static GatewayService gatewayService() {
        GatewayService[] service = new GatewayService[1];
        Context app = RuntimeEnvironment.getApplication();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service[0] = (GatewayService) ((GatewayService.LocalBinder) binder).getScanner();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // Flag 0 leaves out BIND_AUTO_CREATE, so this bind never creates the service. It must
        // already be running, started by an open gateway screen, or the wait below cannot succeed.
        app.bindService(new Intent(app, GatewayService.class), connection, 0);
        waitFor(() -> service[0] != null);
        app.unbindService(connection);
        return service[0];
    }

    /** The screen's device list, laid out as on a phone, so that its rows exist. */
    public static RecyclerView deviceList(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_devices);
        // Measured at exactly 1080 by 1920 pixels and laid out from the origin, the RecyclerView
        // creates child views for its items. Without a layout pass it has no children, and row
        // lookups find nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private GatewayTestSupport() {
    }
}
