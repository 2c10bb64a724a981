/*
 * Declares the help screen's view and presenter types, which add nothing to the base MVP
 * contracts.
 */
package com.quarera.gateway.presentation.help;

import com.quarera.gateway.presentation.mvp.MvpPresenter;
import com.quarera.gateway.presentation.mvp.MvpView;

public interface HelpFragmentContract {
    interface View extends MvpView{

    }

    interface Presenter extends MvpPresenter<View>{

    }
}
