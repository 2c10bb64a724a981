/*
 * Dagger module that asks dagger-android to build an injector for AppUpdateInfoFragment, scoped to
 * PerAppUpdateInfoFragment, with no extra modules installed.
 */
package com.quarera.gateway.injection.gatewayactivity.update;

import com.quarera.gateway.core.injectionmisc.PerAppUpdateInfoFragment;
import com.quarera.gateway.presentation.update.AppUpdateInfoFragment;

import dagger.android.ContributesAndroidInjector;

@dagger.Module
public interface AppUpdateInfoProvider {

    /**
     * Each injected fragment gets its own injector, so scoped bindings are shared only within one
     * fragment.
     */
    @PerAppUpdateInfoFragment
    @ContributesAndroidInjector
    AppUpdateInfoFragment contributesGatewayUpdateInfoFragment();
}
