/*
 * Defines the subcomponent that injects a GatewayActivity: it is installed as a child of whatever
 * component includes this module, uses the same six modules listed for the activity injector, and
 * is created through an AndroidInjector builder keyed to the activity.
 */
package com.quarera.gateway.injection.gatewayactivity;

import com.quarera.gateway.core.injectionmisc.PerGatewayActivity;
import com.quarera.gateway.injection.gatewayactivity.helpfragment.HelpFragmentProvider;
import com.quarera.gateway.injection.gatewayactivity.settingsfragment.SettingsFragmentProvider;
import com.quarera.gateway.injection.gatewayactivity.update.AppUpdateInfoProvider;
import com.quarera.gateway.injection.gatewayactivity.userdevicesfragment.UserDevicesFragmentProvider;
import com.quarera.gateway.presentation.GatewayActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module(subcomponents = GatewayActivityProvider_ContributeGatewayActivity.GatewayActivitySubcomponent.class)
public abstract class GatewayActivityProvider_ContributeGatewayActivity {
  /**
   * Private constructor: the class exists only to carry the module and subcomponent annotations.
   */
  private GatewayActivityProvider_ContributeGatewayActivity() {}

  @PerGatewayActivity
  @Subcomponent(
      modules = {
          GatewayActivityModule.class,
          UserDevicesFragmentProvider.class,
          SettingsFragmentProvider.class,
          HelpFragmentProvider.class,
          GatewayActivityBinds.class,
          AppUpdateInfoProvider.class
      }
  )
  public interface GatewayActivitySubcomponent extends AndroidInjector<GatewayActivity> {
    // The builder takes the activity instance, which is what makes GatewayActivity injectable into
    // the module methods.
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<GatewayActivity> {}
  }
}
