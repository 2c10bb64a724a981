/*
 * Declares the subcomponent that injects AppUpdateInfoFragment and lists it on a module. Any
 * component that includes this module can then build one injector per fragment through the nested
 * Builder, which is seeded with the fragment.
 */
package com.quarera.gateway.injection.gatewayactivity.update;

import com.quarera.gateway.core.injectionmisc.PerAppUpdateInfoFragment;
import com.quarera.gateway.presentation.update.AppUpdateInfoFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@dagger.Module(
    subcomponents = AppUpdateInfoProvider_ContributesGatewayUpdateInfoFragment.AppUpdateInfoFragmentSubcomponent.class
)
public abstract class AppUpdateInfoProvider_ContributesGatewayUpdateInfoFragment {
  /**
   * The private constructor blocks instantiation; the class only carries annotations.
   */
  private AppUpdateInfoProvider_ContributesGatewayUpdateInfoFragment() {}

  @PerAppUpdateInfoFragment
  @Subcomponent
  public interface AppUpdateInfoFragmentSubcomponent extends AndroidInjector<AppUpdateInfoFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AppUpdateInfoFragment> {}
  }
}
