/*
 * Installs the help fragment subcomponent as a child of the including component; it carries only
 * the help presenter binding.
 */
package com.quarera.gateway.injection.gatewayactivity.helpfragment;

import com.quarera.gateway.core.injectionmisc.PerHelp;
import com.quarera.gateway.presentation.help.HelpFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module(subcomponents = HelpFragmentProvider_ProvideHelpFragment.HelpFragmentSubcomponent.class)
public abstract class HelpFragmentProvider_ProvideHelpFragment {
  private HelpFragmentProvider_ProvideHelpFragment() {}

  @PerHelp
  @Subcomponent(modules = HelpFragmentBinds.class)
  public interface HelpFragmentSubcomponent extends AndroidInjector<HelpFragment> {
    /**
     * The builder seeds the HelpFragment instance so it can be injected within this scope.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<HelpFragment> {}
  }
}
