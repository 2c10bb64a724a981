/*
 * Installs the settings fragment subcomponent beneath the including component, with the settings
 * presenter binding as its only module.
 */
package com.quarera.gateway.injection.gatewayactivity.settingsfragment;

import com.quarera.gateway.core.injectionmisc.PerSettings;
import com.quarera.gateway.presentation.settings.SettingsFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module(subcomponents = SettingsFragmentProvider_ProvideSettingsFragment.SettingsFragmentSubcomponent.class)
public abstract class SettingsFragmentProvider_ProvideSettingsFragment {
  /**
   * Not instantiable; the class only carries annotations.
   */
  private SettingsFragmentProvider_ProvideSettingsFragment() {}

  @PerSettings
  @Subcomponent(modules = SettingsFragmentBinds.class)
  public interface SettingsFragmentSubcomponent extends AndroidInjector<SettingsFragment> {
    /**
     * Seeds the SettingsFragment instance into the subcomponent before injection.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SettingsFragment> {}
  }
}
