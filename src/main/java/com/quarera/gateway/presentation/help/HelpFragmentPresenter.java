/*
 * Help presenter that takes all its behavior from BasePresenter; its injectable constructor lets
 * Dagger build it under the PerHelp annotation.
 */
package com.quarera.gateway.presentation.help;

import com.quarera.gateway.core.injectionmisc.PerHelp;
import com.quarera.gateway.presentation.mvp.BasePresenter;

import javax.inject.Inject;

@PerHelp
public class HelpFragmentPresenter extends BasePresenter<HelpFragmentContract.View>
        implements HelpFragmentContract.Presenter {

    @Inject
    HelpFragmentPresenter() {
        super();
    }
}
