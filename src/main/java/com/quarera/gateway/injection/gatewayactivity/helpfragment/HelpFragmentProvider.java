/*
 * Declares a scoped injector for HelpFragment whose graph adds only the help presenter binding to
 * the activity graph.
 */
package com.quarera.gateway.injection.gatewayactivity.helpfragment;

import com.quarera.gateway.core.injectionmisc.PerHelp;
import com.quarera.gateway.presentation.help.HelpFragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public interface HelpFragmentProvider {
    @PerHelp
    @ContributesAndroidInjector(modules = HelpFragmentBinds.class)
    HelpFragment provideHelpFragment();
}
