/*
 * Binds the settings screen's presenter contract to SettingsFragmentPresenter, sharing one
 * presenter within each settings fragment scope.
 */
package com.quarera.gateway.injection.gatewayactivity.settingsfragment;

import com.quarera.gateway.core.injectionmisc.PerSettings;
import com.quarera.gateway.presentation.settings.SettingsFragmentContract;
import com.quarera.gateway.presentation.settings.SettingsFragmentPresenter;

import dagger.Binds;
import dagger.Module;

@Module
public interface SettingsFragmentBinds {


    @PerSettings
    @Binds
    SettingsFragmentContract.Presenter bindsPresenter(SettingsFragmentPresenter presenter);
}
