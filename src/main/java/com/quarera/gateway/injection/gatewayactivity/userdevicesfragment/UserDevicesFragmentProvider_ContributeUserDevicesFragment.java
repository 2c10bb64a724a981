/*
 * Registers the subcomponent that injects UserDevicesFragment, with the same two modules as the
 * provider declaration. A parent component that includes this module gets the nested Builder,
 * seeds it with the fragment, and builds the injector.
 */
package com.quarera.gateway.injection.gatewayactivity.userdevicesfragment;

import com.quarera.gateway.core.injectionmisc.PerUserDevicesFragment;
import com.quarera.gateway.presentation.userdevicelist.UserDevicesFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@dagger.Module(
    subcomponents = UserDevicesFragmentProvider_ContributeUserDevicesFragment.UserDevicesFragmentSubcomponent.class
)
public abstract class UserDevicesFragmentProvider_ContributeUserDevicesFragment {
  private UserDevicesFragmentProvider_ContributeUserDevicesFragment() {}

  /**
   * This scope lets the scoped presenter binding live here, with one instance per injected
   * fragment.
   */
  @PerUserDevicesFragment
  @Subcomponent(
      modules = {
      UserDevicesFragmentModule.class,
      UserDevicesFragmentBinds.class
  }
  )
  public interface UserDevicesFragmentSubcomponent extends AndroidInjector<UserDevicesFragment> {
    // AndroidInjector.Builder takes the fragment instance before build is called.
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<UserDevicesFragment> {}
  }
}
