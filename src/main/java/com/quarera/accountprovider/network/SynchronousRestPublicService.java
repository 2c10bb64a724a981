/*
 * Blocking Retrofit call for token refresh. The path has no leading slash, so it resolves against
 * the base URL's path rather than the host root: with a base path of "v1/" it becomes
 * "/v1/social/token".
 */
package com.quarera.accountprovider.network;

import com.quarera.accountprovider.model.AccessToken;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SynchronousRestPublicService {

    @GET("social/token")
    Call<AccessToken> refreshToken(
            @Query("grant_type")
            String grantType,
            @Query ("refresh_token")
            String refreshToken);

}
