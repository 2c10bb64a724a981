/*
 * Rx data source for operations on the signed-in user; the presenters subscribe to it on one
 * scheduler and observe on another.
 */
package com.quarera.accountprovider.account.mvp;

import com.quarera.accountprovider.model.AccessToken;
import com.quarera.accountprovider.model.ChangeEmailRequest;
import com.quarera.accountprovider.model.ChangeEmailResponse;
import com.quarera.accountprovider.model.ChangePasswordRequest;
import com.quarera.accountprovider.model.User;

import rx.Observable;

/**
 * Contract for user private auth/reg data source
 */
public interface UserAuthPrivateRepository {

    /**
     * Takes no token, unlike getUser on UserAuthPublicRepository.
     */
    Observable<User> getUser();

    /**
     * ChangePasswordFragmentPresenter treats any emission as success.
     */
    Observable<AccessToken> changePassword(ChangePasswordRequest changePasswordRequest);

    Observable<ChangeEmailResponse> changeEmail(ChangeEmailRequest changeEmailRequest);

}
