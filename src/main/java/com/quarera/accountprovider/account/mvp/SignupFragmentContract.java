package com.quarera.accountprovider.account.mvp;

import com.quarera.accountprovider.model.AccessToken;
import com.quarera.accountprovider.model.AuthError;

/**
 * This specifies the contrat between the view
 * and the presenter for SignupFragment.
 */
public interface SignupFragmentContract {

    /**
     * Presenter describes actions that may be performed
     * on data in the view.
     */
    interface Presenter extends MvpPresenter<View> {
        /**
         * The password comes before the email here, unlike in sign-in. The request is sent only
         * when both are valid and termAccepted is true.
         */
        void signup(String password, String email, boolean termAccepted);

        void validateEmail(String email);

        void validatePassword(String password);
    }

    /**
     * View describes actions that may be performed
     * on view.
     */
    interface View extends MvpView {
        void emailNotValid();

        void passwordNotValid();

        void showProgress();

        void hideProgress();

        void termOfUseIsAccepted();

        void termOfUseIsNotAccepted();

        /**
         * Called with the token returned by a successful sign-up.
         */
        void setAuthResult(AccessToken accessToken);

        /**
         * Receives the server's error body when the request fails with an HTTP error.
         */
        void showSignupError(AuthError error);

        void showConnectionError();
    }
}
