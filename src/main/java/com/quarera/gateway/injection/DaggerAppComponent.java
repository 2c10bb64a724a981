/*
 * Wires the application's object graph by hand from Dagger providers: one root component holds
 * app-wide memoized providers, and nested components are made per injected activity, service,
 * broadcast receiver and fragment. Nested components read the root's fields and add their own.
 * inject(App) hands the application three dispatchers keyed by class, plus the push sender
 * interactor. When a dispatcher is asked to inject an instance, it looks up a builder provider by
 * the instance's class, seeds and builds a fresh nested component, then calls its inject method;
 * GatewayActivity's component repeats this one level down for four fragment types. Root fields are
 * set in initialize in dependency order, and nested components read them only after that has
 * finished.
 */
package com.quarera.gateway.injection;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.polidea.rxandroidble2.RxBleClient;
import com.quarera.accountprovider.data.account.AccountClient;
import com.quarera.gateway.App;
import com.quarera.gateway.App_MembersInjector;
import com.quarera.gateway.auth.AuthCheckerImpl;
import com.quarera.gateway.auth.AuthCheckerImpl_Factory;
import com.quarera.gateway.core.analytic.Analytics;
import com.quarera.gateway.core.analytic.Analytics_Factory;
import com.quarera.gateway.core.analytic.provider.AnalyticProviderFactory;
import com.quarera.gateway.core.analytic.provider.AnalyticProviderFactory_Factory;
import com.quarera.gateway.data.AddedTokenSync;
import com.quarera.gateway.data.AddedTokenSync_Factory;
import com.quarera.gateway.data.DeviceRepository;
import com.quarera.gateway.data.DeviceRepository_Factory;
import com.quarera.gateway.data.UserDeviceRepositoryImpl;
import com.quarera.gateway.data.UserDeviceRepositoryImpl_Factory;
import com.quarera.gateway.data.source.bluetooth.GlobalBleScanCache;
import com.quarera.gateway.data.source.bluetooth.GlobalBleScanCache_Factory;
import com.quarera.gateway.data.source.contentserver.DeviceSourceServer;
import com.quarera.gateway.data.source.contentserver.DeviceSourceServer_Factory;
import com.quarera.gateway.data.source.contentserver.UserDeviceSourceServer;
import com.quarera.gateway.data.source.contentserver.UserDeviceSourceServer_Factory;
import com.quarera.gateway.data.source.contentserver.UserDeviceSynchronizer;
import com.quarera.gateway.data.source.contentserver.UserDeviceSynchronizer_Factory;
import com.quarera.gateway.data.source.contentserver.api.PushServiceApi;
import com.quarera.gateway.data.source.database.AddedTokenRepositoryImpl;
import com.quarera.gateway.data.source.database.AddedTokenRepositoryImpl_Factory;
import com.quarera.gateway.data.source.database.CommitSourceDatabase;
import com.quarera.gateway.data.source.database.CommitSourceDatabase_Factory;
import com.quarera.gateway.data.source.database.DeviceSourceDatabase;
import com.quarera.gateway.data.source.database.DeviceSourceDatabase_Factory;
import com.quarera.gateway.data.source.database.GatewayDatabase;
import com.quarera.gateway.data.source.database.GatewayDatabase_Factory;
import com.quarera.gateway.data.source.database.UserDeviceSourceDatabase;
import com.quarera.gateway.data.source.database.UserDeviceSourceDatabase_Factory;
import com.quarera.gateway.data.source.mqtt.MqttRepositoryImpl;
import com.quarera.gateway.data.source.mqtt.MqttRepositoryImpl_Factory;
import com.quarera.gateway.data.source.mqtt.base.MqttCoreImpl;
import com.quarera.gateway.data.source.mqtt.base.MqttCoreImpl_Factory;
import com.quarera.gateway.data.source.mqtt.base.MqttCoreOptimized;
import com.quarera.gateway.data.source.mqtt.base.MqttCoreOptimized_Factory;
import com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.SGatewayImpl;
import com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.SGatewayImpl_Factory;
import com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.deviceconnection.DeviceConnectionWatcher;
import com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.deviceconnection.DeviceConnectionWatcher_Factory;
import com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.scan.ScanLogic;
import com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.scan.ScanLogic_Factory;
import com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.session.SessionWatcher;
import com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.session.SessionWatcher_Factory;
import com.quarera.gateway.data.source.push.FcmListenerService;
import com.quarera.gateway.data.source.push.FcmListenerService_MembersInjector;
import com.quarera.gateway.data.source.push.FcmRepository;
import com.quarera.gateway.data.source.push.FcmRepository_Factory;
import com.quarera.gateway.data.source.push.FcmTokenSender;
import com.quarera.gateway.data.source.sync.DataSchemeHolder;
import com.quarera.gateway.data.source.sync.DataSchemeHolder_Factory;
import com.quarera.gateway.data.source.sync.SyncLogicRepositoryImpl;
import com.quarera.gateway.data.source.sync.SyncLogicRepositoryImpl_Factory;
import com.quarera.gateway.data.source.sync.SyncScheduler;
import com.quarera.gateway.data.source.sync.SyncScheduler_Factory;
import com.quarera.gateway.data.source.sync.SyncService;
import com.quarera.gateway.data.source.sync.SyncService_MembersInjector;
import com.quarera.gateway.data.source.system.SystemResourcesRepositoryImpl;
import com.quarera.gateway.data.source.system.SystemResourcesRepositoryImpl_Factory;
import com.quarera.gateway.domain.interfaces.AuthChecker;
import com.quarera.gateway.domain.interfaces.BluetoothRepository;
import com.quarera.gateway.domain.interfaces.PreferenceRepository;
import com.quarera.gateway.domain.push.PushSenderInteractor;
import com.quarera.gateway.domain.push.PushSenderInteractor_Factory;
import com.quarera.gateway.domain.r4sgateway.DeviceConnectionStateWatcher;
import com.quarera.gateway.domain.r4sgateway.DeviceConnectionStateWatcher_Factory;
import com.quarera.gateway.domain.r4sgateway.GatewayInteractor;
import com.quarera.gateway.domain.r4sgateway.GatewayInteractor_Factory;
import com.quarera.gateway.domain.r4sgateway.TransportBridgeFactory;
import com.quarera.gateway.domain.r4sgateway.TransportBridgeFactory_Factory;
import com.quarera.gateway.domain.r4sgateway.errorhandling.GatewayErrorHandler;
import com.quarera.gateway.domain.r4sgateway.errorhandling.GatewayErrorHandler_Factory;
import com.quarera.gateway.domain.userdeviceslist.UserDevicesInteractor;
import com.quarera.gateway.domain.userdeviceslist.UserDevicesInteractor_Factory;
import com.quarera.gateway.injection.gatewayactivity.GatewayActivityModule;
import com.quarera.gateway.injection.gatewayactivity.GatewayActivityModule_ProvideActivityContextFactory;
import com.quarera.gateway.injection.gatewayactivity.GatewayActivityModule_ProvideContainerIdFactory;
import com.quarera.gateway.injection.gatewayactivity.GatewayActivityModule_ProvideFragmentManagerFactory;
import com.quarera.gateway.injection.gatewayactivity.GatewayActivityModule_ProvideRxPermissionsFactory;
import com.quarera.gateway.injection.gatewayactivity.GatewayActivityProvider_ContributeGatewayActivity;
import com.quarera.gateway.injection.gatewayactivity.helpfragment.HelpFragmentProvider_ProvideHelpFragment;
import com.quarera.gateway.injection.gatewayactivity.settingsfragment.SettingsFragmentProvider_ProvideSettingsFragment;
import com.quarera.gateway.injection.gatewayactivity.update.AppUpdateInfoProvider_ContributesGatewayUpdateInfoFragment;
import com.quarera.gateway.injection.gatewayactivity.userdevicesfragment.UserDevicesFragmentProvider_ContributeUserDevicesFragment;
import com.quarera.gateway.injection.gatewayservice.GatewayServiceModule;
import com.quarera.gateway.injection.gatewayservice.GatewayServiceModule_ProvideBluetoothRepositoryFactory;
import com.quarera.gateway.injection.gatewayservice.GatewayServiceModule_ProvideMqttConnectOptionsFactory;
import com.quarera.gateway.injection.gatewayservice.GatewayServiceModule_ProvideObjectMapperFactory;
import com.quarera.gateway.injection.gatewayservice.GatewayServiceModule_ProvideRxBleClientFactory;
import com.quarera.gateway.injection.gatewayservice.GatewayServiceProvider_ContributeGatewayService;
import com.quarera.gateway.injection.splashscreenactivity.SplashScreenProvider_ContributeSplashScreenActivity;
import com.quarera.gateway.injection.syncservice.SyncServiceProvider_ContributeSyncService;
import com.quarera.gateway.presentation.GatewayActivity;
import com.quarera.gateway.presentation.GatewayActivityPresenter;
import com.quarera.gateway.presentation.GatewayActivityPresenter_Factory;
import com.quarera.gateway.presentation.GatewayActivity_MembersInjector;
import com.quarera.gateway.presentation.GatewayModelHolder;
import com.quarera.gateway.presentation.GatewayModelHolder_Factory;
import com.quarera.gateway.presentation.GatewayNavigator;
import com.quarera.gateway.presentation.GatewayNavigator_Factory;
import com.quarera.gateway.presentation.GatewayNotificationManagerUtil;
import com.quarera.gateway.presentation.GatewayNotificationManagerUtil_Factory;
import com.quarera.gateway.presentation.SplashScreenActivity;
import com.quarera.gateway.presentation.SplashScreenActivity_MembersInjector;
import com.quarera.gateway.presentation.gateway.GatewayService;
import com.quarera.gateway.presentation.gateway.GatewayService_MembersInjector;
import com.quarera.gateway.presentation.gateway.RebootEventReceiver;
import com.quarera.gateway.presentation.gateway.RebootEventReceiver_MembersInjector;
import com.quarera.gateway.presentation.gateway.StopServiceReceiver;
import com.quarera.gateway.presentation.gateway.StopServiceReceiver_MembersInjector;
import com.quarera.gateway.presentation.gateway.StopServiceWatcher;
import com.quarera.gateway.presentation.gateway.StopServiceWatcher_Factory;
import com.quarera.gateway.presentation.help.HelpFragment;
import com.quarera.gateway.presentation.help.HelpFragmentPresenter;
import com.quarera.gateway.presentation.help.HelpFragmentPresenter_Factory;
import com.quarera.gateway.presentation.help.HelpFragment_MembersInjector;
import com.quarera.gateway.presentation.settings.SettingsFragment;
import com.quarera.gateway.presentation.settings.SettingsFragmentPresenter;
import com.quarera.gateway.presentation.settings.SettingsFragmentPresenter_Factory;
import com.quarera.gateway.presentation.settings.SettingsFragment_MembersInjector;
import com.quarera.gateway.presentation.update.AppUpdateInfoFragment;
import com.quarera.gateway.presentation.update.AppUpdateInfoFragment_MembersInjector;
import com.quarera.gateway.presentation.userdevicelist.IssuesStateViews;
import com.quarera.gateway.presentation.userdevicelist.IssuesStateViews_Factory;
import com.quarera.gateway.presentation.userdevicelist.UserDevicesFragment;
import com.quarera.gateway.presentation.userdevicelist.UserDevicesFragmentPresenter;
import com.quarera.gateway.presentation.userdevicelist.UserDevicesFragmentPresenter_Factory;
import com.quarera.gateway.presentation.userdevicelist.UserDevicesFragment_MembersInjector;
import com.quarera.gateway.presentation.userdevicelist.adapter.UserDevicesAdapter;
import com.quarera.gateway.presentation.userdevicelist.adapter.UserDevicesAdapter_Factory;
import com.tbruyelle.rxpermissions.RxPermissions;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

import retrofit2.Retrofit;

/**
 * Root implementation of AppComponent, reachable only through builder() because the constructor is
 * private. Each Provider field is assigned once in initialize and then read by the nested classes
 * through the enclosing instance. An object behind a DoubleCheck-wrapped field is therefore one
 * instance for the life of this component, shared by every activity, fragment, service and
 * receiver it injects.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Each builder provider below returns a new builder on every get(). Each injected
     * GatewayActivity therefore gets its own GatewayActivityComponent, with its own activity-level
     * memoized objects, instead of reusing a previous activity's.
     */
    private Provider<GatewayActivityProvider_ContributeGatewayActivity.GatewayActivitySubcomponent.Builder>
            gatewayActivityBuilderProvider;

    /**
     * The splash screen's nested component holds no providers of its own; it only reads root
     * fields, so a new one per injection costs little.
     */
    private Provider<SplashScreenProvider_ContributeSplashScreenActivity.SplashScreenActivitySubcomponent.Builder>
            splashScreenActivityBuilderProvider;

    /**
     * Backs the SyncService entry of the service dispatcher map; one SyncServiceComponent is built
     * per injected service instance.
     */
    private Provider<SyncServiceProvider_ContributeSyncService.SyncServiceSubcomponent.Builder>
            syncServiceBuilderProvider;

    /**
     * Backs the GatewayService entry; each built component creates its own BLE and MQTT provider
     * chain, so a new service instance gets new objects of those kinds.
     */
    private Provider<GatewayServiceProvider_ContributeGatewayService.GatewayServiceSubcomponent.Builder>
            gatewayServiceBuilderProvider;

    /**
     * Backs the FcmListenerService entry; that component only hands out root singletons.
     */
    private Provider<FcmServicesProvider_ContributesFcmService.FcmListenerServiceSubcomponent.Builder>
            fcmListenerServiceBuilderProvider;

    /**
     * Receiver builders feed the two-entry broadcast receiver map; neither receiver component
     * keeps providers, both inject root singletons only.
     */
    private Provider<StopServiceReceiverProvider_ContributeStopServiceReceiver
            .StopServiceReceiverSubcomponent.Builder> stopServiceReceiverBuilderProvider;

    private Provider<RebootReceiverProvider_ContributeRebootReceiverProvider
            .RebootEventReceiverSubcomponent.Builder> rebootEventReceiverBuilderProvider;

    /**
     * Wraps the Application given to AppComponentBuilder; the context provider is derived from it,
     * so it sits at the base of the graph.
     */
    private Provider<Application> application;
    /**
     * Application Context from AppModule, memoized. It is passed to the database, base HTTP
     * client, account client, preferences, Firebase analytics, system resources, GCM manager, BLE
     * client and notification helper factories, so they all receive the same object.
     */
    private Provider<Context> context;
    /**
     * Single database object shared by the user device, device, commit and added-token data
     * sources, and given directly to the settings presenter.
     */
    private Provider<GatewayDatabase> gatewayDatabase;
    private Provider<UserDeviceSourceDatabase> userDeviceSourceDatabase;
    private Provider<UserDeviceRepositoryImpl> userDeviceRepository;
    /**
     * Within this component the base client is only passed to the account client factory; the
     * private client is built from the account client and backs the single Retrofit instance.
     */
    private Provider<OkHttpClient> baseOkHttpClient;
    private Provider<AccountClient> accountClient;
    private Provider<OkHttpClient> privateOkHttpClient;
    /**
     * One Retrofit instance, shared by the push service API, the device server source and the user
     * device server source.
     */
    private Provider<Retrofit> retrofit;
    private Provider<PushServiceApi> pushServiceApi;
    private Provider<SharedPreferences> sharedPreferences;
    /**
     * Preference repository built over the memoized SharedPreferences; read by the FCM chain,
     * interactors, presenters, both receivers, the FCM listener and the update info fragment.
     */
    private Provider<PreferenceRepository> preferenceRepository;
    /**
     * Declared with the implementation type; fields and factories that need a different type
     * receive it through a raw cast, and get() still returns this one memoized object.
     */
    private Provider<AuthCheckerImpl> authChecker;
    private Provider<FcmTokenSender> fcmTokenSender;
    private Provider<FcmRepository> fcmRepository;
    private Provider<DeviceSourceDatabase> deviceSourceDatabase;
    private Provider<CommitSourceDatabase> commitSourceDatabase;
    private Provider<DeviceSourceServer> deviceSourceServer;
    private Provider<DeviceRepository> deviceRepository;
    private Provider<UserDeviceSourceServer> userDeviceSourceServer;
    private Provider<UserDeviceSynchronizer> userDeviceSynchronizer;
    private Provider<AddedTokenRepositoryImpl> addedTokenRepository;
    private Provider<AddedTokenSync> addedTokenSync;
    /**
     * Combines the device repository, the user device synchronizer and the added-token sync; the
     * sync logic repository is built on top of it and is the object handed to the services and
     * presenters.
     */
    private Provider<DataSchemeHolder> dataSchemeHolder;
    private Provider<SyncLogicRepositoryImpl> syncLogicRepository;
    /**
     * Widest root object: built from the user device repository, FCM repository, sync logic
     * repository and auth checker, and injected into App.
     */
    private Provider<PushSenderInteractor> pushSenderInteractor;
    private Provider<FirebaseAnalytics> firebaseAnalytics;
    private Provider<AnalyticProviderFactory> analyticProviderFactory;
    private Provider<Analytics> analytics;
    private Provider<GatewayModelHolder> gatewayModelHolder;
    private Provider<StopServiceWatcher> stopServiceWatcher;
    private Provider<GatewayErrorHandler> gatewayErrorHandler;
    private Provider<SystemResourcesRepositoryImpl> systemResourcesRepository;
    private Provider<DeviceConnectionStateWatcher> deviceConnectionStateWatcher;
    private Provider<GlobalBleScanCache> globalBleScanCache;
    /**
     * Kept as the concrete factory type, not a Provider, because it is not wrapped in DoubleCheck;
     * it is only passed to the SyncScheduler factory.
     */
    private AppModule_ProvideGoogleApiAvailabilityFactory googleApiAvailabilityFactory;
    private Provider<GcmNetworkManager> gcmNetworkManager;
    private Provider<SyncScheduler> syncScheduler;
    /**
     * Stored so SettingsFragment injection can call the module's application id method directly.
     */
    private AppModule appModule;
    /**
     * These three unwrapped factories are read only by GatewayServiceComponent, which passes them
     * to the SGatewayImpl factory.
     */
    private AppModule_ProvideApplicationIdFactory applicationIdFactory;
    private AppModule_ProvideVersionCodeFactory versionCodeFactory;
    private AppModule_ProvideMqttBrokerFactory mqttBrokerFactory;

    /**
     * Reached only from AppComponentBuilder.build, which has already supplied a module and checked
     * that the application is set. All provider setup happens in initialize, before the instance
     * is returned.
     */
    private DaggerAppComponent(final AppComponentBuilder builder) {
        initialize(builder);
    }

    /**
     * Entry point: set the application on the returned builder, then call build. Build throws
     * IllegalStateException if no application was given; passing null to the setter throws
     * NullPointerException at once.
     */
    public static AppComponent.Builder builder() {
        return new AppComponentBuilder();
    }

    /**
     * Builds a new dispatcher over a freshly built map on every call. The dispatcher looks up the
     * runtime class of the activity it is asked to inject, so only GatewayActivity and
     * SplashScreenActivity have entries. dagger.android's inject throws IllegalArgumentException
     * for any other class.
     */
    private DispatchingAndroidInjector<Activity> activityInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                activityInjectorMap());
    }

    /**
     * Same pattern for receivers: StopServiceReceiver and RebootEventReceiver are the only keys.
     */
    private DispatchingAndroidInjector<BroadcastReceiver> broadcastReceiverInjector() {
        return DispatchingAndroidInjector_Factory
                .newDispatchingAndroidInjector(broadcastReceiverInjectorMap());
    }

    /**
     * Same pattern for services: SyncService, GatewayService and FcmListenerService are the only
     * keys.
     */
    private DispatchingAndroidInjector<Service> serviceInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                serviceInjectorMap());
    }

    /**
     * Maps each activity class to its builder provider. The raw casts widen each provider's
     * declared builder type to the map's value type. The map is sized for its two entries.
     */
    private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
    activityInjectorMap() {
        return MapBuilder.<Class<? extends Activity>,
                Provider<AndroidInjector.Factory<? extends Activity>>>newMapBuilder(2)
                .put(GatewayActivity.class, (Provider) gatewayActivityBuilderProvider)
                .put(SplashScreenActivity.class, (Provider) splashScreenActivityBuilderProvider)
                .build();
    }

    /**
     * Three entries, matching the three put calls; the key must be the exact service class being
     * injected.
     */
    private Map<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>
    serviceInjectorMap() {
        return MapBuilder.<Class<? extends Service>,
                Provider<AndroidInjector.Factory<? extends Service>>>newMapBuilder(3)
                .put(SyncService.class, (Provider) syncServiceBuilderProvider)
                .put(GatewayService.class, (Provider) gatewayServiceBuilderProvider)
                .put(FcmListenerService.class, (Provider) fcmListenerServiceBuilderProvider)
                .build();
    }

    /**
     * Two receiver entries, built anew each time broadcastReceiverInjector is called.
     */
    private Map<Class<? extends BroadcastReceiver>,
            Provider<AndroidInjector.Factory<? extends BroadcastReceiver>>>
    broadcastReceiverInjectorMap() {
        return MapBuilder.<Class<? extends BroadcastReceiver>,
                Provider<AndroidInjector.Factory<? extends BroadcastReceiver>>>newMapBuilder(2)
                .put(StopServiceReceiver.class, (Provider) stopServiceReceiverBuilderProvider)
                .put(RebootEventReceiver.class, (Provider) rebootEventReceiverBuilderProvider)
                .build();
    }

    /**
     * Assigns every field in dependency order. Each factory receives the current value of its
     * dependencies' provider fields when it is created, so a field must be set before any line
     * that passes it; moving a line earlier would hand that factory null. The DoubleCheck wrappers
     * construct nothing here. Objects are made on the first get(), and after that each wrapped
     * provider keeps returning the same instance.
     */
    private void initialize(final AppComponentBuilder builder) {
        // The anonymous builder providers capture this component, so the nested components they
        // build can read the root fields. They touch no other field, which is why they can be set
        // first.
        this.gatewayActivityBuilderProvider = new Provider<GatewayActivityProvider_ContributeGatewayActivity.GatewayActivitySubcomponent.Builder>() {
            @Override
            public GatewayActivityProvider_ContributeGatewayActivity.GatewayActivitySubcomponent.Builder get() {
                return new GatewayActivityBuilder();
            }
        };

        this.splashScreenActivityBuilderProvider = new Provider<SplashScreenProvider_ContributeSplashScreenActivity.SplashScreenActivitySubcomponent.Builder>() {
            @Override
            public SplashScreenProvider_ContributeSplashScreenActivity.SplashScreenActivitySubcomponent.Builder get() {
                return new SplashScreenActivityBuilder();
            }
        };

        this.syncServiceBuilderProvider = new Provider<SyncServiceProvider_ContributeSyncService.SyncServiceSubcomponent.Builder>() {
            @Override
            public SyncServiceProvider_ContributeSyncService.SyncServiceSubcomponent.Builder get() {
                return new SyncServiceBuilder();
            }
        };

        this.gatewayServiceBuilderProvider = new Provider<GatewayServiceProvider_ContributeGatewayService.GatewayServiceSubcomponent.Builder>() {
            @Override
            public GatewayServiceProvider_ContributeGatewayService.GatewayServiceSubcomponent.Builder get() {
                return new GatewayServiceBuilder();
            }
        };

        this.fcmListenerServiceBuilderProvider = new Provider<FcmServicesProvider_ContributesFcmService.FcmListenerServiceSubcomponent.Builder>() {
            @Override
            public FcmServicesProvider_ContributesFcmService.FcmListenerServiceSubcomponent.Builder get() {
                return new FcmListenerServiceBuilder();
            }
        };

        this.stopServiceReceiverBuilderProvider = new Provider<StopServiceReceiverProvider_ContributeStopServiceReceiver.StopServiceReceiverSubcomponent.Builder>() {
            @Override
            public StopServiceReceiverProvider_ContributeStopServiceReceiver.StopServiceReceiverSubcomponent.Builder get() {
                return new StopServiceReceiverBuilder();
            }
        };

        this.rebootEventReceiverBuilderProvider = new Provider<RebootReceiverProvider_ContributeRebootReceiverProvider.RebootEventReceiverSubcomponent.Builder>() {
            @Override
            public RebootReceiverProvider_ContributeRebootReceiverProvider.RebootEventReceiverSubcomponent.Builder get() {
                return new RebootEventReceiverBuilder();
            }
        };

        // Wraps the builder's application, which build has already checked for null; no
        // memoization is needed because the same instance is always returned.
        this.application = InstanceFactory.create(builder.application);


        // Module-derived context, memoized so every consumer below shares one object.
        this.context = DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule, application));
        // Database chain: one GatewayDatabase feeds the user device source, and that source feeds
        // the user device repository, so reads and writes through the repository reach the shared
        // database.
        this.gatewayDatabase = DoubleCheck.provider(GatewayDatabase_Factory.create(context));
        this.userDeviceSourceDatabase = DoubleCheck.provider(UserDeviceSourceDatabase_Factory.create(gatewayDatabase));
        this.userDeviceRepository = DoubleCheck.provider(UserDeviceRepositoryImpl_Factory.create(userDeviceSourceDatabase));
        // Network chain in order: base client, then account client (also given the context), then
        // private client, then Retrofit, then push API. Retrofit is built over the client derived
        // from the account client.
        this.baseOkHttpClient = DoubleCheck.provider(AppModule_ProvideBaseOkHttpClientFactory.create(builder.appModule, context));
        this.accountClient = DoubleCheck.provider(AppModule_ProvideAccountClientFactory.create(builder.appModule, context, baseOkHttpClient));
        this.privateOkHttpClient = DoubleCheck.provider(AppModule_ProvidePrivateOkHttpClientFactory.create(builder.appModule, accountClient));
        this.retrofit = DoubleCheck.provider(AppModule_ProvideRetrofitFactory.create(builder.appModule, privateOkHttpClient));
        this.pushServiceApi = DoubleCheck.provider(AppModule_ProvidePushServiceApiFactory.create(builder.appModule, retrofit));
        // SharedPreferences come from the context; the preference repository is layered on them,
        // so both must follow the context line.
        this.sharedPreferences = DoubleCheck.provider(AppModule_ProvideSharedPreferencesFactory.create(builder.appModule, context));
        this.preferenceRepository = DoubleCheck.provider(AppModule_ProvidePreferenceRepositoryFactory.create(builder.appModule, sharedPreferences));
        // The auth checker depends only on the account client, so it must be assigned after that
        // field.
        this.authChecker = DoubleCheck.provider(AuthCheckerImpl_Factory.create(accountClient));
        // The token sender needs the push API, preferences and auth checker, so it must follow all
        // three; the raw cast passes the implementation-typed auth checker provider.
        this.fcmTokenSender = DoubleCheck.provider(AppModule_ProvideFcmTokenSenderFactory.create(builder.appModule, pushServiceApi, preferenceRepository, (Provider) authChecker));
        // The FCM repository reuses the same push API, preferences and token sender. The FCM
        // listener service later receives this same memoized token sender.
        this.fcmRepository = DoubleCheck.provider(FcmRepository_Factory.create(pushServiceApi, preferenceRepository, fcmTokenSender));
        // The device and commit database sources share the single GatewayDatabase. The server
        // source also takes the commit source, so both must exist before it.
        this.deviceSourceDatabase = DoubleCheck.provider(DeviceSourceDatabase_Factory.create(gatewayDatabase));
        this.commitSourceDatabase = DoubleCheck.provider(CommitSourceDatabase_Factory.create(gatewayDatabase));
        this.deviceSourceServer = DoubleCheck.provider(DeviceSourceServer_Factory.create(retrofit, commitSourceDatabase));
        // The device repository joins the local device source with the server source built over
        // Retrofit.
        this.deviceRepository = DoubleCheck.provider(DeviceRepository_Factory.create(deviceSourceDatabase, deviceSourceServer));
        this.userDeviceSourceServer = DoubleCheck.provider(UserDeviceSourceServer_Factory.create(retrofit));
        // The synchronizer pairs the local user device source with its server counterpart over the
        // shared Retrofit.
        this.userDeviceSynchronizer = DoubleCheck.provider(UserDeviceSynchronizer_Factory.create(userDeviceSourceDatabase, userDeviceSourceServer));
        this.addedTokenRepository = DoubleCheck.provider(AddedTokenRepositoryImpl_Factory.create(gatewayDatabase));
        // The added-token sync reads the added-token repository and the user device database
        // source.
        this.addedTokenSync = DoubleCheck.provider(AddedTokenSync_Factory.create(addedTokenRepository, userDeviceSourceDatabase));
        // Raw casts widen three implementation-typed providers for the DataSchemeHolder factory.
        // This line must follow all three, and the sync logic line must follow this one.
        this.dataSchemeHolder = DoubleCheck.provider(DataSchemeHolder_Factory.create((Provider) deviceRepository, (Provider) userDeviceSynchronizer, (Provider) addedTokenSync));
        this.syncLogicRepository = DoubleCheck.provider(SyncLogicRepositoryImpl_Factory.create(dataSchemeHolder));
        // Needs the user device, FCM and sync logic repositories and the auth checker, so it sits
        // after all of their chains.
        this.pushSenderInteractor = DoubleCheck.provider(PushSenderInteractor_Factory.create((Provider) userDeviceRepository, (Provider) fcmRepository, (Provider) syncLogicRepository, (Provider) authChecker));
        // Analytics chain: FirebaseAnalytics from the context, then the analytic provider factory,
        // then Analytics. Analytics is consumed only by GatewayNavigator in the activity
        // components.
        this.firebaseAnalytics = DoubleCheck.provider(AppModule_ProvideFirebaseAnalyticsFactory.create(builder.appModule, context));
        this.analyticProviderFactory = DoubleCheck.provider(AnalyticProviderFactory_Factory.create(firebaseAnalytics));
        this.analytics = DoubleCheck.provider(Analytics_Factory.create(analyticProviderFactory));
        // The next six providers have no dependencies, or only the context. Being memoized here,
        // each is one instance shared across nested components: for example, the stop service
        // watcher reaches GatewayActivity, UserDevicesFragment, GatewayService and
        // StopServiceReceiver as the same object.
        this.gatewayModelHolder = DoubleCheck.provider(GatewayModelHolder_Factory.create());
        this.stopServiceWatcher = DoubleCheck.provider(StopServiceWatcher_Factory.create());
        this.gatewayErrorHandler = DoubleCheck.provider(GatewayErrorHandler_Factory.create());
        this.systemResourcesRepository = DoubleCheck.provider(SystemResourcesRepositoryImpl_Factory.create(context));
        // The connection state watcher and the BLE scan cache are shared between the user devices
        // presenter and each gateway service's bluetooth repository; the gateway service also
        // receives the watcher directly.
        this.deviceConnectionStateWatcher = DoubleCheck.provider(DeviceConnectionStateWatcher_Factory.create());
        this.globalBleScanCache = DoubleCheck.provider(GlobalBleScanCache_Factory.create());
        // Stores the module for the direct application id call in SettingsFragmentComponent.
        this.appModule = builder.appModule;
        // This factory is not wrapped in DoubleCheck, so every get() calls the module again
        // instead of reusing a result. The same holds for the application id, version code and
        // broker factories below.
        this.googleApiAvailabilityFactory = AppModule_ProvideGoogleApiAvailabilityFactory.create(builder.appModule);
        // The scheduler combines the unwrapped availability factory with the memoized GCM manager;
        // it is first built when a SplashScreenActivity is injected.
        this.gcmNetworkManager = DoubleCheck.provider(AppModule_ProvideGcmNetworkManagerFactory.create(builder.appModule, context));
        this.syncScheduler = DoubleCheck.provider(SyncScheduler_Factory.create(googleApiAvailabilityFactory, gcmNetworkManager));
        // Created here but read only by GatewayServiceComponent.initialize.
        this.applicationIdFactory = AppModule_ProvideApplicationIdFactory.create(builder.appModule);
        this.versionCodeFactory = AppModule_ProvideVersionCodeFactory.create(builder.appModule);
        this.mqttBrokerFactory = AppModule_ProvideMqttBrokerFactory.create(builder.appModule);
    }

    /**
     * Fills App's four members. The three dispatchers hold builder providers, not components, so
     * no activity, service or receiver component exists until the platform asks for an injection.
     * pushSenderInteractor.get() is the one object built eagerly here from the providers it was
     * created with.
     */
    private App injectApp(App instance) {
        App_MembersInjector.injectActivityDispatcher(instance, activityInjector());
        App_MembersInjector.injectServiceDispatcher(instance, serviceInjector());
        App_MembersInjector.injectReceiverDispatcher(instance, broadcastReceiverInjector());
        App_MembersInjector.injectPushSender(instance, pushSenderInteractor.get());
        return instance;
    }

    /**
     * A second call would give App new dispatcher objects but the same push sender, because that
     * provider is memoized.
     */
    @Override
    public void inject(App application) {
        injectApp(application);
    }

    /**
     * Receives the activity through seedInstance; the dispatcher then calls build. No code here
     * sets module, so build creates a GatewayActivityModule for each new builder.
     */
    private final class GatewayActivityBuilder extends GatewayActivityProvider_ContributeGatewayActivity.GatewayActivitySubcomponent.Builder {
        private GatewayActivityModule module;
        private GatewayActivity activity;

        /**
         * checkNotNull throws NullPointerException on a null activity, so build's null check only
         * catches a builder that was never seeded.
         */
        @Override
        public void seedInstance(final GatewayActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }

        /**
         * Defaults the module first, then requires the activity. The component copies what it
         * needs from the builder in its constructor.
         */
        @Override
        public GatewayActivityProvider_ContributeGatewayActivity.GatewayActivitySubcomponent build() {
            if (module == null) {
                this.module = new GatewayActivityModule();
            }
            if (activity == null) {
                throw new IllegalStateException(GatewayActivity.class.getCanonicalName() + " must be set");
            }
            return new GatewayActivityComponent(this);
        }
    }

    /**
     * No module field: this component needs no activity-level bindings, only root singletons.
     */
    private final class SplashScreenActivityBuilder extends SplashScreenProvider_ContributeSplashScreenActivity.SplashScreenActivitySubcomponent.Builder {
        private SplashScreenActivity activity;

        @Override
        public void seedInstance(final SplashScreenActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }

        @Override
        public SplashScreenProvider_ContributeSplashScreenActivity.SplashScreenActivitySubcomponent build() {
            // An unseeded builder fails here with IllegalStateException naming
            // SplashScreenActivity.
            if (activity == null) {
                throw new IllegalStateException(SplashScreenActivity.class.getCanonicalName() + " must be set");
            }
            return new SplashScreenActivityComponent(this);
        }
    }

    /**
     * Same seeding rules as the activity builders; the service is required but nothing in its
     * component reads it.
     */
    private final class SyncServiceBuilder extends SyncServiceProvider_ContributeSyncService.SyncServiceSubcomponent.Builder {
        private SyncService service;

        @Override
        public void seedInstance(final SyncService instance) {
            this.service = Preconditions.checkNotNull(instance);
        }

        @Override
        public SyncServiceProvider_ContributeSyncService.SyncServiceSubcomponent build() {
            if (service == null) {
                throw new IllegalStateException(SyncService.class.getCanonicalName() + " must be set");
            }
            return new SyncServiceComponent(this);
        }
    }

    /**
     * Like the GatewayActivity builder, it creates its own GatewayServiceModule because nothing
     * assigns one. Each gateway service component therefore has its own module for the BLE client,
     * bluetooth repository, MQTT options and ObjectMapper bindings.
     */
    private final class GatewayServiceBuilder extends GatewayServiceProvider_ContributeGatewayService.GatewayServiceSubcomponent.Builder {
        private GatewayServiceModule module;
        private GatewayService service;

        @Override
        public void seedInstance(final GatewayService instance) {
            this.service = Preconditions.checkNotNull(instance);
        }

        @Override
        public GatewayServiceProvider_ContributeGatewayService.GatewayServiceSubcomponent build() {
            if (module == null) {
                this.module = new GatewayServiceModule();
            }
            if (service == null) {
                throw new IllegalStateException(GatewayService.class.getCanonicalName() + " must be set");
            }
            return new GatewayServiceComponent(this);
        }
    }

    /**
     * Requires the FCM listener instance; the component it builds has no providers of its own.
     */
    private final class FcmListenerServiceBuilder extends FcmServicesProvider_ContributesFcmService.FcmListenerServiceSubcomponent.Builder {
        private FcmListenerService service;

        @Override
        public void seedInstance(final FcmListenerService instance) {
            this.service = Preconditions.checkNotNull(instance);
        }

        @Override
        public FcmServicesProvider_ContributesFcmService.FcmListenerServiceSubcomponent build() {
            if (service == null) {
                throw new IllegalStateException(FcmListenerService.class.getCanonicalName() + " must be set");
            }
            return new FcmListenerServiceComponent(this);
        }
    }

    /**
     * Requires the stop receiver; a null seed throws NullPointerException, a missing one
     * IllegalStateException at build.
     */
    private final class StopServiceReceiverBuilder extends StopServiceReceiverProvider_ContributeStopServiceReceiver.StopServiceReceiverSubcomponent.Builder {
        private StopServiceReceiver receiver;

        @Override
        public void seedInstance(final StopServiceReceiver instance) {
            this.receiver = Preconditions.checkNotNull(instance);
        }

        @Override
        public StopServiceReceiverProvider_ContributeStopServiceReceiver.StopServiceReceiverSubcomponent build() {
            if (receiver == null) {
                throw new IllegalStateException(StopServiceReceiver.class.getCanonicalName() + " must be set");
            }
            return new StopServiceReceiverComponent(this);
        }
    }

    /**
     * Same rules for the reboot receiver.
     */
    private final class RebootEventReceiverBuilder extends RebootReceiverProvider_ContributeRebootReceiverProvider.RebootEventReceiverSubcomponent.Builder {
        private RebootEventReceiver receiver;

        @Override
        public void seedInstance(final RebootEventReceiver instance) {
            this.receiver = Preconditions.checkNotNull(instance);
        }

        @Override
        public RebootReceiverProvider_ContributeRebootReceiverProvider.RebootEventReceiverSubcomponent build() {
            if (receiver == null) {
                throw new IllegalStateException(RebootEventReceiver.class.getCanonicalName() + " must be set");
            }
            return new RebootEventReceiverComponent(this);
        }
    }

    /**
     * One per injected GatewayActivity. Fragment manager, container id, navigator, interactor,
     * presenter, activity context and permissions are memoized per component, so they live as long
     * as this component is referenced. Root fields such as analytics and preferenceRepository come
     * from the enclosing instance and are shared app-wide. The fragment components nested here
     * reach both levels.
     */
    private final class GatewayActivityComponent implements GatewayActivityProvider_ContributeGatewayActivity.GatewayActivitySubcomponent {
        private Provider<UserDevicesFragmentProvider_ContributeUserDevicesFragment.UserDevicesFragmentSubcomponent.Builder>
                userDevicesFragmentBuilderProvider;

        private Provider<SettingsFragmentProvider_ProvideSettingsFragment.SettingsFragmentSubcomponent.Builder>
                settingsFragmentBuilderProvider;

        private Provider<HelpFragmentProvider_ProvideHelpFragment.HelpFragmentSubcomponent.Builder>
                helpFragmentBuilderProvider;

        private Provider<AppUpdateInfoProvider_ContributesGatewayUpdateInfoFragment.AppUpdateInfoFragmentSubcomponent.Builder>
                appUpdateInfoFragmentBuilderProvider;

        /**
         * Wraps the seeded activity; the fragment manager, activity context and permissions are
         * derived from it through the module.
         */
        private Provider<GatewayActivity> activity;
        private Provider<FragmentManager> fragmentManager;
        private Provider<Integer> containerId;
        private Provider<GatewayNavigator> gatewayNavigator;
        private Provider<UserDevicesInteractor> userDevicesInteractor;
        private Provider<GatewayActivityPresenter> gatewayActivityPresenter;
        private Provider<Context> activityContext;
        private Provider<RxPermissions> rxPermissions;

        private GatewayActivityComponent(final GatewayActivityBuilder builder) {
            initialize(builder);
        }

        /**
         * Builds a new dispatcher on each call. It is injected into the activity and into the user
         * devices, settings and help fragments, so each can dispatch with the same four-entry map;
         * AppUpdateInfoFragment receives none.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorMap());
        }

        /**
         * Four fragment entries, each backed by a builder provider of this activity component, so
         * a fragment's component belongs to the activity that dispatched it.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorMap() {
            return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(4)
                    .put(UserDevicesFragment.class, (Provider) userDevicesFragmentBuilderProvider)
                    .put(SettingsFragment.class, (Provider) settingsFragmentBuilderProvider)
                    .put(HelpFragment.class, (Provider) helpFragmentBuilderProvider)
                    .put(AppUpdateInfoFragment.class, (Provider) appUpdateInfoFragmentBuilderProvider)
                    .build();
        }

        /**
         * Same ordering rule as the root initialize: the activity is wrapped before the three
         * module factories that take it, and the navigator after the fragment manager and
         * container id it needs.
         */
        private void initialize(final GatewayActivityBuilder builder) {
            this.userDevicesFragmentBuilderProvider = new Provider<UserDevicesFragmentProvider_ContributeUserDevicesFragment.UserDevicesFragmentSubcomponent.Builder>() {
                @Override
                public UserDevicesFragmentProvider_ContributeUserDevicesFragment.UserDevicesFragmentSubcomponent.Builder get() {
                    return new UserDevicesFragmentBuilder();
                }
            };

            this.settingsFragmentBuilderProvider = new Provider<SettingsFragmentProvider_ProvideSettingsFragment.SettingsFragmentSubcomponent.Builder>() {
                @Override
                public SettingsFragmentProvider_ProvideSettingsFragment.SettingsFragmentSubcomponent.Builder get() {
                    return new SettingsFragmentBuilder();
                }
            };

            this.helpFragmentBuilderProvider = new Provider<HelpFragmentProvider_ProvideHelpFragment.HelpFragmentSubcomponent.Builder>() {
                @Override
                public HelpFragmentProvider_ProvideHelpFragment.HelpFragmentSubcomponent.Builder get() {
                    return new HelpFragmentBuilder();
                }
            };

            this.appUpdateInfoFragmentBuilderProvider = new Provider<AppUpdateInfoProvider_ContributesGatewayUpdateInfoFragment.AppUpdateInfoFragmentSubcomponent.Builder>() {
                @Override
                public AppUpdateInfoProvider_ContributesGatewayUpdateInfoFragment.AppUpdateInfoFragmentSubcomponent.Builder get() {
                    return new AppUpdateInfoFragmentBuilder();
                }
            };

            // The builder's activity is non-null here because build rejected an unseeded builder.
            this.activity = InstanceFactory.create(builder.activity);
            this.fragmentManager = DoubleCheck.provider(GatewayActivityModule_ProvideFragmentManagerFactory.create(builder.module, activity));
            this.containerId = DoubleCheck.provider(GatewayActivityModule_ProvideContainerIdFactory.create(builder.module));
            // The navigator combines two activity-level values with the root Analytics provider.
            this.gatewayNavigator = DoubleCheck.provider(GatewayNavigator_Factory.create(fragmentManager, containerId, analytics));
            // This interactor is memoized per activity component, so the activity presenter and
            // the UserDevicesFragment presenter in the same activity share it.
            this.userDevicesInteractor = DoubleCheck.provider(UserDevicesInteractor_Factory.create((Provider) userDeviceRepository, preferenceRepository));
            // Raw cast widens the sync logic provider; the presenter also reads the root model
            // holder, preferences and FCM repository.
            this.gatewayActivityPresenter = DoubleCheck.provider(GatewayActivityPresenter_Factory.create(userDevicesInteractor, (Provider) syncLogicRepository, gatewayModelHolder, preferenceRepository, fcmRepository));
            // The activity context feeds the UserDevicesAdapter, and rxPermissions feeds the user
            // devices presenter; both are built from this activity.
            this.activityContext = DoubleCheck.provider(GatewayActivityModule_ProvideActivityContextFactory.create(builder.module, activity));
            this.rxPermissions = DoubleCheck.provider(GatewayActivityModule_ProvideRxPermissionsFactory.create(builder.module, activity));
        }

        /**
         * Activity-level providers return objects of this component only. A recreated activity
         * goes through a new component and gets a new navigator and presenter. The auth checker,
         * model holder and stop service watcher remain the app-wide instances.
         */
        private GatewayActivity injectGatewayActivity(GatewayActivity instance) {
            GatewayActivity_MembersInjector.injectMFragmentDispatchingAndroidInjector(instance, fragmentInjector());
            GatewayActivity_MembersInjector.injectMAuthChecker(instance, authChecker.get());
            GatewayActivity_MembersInjector.injectMGatewayNavigator(instance, gatewayNavigator.get());
            GatewayActivity_MembersInjector.injectMPresenter(instance, gatewayActivityPresenter.get());
            GatewayActivity_MembersInjector.injectMGatewayModelHolder(instance, gatewayModelHolder.get());
            GatewayActivity_MembersInjector.injectMStopServiceWatcher(instance, stopServiceWatcher.get());
            return instance;
        }

        @Override
        public void inject(GatewayActivity activity) {
            injectGatewayActivity(activity);
        }

        /**
         * Fragment builders follow the same seed-then-build rules, and each build makes a new
         * fragment component. Being inner classes of the activity component, those components can
         * read both the activity and root providers.
         */
        private final class UserDevicesFragmentBuilder extends UserDevicesFragmentProvider_ContributeUserDevicesFragment.UserDevicesFragmentSubcomponent.Builder {
            private UserDevicesFragment fragment;

            @Override
            public void seedInstance(final UserDevicesFragment instance) {
                this.fragment = Preconditions.checkNotNull(instance);
            }

            @Override
            public UserDevicesFragmentProvider_ContributeUserDevicesFragment.UserDevicesFragmentSubcomponent build() {
                if (fragment == null) {
                    throw new IllegalStateException(UserDevicesFragment.class.getCanonicalName() + " must be set");
                }
                return new UserDevicesFragmentComponent(this);
            }
        }

        /**
         * Requires the settings fragment; nothing else is configured.
         */
        private final class SettingsFragmentBuilder extends SettingsFragmentProvider_ProvideSettingsFragment.SettingsFragmentSubcomponent.Builder {
            private SettingsFragment fragment;

            @Override
            public void seedInstance(final SettingsFragment instance) {
                this.fragment = Preconditions.checkNotNull(instance);
            }

            @Override
            public SettingsFragmentProvider_ProvideSettingsFragment.SettingsFragmentSubcomponent build() {
                if (fragment == null) {
                    throw new IllegalStateException(SettingsFragment.class.getCanonicalName() + " must be set");
                }
                return new SettingsFragmentComponent(this);
            }
        }

        /**
         * Requires the help fragment.
         */
        private final class HelpFragmentBuilder extends HelpFragmentProvider_ProvideHelpFragment.HelpFragmentSubcomponent.Builder {
            private HelpFragment fragment;

            @Override
            public void seedInstance(final HelpFragment instance) {
                this.fragment = Preconditions.checkNotNull(instance);
            }

            @Override
            public HelpFragmentProvider_ProvideHelpFragment.HelpFragmentSubcomponent build() {
                if (fragment == null) {
                    throw new IllegalStateException(HelpFragment.class.getCanonicalName() + " must be set");
                }
                return new HelpFragmentComponent(this);
            }
        }

        /**
         * Requires the update info fragment.
         */
        private final class AppUpdateInfoFragmentBuilder extends AppUpdateInfoProvider_ContributesGatewayUpdateInfoFragment.AppUpdateInfoFragmentSubcomponent.Builder {
            private AppUpdateInfoFragment fragment;

            @Override
            public void seedInstance(final AppUpdateInfoFragment instance) {
                this.fragment = Preconditions.checkNotNull(instance);
            }

            @Override
            public AppUpdateInfoProvider_ContributesGatewayUpdateInfoFragment.AppUpdateInfoFragmentSubcomponent build() {
                if (fragment == null) {
                    throw new IllegalStateException(AppUpdateInfoFragment.class.getCanonicalName() + " must be set");
                }
                return new AppUpdateInfoFragmentComponent(this);
            }
        }

        /**
         * One per injected UserDevicesFragment. The adapter is memoized here and the presenter is
         * built from that same provider, so the fragment and its presenter receive the same
         * adapter instance.
         */
        private final class UserDevicesFragmentComponent implements UserDevicesFragmentProvider_ContributeUserDevicesFragment.UserDevicesFragmentSubcomponent {
            private Provider<UserDevicesAdapter> adapter;

            private Provider<UserDevicesFragmentPresenter> presenter;

            private Provider<IssuesStateViews> issuesStateViews;

            /**
             * Mixes levels. The adapter uses the activity context. The presenter uses the
             * activity-level interactor and rxPermissions, plus the root error handler, system
             * resources, connection state watcher, scan cache and preferences.
             */
            private void initialize(final UserDevicesFragmentBuilder builder) {
                this.adapter = DoubleCheck.provider(UserDevicesAdapter_Factory.create(activityContext));
                this.presenter = DoubleCheck.provider(UserDevicesFragmentPresenter_Factory.create(userDevicesInteractor, adapter, gatewayErrorHandler, rxPermissions, (Provider) systemResourcesRepository, deviceConnectionStateWatcher, globalBleScanCache, preferenceRepository));
                this.issuesStateViews = DoubleCheck.provider(IssuesStateViews_Factory.create());
            }

            /**
             * The fragment receives a fresh fragment dispatcher, while its stop service member
             * gets the same watcher instance as the activity and the gateway service.
             */
            private UserDevicesFragment injectUserDevicesFragment(UserDevicesFragment instance) {
                UserDevicesFragment_MembersInjector.injectMFragmentDispatchingAndroidInjector(instance, fragmentInjector());
                UserDevicesFragment_MembersInjector.injectMPresenter(instance, presenter.get());
                UserDevicesFragment_MembersInjector.injectMUserDevicesAdapter(instance, adapter.get());
                UserDevicesFragment_MembersInjector.injectMIssuesStateViews(instance, issuesStateViews.get());
                UserDevicesFragment_MembersInjector.injectMStopServiceAnticipant(instance, stopServiceWatcher.get());
                return instance;
            }

            @Override
            public void inject(UserDevicesFragment fragment) {
                injectUserDevicesFragment(fragment);
            }

            /**
             * Initializing in the constructor means the presenter and adapter providers exist
             * before inject can run.
             */
            private UserDevicesFragmentComponent(final UserDevicesFragmentBuilder builder) {
                initialize(builder);
            }
        }

        /**
         * One per injected SettingsFragment; only the presenter is memoized here.
         */
        private final class SettingsFragmentComponent implements SettingsFragmentProvider_ProvideSettingsFragment.SettingsFragmentSubcomponent {
            private Provider<SettingsFragmentPresenter> presenter;

            private void initialize(final SettingsFragmentBuilder builder) {
                // The presenter takes the database directly, next to the user device repository,
                // preferences, auth checker, FCM repository and model holder; the raw casts widen
                // implementation-typed providers.
                this.presenter = DoubleCheck.provider(SettingsFragmentPresenter_Factory.create((Provider) userDeviceRepository, preferenceRepository, (Provider) authChecker, gatewayDatabase, (Provider) fcmRepository, gatewayModelHolder));
            }

            /**
             * The application id is read through the module's proxy on each injection rather than
             * through applicationIdFactory, so this is one module call per settings fragment.
             */
            private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
                SettingsFragment_MembersInjector.injectMFragmentDispatchingAndroidInjector(instance, fragmentInjector());
                SettingsFragment_MembersInjector.injectMPresenter(instance, presenter.get());
                SettingsFragment_MembersInjector.injectMAuthChecker(instance, authChecker.get());
                SettingsFragment_MembersInjector.injectMAppId(instance, AppModule_ProvideApplicationIdFactory.proxyProvideApplicationId(appModule));
                return instance;
            }

            @Override
            public void inject(SettingsFragment fragment) {
                injectSettingsFragment(fragment);
            }

            private SettingsFragmentComponent(final SettingsFragmentBuilder builder) {
                initialize(builder);
            }
        }

        /**
         * One per injected HelpFragment; its presenter has no dependencies but is still memoized
         * per component.
         */
        private final class HelpFragmentComponent implements HelpFragmentProvider_ProvideHelpFragment.HelpFragmentSubcomponent {
            private Provider<HelpFragmentPresenter> presenter;

            private void initialize(final HelpFragmentBuilder builder) {
                this.presenter = DoubleCheck.provider(HelpFragmentPresenter_Factory.create());
            }

            private HelpFragment injectHelpFragment(HelpFragment instance) {
                HelpFragment_MembersInjector.injectMFragmentDispatchingAndroidInjector(instance, fragmentInjector());
                HelpFragment_MembersInjector.injectMPresenter(instance, presenter.get());
                return instance;
            }

            @Override
            public void inject(HelpFragment fragment) {
                injectHelpFragment(fragment);
            }

            private HelpFragmentComponent(final HelpFragmentBuilder builder) {
                initialize(builder);
            }
        }

        /**
         * Keeps no providers; injection only hands over the root preference repository, and the
         * constructor ignores its builder.
         */
        private final class AppUpdateInfoFragmentComponent implements AppUpdateInfoProvider_ContributesGatewayUpdateInfoFragment.AppUpdateInfoFragmentSubcomponent {
            private AppUpdateInfoFragment injectAppUpdateInfoFragment(AppUpdateInfoFragment instance) {
                AppUpdateInfoFragment_MembersInjector.injectMPreferenceSource(instance, preferenceRepository.get());
                return instance;
            }

            @Override
            public void inject(AppUpdateInfoFragment fragment) {
                injectAppUpdateInfoFragment(fragment);
            }

            private AppUpdateInfoFragmentComponent(final AppUpdateInfoFragmentBuilder builder) {}
        }
    }

    /**
     * Injects the root auth checker and sync scheduler. The scheduler's first get() builds it from
     * the availability factory and the GCM manager.
     */
    private final class SplashScreenActivityComponent implements SplashScreenProvider_ContributeSplashScreenActivity.SplashScreenActivitySubcomponent {
        private SplashScreenActivity injectSplashScreenActivity(SplashScreenActivity instance) {
            SplashScreenActivity_MembersInjector.injectMAuthChecker(instance, authChecker.get());
            SplashScreenActivity_MembersInjector.injectMSyncScheduler(instance, syncScheduler.get());
            return instance;
        }

        @Override
        public void inject(SplashScreenActivity activity) {
            injectSplashScreenActivity(activity);
        }

        private SplashScreenActivityComponent(final SplashScreenActivityBuilder builder) {}
    }

    /**
     * The sync logic injected here is the same instance that backs the push sender, the activity
     * presenter and the FCM listener.
     */
    private final class SyncServiceComponent implements SyncServiceProvider_ContributeSyncService.SyncServiceSubcomponent {
        private SyncService injectSyncService(SyncService instance) {
            SyncService_MembersInjector.injectMSyncLogic(instance, syncLogicRepository.get());
            return instance;
        }

        @Override
        public void inject(SyncService service) {
            injectSyncService(service);
        }

        private SyncServiceComponent(final SyncServiceBuilder builder) {}
    }

    /**
     * One per injected GatewayService. The BLE client, bluetooth repository and whole MQTT stack
     * are memoized here, so they are shared within one service component but rebuilt for a new
     * service instance. Root repositories and watchers are read from the enclosing component.
     */
    private final class GatewayServiceComponent implements GatewayServiceProvider_ContributeGatewayService.GatewayServiceSubcomponent {
        private Provider<RxBleClient> rxBleClient;

        private Provider<BluetoothRepository> bluetoothRepository;

        private Provider<MqttConnectOptions> mqttConnectOptions;

        private Provider<MqttCoreImpl> mqttCoreImpl;

        private Provider<MqttCoreOptimized> mqttCoreOptimized;

        private Provider<ObjectMapper> objectMapper;

        private Provider<SessionWatcher> sessionWatcher;

        private Provider<ScanLogic> scanLogic;

        private Provider<DeviceConnectionWatcher> deviceConnectionWatcher;

        private Provider<SGatewayImpl> sGatewayImpl;

        private Provider<MqttRepositoryImpl> mqttRepository;

        private Provider<TransportBridgeFactory> transportBridgeFactory;

        private Provider<GatewayInteractor> gatewayInteractor;

        private Provider<GatewayNotificationManagerUtil> gatewayNotificationManagerUtil;

        private GatewayServiceComponent(final GatewayServiceBuilder builder) {
            initialize(builder);
        }

        /**
         * BLE side first: the client is built from the root context, then the repository is built
         * with the root connection watcher and scan cache. MQTT side: options, then core, then
         * optimized core. The session, scan and connection watchers share that optimized core and
         * one ObjectMapper, and the latter two also take the session watcher, so it is assigned
         * before them.
         */
        private void initialize(final GatewayServiceBuilder builder) {
            this.rxBleClient = DoubleCheck.provider(GatewayServiceModule_ProvideRxBleClientFactory.create(builder.module, context));
            this.bluetoothRepository = DoubleCheck.provider(GatewayServiceModule_ProvideBluetoothRepositoryFactory.create(builder.module, rxBleClient, deviceConnectionStateWatcher, globalBleScanCache));
            this.mqttConnectOptions = DoubleCheck.provider(GatewayServiceModule_ProvideMqttConnectOptionsFactory.create(builder.module));
            this.mqttCoreImpl = DoubleCheck.provider(MqttCoreImpl_Factory.create(mqttConnectOptions));
            this.mqttCoreOptimized = DoubleCheck.provider(MqttCoreOptimized_Factory.create(mqttCoreImpl));
            this.objectMapper = DoubleCheck.provider(GatewayServiceModule_ProvideObjectMapperFactory.create(builder.module));
            this.sessionWatcher = DoubleCheck.provider(SessionWatcher_Factory.create((Provider) mqttCoreOptimized, objectMapper));
            this.scanLogic = DoubleCheck.provider(ScanLogic_Factory.create((Provider) mqttCoreOptimized, sessionWatcher, objectMapper));
            this.deviceConnectionWatcher = DoubleCheck.provider(DeviceConnectionWatcher_Factory.create((Provider) mqttCoreOptimized, objectMapper, sessionWatcher));
            // The id, version code and broker factories are unscoped. Because sGatewayImpl is
            // memoized, the module is consulted for them only once per service component.
            this.sGatewayImpl = DoubleCheck.provider(SGatewayImpl_Factory.create((Provider) mqttCoreOptimized, scanLogic, sessionWatcher, deviceConnectionWatcher, objectMapper, applicationIdFactory, versionCodeFactory, mqttBrokerFactory));
            // The MQTT repository wraps the gateway logic; the transport bridge factory combines
            // it with the bluetooth repository and the root user device and added-token
            // repositories.
            this.mqttRepository = DoubleCheck.provider(MqttRepositoryImpl_Factory.create((Provider) sGatewayImpl));
            this.transportBridgeFactory = DoubleCheck.provider(TransportBridgeFactory_Factory.create((Provider) mqttRepository, bluetoothRepository, (Provider) userDeviceRepository, (Provider) addedTokenRepository));
            // The interactor is the top of this component's graph and needs every earlier field
            // plus root preferences, system resources and error handler, so it comes last but one.
            this.gatewayInteractor = DoubleCheck.provider(GatewayInteractor_Factory.create(bluetoothRepository, (Provider) mqttRepository, preferenceRepository, (Provider) userDeviceRepository, (Provider) systemResourcesRepository, transportBridgeFactory, gatewayErrorHandler));
            // Built from the root context but memoized per service component, so each service
            // instance gets its own notification helper.
            this.gatewayNotificationManagerUtil = DoubleCheck.provider(GatewayNotificationManagerUtil_Factory.create(context));
        }

        /**
         * Only the interactor and notification helper are service-level; the auth checker,
         * connection state watcher and stop service watcher are the app-wide instances shared with
         * the fragments and receivers.
         */
        private GatewayService injectGatewayService(GatewayService instance) {
            GatewayService_MembersInjector.injectMGatewayInteractor(instance, gatewayInteractor.get());
            GatewayService_MembersInjector.injectMAuthChecker(instance, authChecker.get());
            GatewayService_MembersInjector.injectMGatewayNotificationManagerUtil(instance, gatewayNotificationManagerUtil.get());
            GatewayService_MembersInjector.injectMDeviceConnectionStateWatcher(instance, deviceConnectionStateWatcher.get());
            GatewayService_MembersInjector.injectMStopServiceAnticipant(instance, stopServiceWatcher.get());
            return instance;
        }

        @Override
        public void inject(GatewayService service) {
            injectGatewayService(service);
        }
    }

    /**
     * Injects four root singletons. The token sender is the same object the FCM repository was
     * built with.
     */
    private final class FcmListenerServiceComponent implements FcmServicesProvider_ContributesFcmService.FcmListenerServiceSubcomponent {
        private FcmListenerService injectFcmListenerService(FcmListenerService instance) {
            FcmListenerService_MembersInjector.injectMPreferenceSource(instance, preferenceRepository.get());
            FcmListenerService_MembersInjector.injectMSyncLogic(instance, syncLogicRepository.get());
            FcmListenerService_MembersInjector.injectMFcmTokenSender(instance, fcmTokenSender.get());
            FcmListenerService_MembersInjector.injectMAuthChecker(instance, authChecker.get());
            return instance;
        }

        @Override
        public void inject(FcmListenerService service) {
            injectFcmListenerService(service);
        }

        private FcmListenerServiceComponent(final FcmListenerServiceBuilder builder) {}
    }

    /**
     * The stop service watcher injected here is the instance also held by GatewayActivity,
     * UserDevicesFragment and GatewayService, so they share its state.
     */
    private final class StopServiceReceiverComponent implements StopServiceReceiverProvider_ContributeStopServiceReceiver.StopServiceReceiverSubcomponent {
        private StopServiceReceiver injectStopServiceReceiver(StopServiceReceiver instance) {
            StopServiceReceiver_MembersInjector.injectMStopServiceAnticipant(instance, stopServiceWatcher.get());
            StopServiceReceiver_MembersInjector.injectMPreferenceSource(instance, preferenceRepository.get());
            return instance;
        }

        @Override
        public void inject(StopServiceReceiver receiver) {
            injectStopServiceReceiver(receiver);
        }

        private StopServiceReceiverComponent(final StopServiceReceiverBuilder builder) {}
    }

    /**
     * Hands the receiver only the root preference repository.
     */
    private final class RebootEventReceiverComponent implements RebootReceiverProvider_ContributeRebootReceiverProvider.RebootEventReceiverSubcomponent {
        private RebootEventReceiver injectRebootEventReceiver(RebootEventReceiver instance) {
            RebootEventReceiver_MembersInjector.injectMPreferenceSource(instance, preferenceRepository.get());
            return instance;
        }

        @Override
        public void inject(RebootEventReceiver receiver) {
            injectRebootEventReceiver(receiver);
        }

        private RebootEventReceiverComponent(final RebootEventReceiverBuilder builder) {}
    }

    /**
     * Static, so it holds no reference to a component. Nothing in this file assigns appModule, so
     * build creates the AppModule that every root factory receives.
     */
    private static final class AppComponentBuilder implements AppComponent.Builder {
        private AppModule appModule;
        private Application application;

        /**
         * Interface setter; delegates to setApplication, so a null argument throws
         * NullPointerException here rather than at build.
         */
        @Override
        public AppComponent.Builder application(final Application application) {
            setApplication(application);
            return this;
        }

        /**
         * Defaults the module, then requires the application; only after both does construction
         * run initialize and wire all root providers.
         */
        @Override
        public AppComponent build() {
            if (appModule == null) {
                this.appModule = new AppModule();
            }
            if (application == null) {
                throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }

        public AppComponentBuilder setApplication(Application application) {
            this.application = Preconditions.checkNotNull(application);
            return this;
        }
    }
}
