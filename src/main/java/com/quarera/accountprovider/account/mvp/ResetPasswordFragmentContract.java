package com.quarera.accountprovider.account.mvp;

import com.quarera.accountprovider.model.AuthError;

/**
 * This specifies the contrat between the view
 * and the presenter for ResetPasswordFragment.
 */
public interface ResetPasswordFragmentContract {

    /**
     * Presenter describes actions that may be performed
     * on data in the view.
     */
    interface Presenter extends MvpPresenter<View> {
        /**
         * The value may be a username or an email. It is checked with the username validator.
         */
        void resetPassword(String usernameEmail);

        void validateUsernameEmail(String usernameEmail);

    }

    /**
     * View describes actions that may be performed
     * on view.
     */
    interface View extends MvpView {
        void usernameEmailNotValid();

        void showProgress();

        void hideProgress();

        /**
         * Receives the server's error body when the request fails with an HTTP error.
         */
        void showResetPasswordError(AuthError error);

        void onSuccess();

        void showConnectionError();
    }
}
