package com.quarera.accountprovider.account.mvp;

import com.quarera.accountprovider.model.AuthError;

/**
 * This specifies the contrat between the view
 * and the presenter for ChangePasswordFragment.
 */
public interface ChangePasswordFragmentContract {

    /**
     * Presenter describes actions that may be performed
     * on data in the view.
     */
    interface Presenter extends MvpPresenter<View> {
        /**
         * The request is sent only after all three fields pass and the new and confirmation
         * passwords match.
         */
        void changePassword(String currentPassword, String newPassword, String confirmationPassword);

        void validateCurrentPassword(String password);

        void validateNewPassword(String password);

        void validateConformationPassword(String password);

        /**
         * Reports a mismatch only once the confirmation is non-empty.
         */
        void validatePasswordEquals(String password, String confirmation);
    }

    /**
     * View describes actions that may be performed
     * on view.
     */
    interface View extends MvpView {
        void currentPasswordNotValid();

        void newPasswordNotValid();

        void conformationPasswordNotValid();

        /**
         * Called when the new and confirmation passwords differ.
         */
        void passwordNotEquals();

        void showProgress();

        void hideProgress();

        /**
         * Receives the server's error body when the request fails with an HTTP error.
         */
        void showChangePasswordError(AuthError error);

        void showConnectionError();

        void onSuccess();
    }
}
