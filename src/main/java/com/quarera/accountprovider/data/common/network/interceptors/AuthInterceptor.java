/*
 * Adds a bearer token to outgoing OkHttp requests. intercept asks AccountMediator for the token on
 * each call and sends the request on either unchanged or as a copy with the header set.
 */
package com.quarera.accountprovider.data.common.network.interceptors;

import com.quarera.accountprovider.data.account.AccountMediator;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the current account's token as "Authorization: Bearer ..." to every call of the private
 * client. Without a current account the request goes out unchanged.
 */
public class AuthInterceptor implements Interceptor {

    private final AccountMediator accountMediator;

    public AuthInterceptor(AccountMediator accountMediator) {
        this.accountMediator = accountMediator;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The token is read on every request, so a new token applies from the next call.
        String token = accountMediator.getAuthTokenOfCurrentAccount();
        if (token == null) {
            return chain.proceed(request);
        }
        // header() replaces any Authorization header already on the request instead of adding a
        // second one.
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer " + token).build());
    }
}
