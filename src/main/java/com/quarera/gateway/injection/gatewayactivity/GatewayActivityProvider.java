/*
 * Declares an injector for GatewayActivity whose graph combines the activity module, the presenter
 * binding, the update info module and three fragment provider modules, so the fragments get child
 * injectors of the activity's graph.
 */
package com.quarera.gateway.injection.gatewayactivity;

import com.quarera.gateway.core.injectionmisc.PerGatewayActivity;
import com.quarera.gateway.injection.gatewayactivity.helpfragment.HelpFragmentProvider;
import com.quarera.gateway.injection.gatewayactivity.settingsfragment.SettingsFragmentProvider;
import com.quarera.gateway.injection.gatewayactivity.update.AppUpdateInfoProvider;
import com.quarera.gateway.injection.gatewayactivity.userdevicesfragment.UserDevicesFragmentProvider;
import com.quarera.gateway.presentation.GatewayActivity;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public interface GatewayActivityProvider {

    /**
     * The scope annotation ties every binding marked with it to one activity injection.
     */
    @PerGatewayActivity
    @ContributesAndroidInjector(modules = {
            GatewayActivityModule.class,
            UserDevicesFragmentProvider.class,
            SettingsFragmentProvider.class,
            HelpFragmentProvider.class,
            GatewayActivityBinds.class,
            AppUpdateInfoProvider.class})
    GatewayActivity contributeGatewayActivity();
}
