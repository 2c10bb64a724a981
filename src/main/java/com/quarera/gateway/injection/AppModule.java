/*
 * Dagger module that builds the app-wide objects: Context, shared preferences, two OkHttp clients,
 * Retrofit with its push API, the account client, FCM token sender, preference repository, Google
 * Play helpers, analytics and named build constants. The network chain runs from the base OkHttp
 * client through AccountClient.init and the private client to Retrofit, PushServiceApi and
 * FcmTokenSender. Dagger's dependency graph enforces that order. Most providers are @PerApp; the
 * unscoped ones run on every injection.
 */
package com.quarera.gateway.injection;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.GsonBuilder;
import com.quarera.accountprovider.data.account.AccountClient;
import com.quarera.accountprovider.data.account.AccountParams;
import com.quarera.gateway.BuildConfig;
import com.quarera.gateway.Config;
import com.quarera.gateway.core.injectionmisc.PerApp;
import com.quarera.gateway.data.source.contentserver.api.PushServiceApi;
import com.quarera.gateway.data.source.contentserver.deserializator.DeviceSerializer;
import com.quarera.gateway.data.source.contentserver.deserializator.UserDeviceDeserializer;
import com.quarera.gateway.data.source.contentserver.interceptors.CommonInterceptor;
import com.quarera.gateway.data.source.preferences.PreferenceRepositoryImpl;
import com.quarera.gateway.data.source.push.FcmTokenSender;
import com.quarera.gateway.domain.entity.Device;
import com.quarera.gateway.domain.entity.UserDevice;
import com.quarera.gateway.domain.interfaces.AuthChecker;
import com.quarera.gateway.domain.interfaces.PreferenceRepository;

import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Named;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
public class AppModule {

    /**
     * Configures the process-wide AccountClient.INSTANCE with the account and token types from
     * Config and with the base client, not the private one. Each call of this method runs init
     * again on the same object.
     */
    @PerApp
    @Provides
    AccountClient provideAccountClient(Context context, @Named("BASE_OK_HTTP_CLIENT") OkHttpClient okHttpClient) {
        AccountClient accountClient = AccountClient.INSTANCE;
        accountClient.init(context,
                new AccountParams(Config.ACCOUNT_TYPE, Config.AUTH_TOKEN_TYPE),
                okHttpClient);
        return accountClient;
    }

    /**
     * Unscoped: every injection calls getInstance() again.
     */
    @Provides
    GoogleApiAvailability provideGoogleApiAvailability() {
        return GoogleApiAvailability.getInstance();
    }

    @PerApp
    @Provides
    GcmNetworkManager provideGcmNetworkManager(Context context) {
        return GcmNetworkManager.getInstance(context);
    }

    @PerApp
    @Provides
    SharedPreferences provideSharedPreferences(Context context) {
        // Dots are removed from the package name, so "com.quarera.gateway" becomes
        // "comquareragateway". Changing this opens a different file, and values already stored
        // are not read.
        return context.getSharedPreferences(BuildConfig.APPLICATION_ID.replace(".", ""), Context.MODE_PRIVATE);
    }

    @PerApp
    @Provides
    FirebaseAnalytics provideFirebaseAnalytics(Context context) {
        return FirebaseAnalytics.getInstance(context);
    }

    /**
     * Base client with no account handling: CommonInterceptor receives the application id and
     * context, and the Config timeouts are read as milliseconds.
     */
    @PerApp
    @Provides
    @Named("BASE_OK_HTTP_CLIENT")
    OkHttpClient provideBaseOkHttpClient(Context context) {
        return new OkHttpClient.Builder()
                .addInterceptor(new CommonInterceptor(BuildConfig.APPLICATION_ID, context))
                .connectTimeout(Config.CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(Config.READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Taking AccountClient as a parameter makes Dagger run provideAccountClient, and so init,
     * before getPrivateOkHttp is called.
     */
    @PerApp
    @Provides
    @Named("PRIVATE_OK_HTTP_CLIENT")
    OkHttpClient providePrivateOkHttpClient(AccountClient accountClient) {
        return accountClient.getPrivateOkHttp();
    }

    /**
     * Uses the private client, so every call made through this Retrofit passes through whatever
     * AccountClient has configured on that client.
     */
    @PerApp
    @Provides
    Retrofit provideRetrofit(@Named("PRIVATE_OK_HTTP_CLIENT") OkHttpClient okHttpClient) {
        // The Gson instance registers the custom adapters for UserDevice and Device, so request
        // and response bodies of those types go through them.
        GsonConverterFactory converterFactory = GsonConverterFactory.create(new GsonBuilder()
                .registerTypeAdapter(UserDevice.class, new UserDeviceDeserializer())
                .registerTypeAdapter(Device.class, new DeviceSerializer())
                .create());

        // RxJava2CallAdapterFactory lets API interfaces such as PushServiceApi return RxJava 2
        // types; Retrofit rejects a baseUrl that does not end in a slash.
        return new Retrofit.Builder()
                .baseUrl(BuildConfig.SERVER_BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    @PerApp
    @Provides
    PushServiceApi providePushServiceApi(Retrofit retrofit) {
        return retrofit.create(PushServiceApi.class);
    }

    @PerApp
    @Provides
    FcmTokenSender provideFcmTokenSender(PushServiceApi pushServiceApi, PreferenceRepository preferenceRepository, AuthChecker authChecker) {
        return new FcmTokenSender(pushServiceApi, preferenceRepository, authChecker, BuildConfig.VERSION_NAME, BuildConfig.APPLICATION_ID, BuildConfig.VERSION_CODE);
    }

    /**
     * The repository works on the SharedPreferences file provided above and also receives
     * BuildConfig.DEV_SGW_ID.
     */
    @PerApp
    @Provides
    PreferenceRepository providePreferenceRepository(SharedPreferences sharedPreferences) {
        return new PreferenceRepositoryImpl(sharedPreferences, BuildConfig.DEV_SGW_ID);
    }

    /**
     * Context is the Application itself, so every object built from it holds the application
     * context and not an activity.
     */
    @PerApp
    @Provides
    Context provideContext(Application application) {
        return application;
    }

    @Provides
    @Named("APPLICATION_ID")
    String provideApplicationId() {
        return BuildConfig.APPLICATION_ID;
    }

    @Provides
    @Named("VERSION_NAME")
    String provideVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    @Provides
    @Named("VERSION_CODE")
    int provideVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    @Provides
    @Named("MQTT_BROKER")
    String provideMqttBroker() {
        return Config.MQTT_BROKER;
    }
}
