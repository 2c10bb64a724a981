/*
 * Declares a scoped injector for SettingsFragment that extends the activity graph with only the
 * settings presenter binding.
 */
package com.quarera.gateway.injection.gatewayactivity.settingsfragment;

import com.quarera.gateway.core.injectionmisc.PerSettings;
import com.quarera.gateway.presentation.settings.SettingsFragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public interface SettingsFragmentProvider {

    @PerSettings
    @ContributesAndroidInjector(modules = SettingsFragmentBinds.class)
    SettingsFragment provideSettingsFragment();
}
