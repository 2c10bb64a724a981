/*
 * Pairs the settings screen's view and presenter. The view accepts account and gateway-name
 * updates or hides the name row, while the presenter receives lifecycle events and user actions.
 */
package com.quarera.gateway.presentation.settings;

import com.quarera.gateway.presentation.mvp.MvpPresenter;
import com.quarera.gateway.presentation.mvp.MvpView;

public interface SettingsFragmentContract {

    interface View extends MvpView {

        void setAccountName(String accountName);

        void setGwName(String name);

        void hideGwNameDueMissing();

    }

    interface Presenter extends MvpPresenter<View> {

        void logOut();

        void onResume();

        void editPassword();

        void renameGw(String gwName);
    }


}
