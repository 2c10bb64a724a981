/*
 * Root Dagger component for the app at @PerApp scope. It assembles the listed modules, including
 * the Android support injection module and the injector providers.
 */
package com.quarera.gateway.injection;

import android.app.Application;

import com.quarera.gateway.App;
import com.quarera.gateway.core.injectionmisc.PerApp;
import com.quarera.gateway.injection.gatewayactivity.GatewayActivityProvider;
import com.quarera.gateway.injection.gatewayservice.GatewayServiceProvider;
import com.quarera.gateway.injection.splashscreenactivity.SplashScreenProvider;
import com.quarera.gateway.injection.syncservice.SyncServiceProvider;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.support.AndroidSupportInjectionModule;

@PerApp
@Component(
        modules = {
                AndroidSupportInjectionModule.class,
                AppModule.class,
                AppBinds.class,
                GatewayActivityProvider.class,
                InjectorsProvider.class,
                ComponentsProvider.class,
                SplashScreenProvider.class,
                SyncServiceProvider.class,
                GatewayServiceProvider.class,
                FcmServicesProvider.class}
)
public interface AppComponent {

    // Fills in the @Inject members of App; this must run before App uses any of them.
    void inject(App application);

    @Component.Builder
    interface Builder {

        /**
         * The Application given here is the value that AppModule.provideContext returns as
         * Context; build() fails if it was not supplied.
         */
        @BindsInstance
        Builder application(Application application);

        AppComponent build();
    }
}
