/*
 * Retrofit description of the endpoints that need a signed-in user. No method takes a token;
 * Injection builds this service on the client that adds AuthInterceptor. Paths start with "/", so
 * they resolve from the host root.
 */
package com.quarera.accountprovider.network;

import com.quarera.accountprovider.model.AccessToken;
import com.quarera.accountprovider.model.ChangeEmailRequest;
import com.quarera.accountprovider.model.ChangeEmailResponse;
import com.quarera.accountprovider.model.ChangePasswordRequest;
import com.quarera.accountprovider.model.User;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface AuthRestPrivateService {

    @POST("/headless/change-email")
    Observable<ChangeEmailResponse> changeEmail(@Body ChangeEmailRequest req);

    @POST("/headless/change-password")
    Observable<AccessToken> changePassword(@Body ChangePasswordRequest req);

    @GET("/api/user/current")
    Observable<User> getUser();
}
