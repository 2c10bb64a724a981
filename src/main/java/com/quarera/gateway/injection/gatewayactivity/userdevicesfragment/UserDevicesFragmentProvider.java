/*
 * Requests an injector for UserDevicesFragment that installs UserDevicesFragmentModule and
 * UserDevicesFragmentBinds, so the presenter binding is available when the fragment is injected.
 */
package com.quarera.gateway.injection.gatewayactivity.userdevicesfragment;

import com.quarera.gateway.core.injectionmisc.PerUserDevicesFragment;
import com.quarera.gateway.presentation.userdevicelist.UserDevicesFragment;

import dagger.android.ContributesAndroidInjector;

@dagger.Module
public interface UserDevicesFragmentProvider {

    /**
     * This scope must match the scope on the presenter binding, or Dagger rejects the graph.
     */
    @PerUserDevicesFragment
    @ContributesAndroidInjector(
        modules = {
            UserDevicesFragmentModule.class,
            UserDevicesFragmentBinds.class
        }
    )
    UserDevicesFragment contributeUserDevicesFragment();
}
