/*
 * Validates the current, new and confirmation passwords, sends a change-password request, and
 * reports success or the kind of failure to the view. The current password passes with
 * isValidPassword, while the new and confirmation passwords need isValidPasswordAndLen. Each
 * validate method applies the same check as the submit path for its field, and
 * validatePasswordEquals gives live mismatch feedback. onSuccess is called without the AccessToken
 * the request emits.
 */
package com.quarera.accountprovider.account.mvp;

import android.text.TextUtils;

import com.quarera.accountprovider.model.ChangePasswordRequest;
import com.quarera.accountprovider.model.RetrofitException;
import com.quarera.accountprovider.util.FieldValidator;

import rx.Scheduler;

/**
 * The presenter for screen with change password
 * Implemented based on Mvp pattern
 */

public class ChangePasswordFragmentPresenter extends BasePresenter<ChangePasswordFragmentContract.View>
        implements ChangePasswordFragmentContract.Presenter {

    private final Scheduler subscribeScheduler;
    private final Scheduler observeScheduler;
    private UserAuthPrivateRepository userAuthRepository;

    /**
     * Callers pass the observe scheduler first and the subscribe scheduler second.
     */
    public ChangePasswordFragmentPresenter(Scheduler observeScheduler,
                                           Scheduler subscribeScheduler,
                                           UserAuthPrivateRepository userAuthRepository) {
        this.observeScheduler = observeScheduler;
        this.subscribeScheduler = subscribeScheduler;
        this.userAuthRepository = userAuthRepository;
    }

    /**
     * Request server for change password
     */
    @Override
    public void changePassword(String currentPassword, String newPassword, String conformationPassword) {
        // Fields are checked in order and only the first failure is reported. Equality is tested
        // last, so a mismatch appears only when both new passwords pass on their own. For example,
        // an invalid new password reports newPasswordNotValid whatever the confirmation holds.
        if (!FieldValidator.isValidPassword(currentPassword))
            getView().currentPasswordNotValid();
        else if (!FieldValidator.isValidPasswordAndLen(newPassword))
            getView().newPasswordNotValid();
        else if (!FieldValidator.isValidPasswordAndLen(conformationPassword))
            getView().conformationPasswordNotValid();
        else if (!newPassword.equals(conformationPassword))
            getView().passwordNotEquals();
        else {
            // Only the current and new passwords go to the server; the confirmation is checked
            // locally and dropped.
            addSubscription(userAuthRepository.changePassword(new ChangePasswordRequest(currentPassword, newPassword))
                    .subscribeOn(subscribeScheduler)
                    .observeOn(observeScheduler)
                    .doOnSubscribe(() -> getView().showProgress())
                    .doOnTerminate(() -> getView().hideProgress())
                    .subscribe(
                            accessToken -> getView().onSuccess(),
                            throwable -> {
                                // HTTP errors carry an AuthError from getErrorBodyAs. Network and
                                // unexpected kinds, and any throwable that isn't a
                                // RetrofitException, show the connection error.
                                if (throwable instanceof RetrofitException) {
                                    RetrofitException re = (RetrofitException) throwable;
                                    switch (re.getKind()) {
                                        case HTTP:
                                            getView().showChangePasswordError(re.getErrorBodyAs());
                                            break;
                                        case NETWORK:
                                        case UNEXPECTED:
                                            getView().showConnectionError();
                                            break;
                                    }
                                } else
                                    getView().showConnectionError();
                            }));
        }
    }

    @Override
    public void validateConformationPassword(String conformationPassword) {
        // Uses the same isValidPasswordAndLen rule as the new password.
        if (!FieldValidator.isValidPasswordAndLen(conformationPassword))
            getView().conformationPasswordNotValid();
    }

    @Override
    public void validateCurrentPassword(String currentPassword) {
        // The current password is held only to isValidPassword, without the length rule, matching
        // changePassword.
        if (!FieldValidator.isValidPassword(currentPassword))
            getView().currentPasswordNotValid();
    }

    @Override
    public void validateNewPassword(String newPassword) {
        if (!FieldValidator.isValidPasswordAndLen(newPassword))
            getView().newPasswordNotValid();
    }

    @Override
    public void validatePasswordEquals(String password, String confirmation) {
        // The comparison is skipped while the confirmation is empty, so no mismatch is shown
        // before anything is entered. password must be non-null whenever confirmation is non-empty.
        if (!TextUtils.isEmpty(confirmation) && !password.equals(confirmation))
            getView().passwordNotEquals();
    }
}
