package com.quarera.accountprovider.account.mvp;

import com.quarera.accountprovider.model.AuthError;

/**
 * This specifies the contrat between the view
 * and the presenter for ChangeEmailFragment.
 */
public interface ChangeEmailFragmentContract {

    /**
     * Presenter describes actions that may be performed
     * on data in the view.
     */
    interface Presenter extends MvpPresenter<View> {
        /**
         * The request is sent only if both fields pass validation. Otherwise one not-valid
         * callback is made.
         */
        void changeEmail(String email, String password);

        void validatePassword(String password);

        void validateUsernameEmail(String usernameEmail);
    }

    /**
     * View describes actions that may be performed
     * on view.
     */
    interface View extends MvpView {
        void usernameEmailNotValid();

        void passwordNotValid();

        void showProgress();

        void hideProgress();

        /**
         * Receives the server's error body when the request fails with an HTTP error.
         */
        void showChangeEmailError(AuthError error);

        void onSuccess();

        /**
         * Also called when no stored user is found after the server accepted the change.
         */
        void showConnectionError();
    }
}
