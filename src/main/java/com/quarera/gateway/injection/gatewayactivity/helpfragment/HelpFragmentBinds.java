/*
 * Binds the help screen's presenter contract to HelpFragmentPresenter, with one presenter per help
 * fragment scope.
 */
package com.quarera.gateway.injection.gatewayactivity.helpfragment;

import com.quarera.gateway.core.injectionmisc.PerHelp;
import com.quarera.gateway.presentation.help.HelpFragmentContract;
import com.quarera.gateway.presentation.help.HelpFragmentPresenter;

import dagger.Binds;
import dagger.Module;

@Module
public interface HelpFragmentBinds {

    @PerHelp
    @Binds
    HelpFragmentContract.Presenter bindsPresenter(HelpFragmentPresenter helpFragmentPresenter);
}
