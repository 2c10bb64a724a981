package com.quarera.gateway.data;

import static com.quarera.accountprovider.AccountTestSupport.PASSWORD;
import static com.quarera.accountprovider.AccountTestSupport.newUser;
import static com.quarera.accountprovider.AccountTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quarera.accountprovider.AccountTestSupport;
import com.quarera.accountprovider.data.account.AccountClient;
import com.quarera.gateway.BuildConfig;
import com.quarera.gateway.domain.entity.Device;
import com.quarera.gateway.domain.entity.UserDevice;

import io.reactivex.Completable;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;

import dagger.android.HasServiceInjector;
import stubs.content.ContentServer;

/**
 * Starts the app against the account and content stand-ins, and reaches the objects that App's
 * DaggerAppComponent joined: App keeps only its injectors, so the component is found behind them.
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
        Object component = field(factories.values().iterator().next(), "this$0");
        return ((Provider<T>) field(component, provider)).get();
    }

    private static Object field(Object owner, String name) throws Exception {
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
        Request request = new Request.Builder().url(BuildConfig.SERVER_BASE_URL + path)
                .method(method, json == null ? null : RequestBody.create(MediaType.get("application/json"), json)).build();
        try (Response response = AccountClient.INSTANCE.getPrivateOkHttp().newCall(request).execute()) {
            assertEquals(path, 200, response.code());
            return JsonParser.parseString(response.body().string());
        }
    }

    public static UserDevice device(String address, int catalogId, String name, int localState) {
        UserDevice device = new UserDevice();
        device.mAddress = address;
        device.mDevice = new Device(catalogId);
        device.mName = name;
        device.mPairToken = new byte[8];
        device.mLocalState = localState;
        return device;
    }

    public static void await(Completable completable) {
        assertTrue("timed out", completable.blockingAwait(10, TimeUnit.SECONDS));
    }

    private GatewayTestSupport() {
    }
}
