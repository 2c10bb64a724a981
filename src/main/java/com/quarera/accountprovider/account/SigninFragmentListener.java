package com.quarera.accountprovider.account;

import androidx.annotation.NonNull;

import com.quarera.accountprovider.model.AccessToken;

/**
 * Listener interface for communications between activity and fragments in Signin account scenario
 */
public interface SigninFragmentListener {

    /**
     * Notify listener about starting user authorisation
     *
     * @param accessToken access token
     */
    void onSigninResult(@NonNull AccessToken accessToken);

    /**
     * Notify listener about "Reset password" event
     */
    void openResetPasswordFragment();

    /**
     * Notify listener about starting user registration
     */
    void openSignUpFragment();

    /**
     * Notify listener about error
     *
     * @param error error
     */
    void onError(String error);

}
