/*
 * Implements the public repository over two Retrofit services: the Rx-based one for every
 * streaming call and the Call-based one for the blocking token refresh. Streaming methods wrap the
 * service call in Observable.defer so each subscription issues a fresh request, then compose
 * ErrorTransformer. The refresh executes at once and turns an unsuccessful response into an
 * HttpException.
 */
package com.quarera.accountprovider.account.mvp;

import com.quarera.accountprovider.model.AccessToken;
import com.quarera.accountprovider.model.ResetPasswordRequest;
import com.quarera.accountprovider.model.ResetPasswordResponse;
import com.quarera.accountprovider.model.SigninRequest;
import com.quarera.accountprovider.model.SignupRequest;
import com.quarera.accountprovider.model.User;
import com.quarera.accountprovider.network.AuthRestPublicService;
import com.quarera.accountprovider.network.SynchronousRestPublicService;
import com.quarera.accountprovider.util.rx.ErrorTransformer;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Observable;

public class UserAuthPublicRepositoryImpl implements UserAuthPublicRepository {

    private final AuthRestPublicService            authRestPublicService;
    private final SynchronousRestPublicService     synchronousRestPublicService;

    public UserAuthPublicRepositoryImpl(AuthRestPublicService authRestPublicService,
                                        SynchronousRestPublicService synchronousRestPublicService) {
        this.authRestPublicService = authRestPublicService;
        this.synchronousRestPublicService = synchronousRestPublicService;
    }

    @Override
    public Observable<ResponseBody> checkConnection() {
        return Observable.defer(authRestPublicService::checkConnection)
                .compose(new ErrorTransformer<>());
    }

    @Override
    public Observable<AccessToken> getTokenByCode(String code) {
        // Arguments are positional, so this order must match the service method, whose @Query
        // annotations name each value: redirect URI, response type "code", grant type
        // "authorization_code", client secret, then client ID, after the caller's code.
        return Observable.defer(() -> authRestPublicService.getTokenByCode(
                code,
                "http://client.android",
                "code",
                "authorization_code",
                "YOUR_CLIENT_SECRET",
                "YOUR_CLIENT_ID"
        ))
                .compose(new ErrorTransformer<>());
    }

    @Override
    public Observable<User> getUser(AccessToken accessToken) {
        // Prefixes the token's accessToken with "Bearer " to form the Authorization header; the
        // field is read inside defer, so the value at subscription time is sent.
        return Observable
                .defer(() -> authRestPublicService.getUser("Bearer " + accessToken.accessToken))
                .compose(new ErrorTransformer<>());
    }

    @Override
    public AccessToken refreshToken(String refreshToken) throws IOException, HttpException {
        // execute() blocks the calling thread until the response arrives and throws IOException on
        // network failure; the grant type is fixed to "refresh_token".
        Response<AccessToken> executed =
                synchronousRestPublicService.refreshToken(
                         "refresh_token",
                        refreshToken
                ).execute();

        // Any non-2xx status becomes an HttpException holding the response, so callers can read
        // its code.
        if (!executed.isSuccessful()) {
            throw new HttpException(executed);
        }

        return executed.body();
    }

    @Override
    public Observable<ResetPasswordResponse> resetPassword(final ResetPasswordRequest request) {
        return Observable.defer(() -> authRestPublicService.resetPassword(request))
                .compose(new ErrorTransformer<>());
    }

    @Override
    public Observable<AccessToken> signinByUsernamePassword(final SigninRequest request) {
        return Observable.defer(() -> authRestPublicService.signinByUsernamePassword(request))
                .compose(new ErrorTransformer<>());
    }

    @Override
    public Observable<AccessToken> signupByEmailPassword(final SignupRequest request) {
        // Sign-up by email goes to the service's signupByUsernamePassword endpoint.
        return Observable.defer(() -> authRestPublicService.signupByUsernamePassword(request))
                .compose(new ErrorTransformer<>());
    }
}
