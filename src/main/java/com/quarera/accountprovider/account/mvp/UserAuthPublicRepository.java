/*
 * Declares the authentication calls that take no stored session: connection check, code-for-token
 * exchange, fetching a user with a token passed in, token refresh, password reset, sign-in and
 * sign-up. All but the refresh return Observables.
 */
package com.quarera.accountprovider.account.mvp;

import com.quarera.accountprovider.model.AccessToken;
import com.quarera.accountprovider.model.ResetPasswordRequest;
import com.quarera.accountprovider.model.ResetPasswordResponse;
import com.quarera.accountprovider.model.SigninRequest;
import com.quarera.accountprovider.model.SignupRequest;
import com.quarera.accountprovider.model.User;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

import rx.Observable;

public interface UserAuthPublicRepository {

    Observable<ResponseBody> checkConnection();

    Observable<AccessToken> getTokenByCode(String code);

    Observable<User> getUser(AccessToken accessToken);

    /**
     * The only blocking member: it runs on the caller's thread and reports failure by throwing
     * instead of through a stream.
     */
    AccessToken refreshToken(String refreshToken) throws IOException, HttpException;

    Observable<ResetPasswordResponse> resetPassword(ResetPasswordRequest request);

    Observable<AccessToken> signinByUsernamePassword(SigninRequest request);

    Observable<AccessToken> signupByEmailPassword(SignupRequest request);

}
