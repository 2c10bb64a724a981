/*
 * Gson fills these public fields from the snake_case JSON keys. A missing expires_in leaves
 * expiresIn at 0.
 */
package com.quarera.accountprovider.model;

import com.google.gson.annotations.SerializedName;

/**
 * OAuth2 answer of sign-in, sign-up, password change and token refresh. expiresIn is the token's
 * lifetime in seconds.
 */
public class AccessToken {

    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("refresh_token")
    public String refreshToken;
    @SerializedName("expires_in")
    public long expiresIn;
}
