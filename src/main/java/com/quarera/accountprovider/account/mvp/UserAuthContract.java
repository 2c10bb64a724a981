package com.quarera.accountprovider.account.mvp;

import android.os.Bundle;

import com.quarera.accountprovider.model.AccessToken;

/**
 * This specifies the contrat between the view
 * and the presenter for AuthActivity.
 */

public interface UserAuthContract {

    /**
     * Presenter describes actions that may be performed
     * on data in the view.
     */
    interface Presenter extends MvpPresenter<View> {
        /**
         * Loads the user for the token and registers the account with AccountManager.
         */
        void auth(AccessToken accessToken);
    }

    /**
     * View describes actions that may be performed
     * on view.
     */
    interface View extends MvpView {

        void showProgress();

        void hideProgress();

        /**
         * authAccount is the registered account name, which is the email when the user name is its
         * hash. bundle holds the account, type, token and user data.
         */
        void setAuthResult(String authAccount, Bundle bundle);

        void showConnectionError();
    }
}
