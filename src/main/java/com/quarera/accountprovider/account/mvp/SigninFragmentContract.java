package com.quarera.accountprovider.account.mvp;

import com.quarera.accountprovider.model.AccessToken;
import com.quarera.accountprovider.model.AuthError;

/**
 * This specifies the contrat between the view
 * and the presenter for SigninFragment.
 */
public interface SigninFragmentContract {

    /**
     * Presenter describes actions that may be performed
     * on data in the view.
     */
    interface Presenter extends MvpPresenter<View> {
        /**
         * The request is sent only when both fields are valid and termAccepted is true.
         */
        void signin(String username, String password, boolean termAccepted);

        void validatePassword(String password);

        void validateUsername(String username);
    }

    /**
     * View describes actions that may be performed
     * on view.
     */
    interface View extends MvpView {
        void usernameNotValid();

        void passwordNotValid();

        void showProgress();

        void hideProgress();

        /**
         * Called with the token returned by a successful sign-in.
         */
        void setAuthResult(AccessToken accessToken);

        /**
         * Receives the server's error body when the request fails with an HTTP error.
         */
        void showSigninError(AuthError error);

        void showConnectionError();

        /**
         * Called just before the request starts, whatever its outcome.
         */
        void termOfUseIsAccepted();

        void termOfUseIsNotAccepted();
    }
}
