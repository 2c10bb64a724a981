/*
 * Retrofit description of the endpoints usable without a stored session, each returning an
 * Observable through the RxJava call adapter. Leading slashes make every path resolve from the
 * host root of the base URL, dropping any path segments the base URL has.
 */
package com.quarera.accountprovider.network;

import com.quarera.accountprovider.model.AccessToken;
import com.quarera.accountprovider.model.ResetPasswordRequest;
import com.quarera.accountprovider.model.ResetPasswordResponse;
import com.quarera.accountprovider.model.SigninRequest;
import com.quarera.accountprovider.model.SignupRequest;
import com.quarera.accountprovider.model.User;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface AuthRestPublicService {

    @GET("/login")
    Observable<ResponseBody> checkConnection();

    /**
     * The token exchange is a GET that carries all six values as query parameters; callers must
     * pass them in this parameter order.
     */
    @GET("/oauth/v2/token")
    Observable<AccessToken> getTokenByCode(
            @Query ("code")
            String code,
            @Query ("redirect_uri")
            String redirectUri,
            @Query ("response_type")
            String responseType,
            @Query ("grant_type")
            String grantType,
            @Query ("client_secret")
            String clientSecret,
            @Query ("client_id")
            String clientId);

    /**
     * Takes the whole Authorization header value, including any scheme prefix the caller adds.
     */
    @GET("/api/user/current")
    Observable<User> getUser(@Header("Authorization") String authToken);

    @POST("/headless/reset-password")
    Observable<ResetPasswordResponse> resetPassword(@Body ResetPasswordRequest req);

    @POST("/headless/login")
    Observable<AccessToken> signinByUsernamePassword(@Body SigninRequest req);

    @POST("/headless/register")
    Observable<AccessToken> signupByUsernamePassword(@Body SignupRequest req);
}
