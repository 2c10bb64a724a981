/*
 * Request body for a sign-in, sending the username or email and the password together with client
 * credentials that the constructor sets to fixed values.
 */
package com.quarera.accountprovider.model;

import com.google.gson.annotations.SerializedName;

public class SigninRequest {

    @SerializedName("password")
    public String password;
    @SerializedName("username_or_email")
    public String username;

    /**
     * Private, so only Gson reaches it; callers cannot change the credentials.
     */
    @SerializedName("client_id")
    private String clientId;

    @SerializedName("client_secret")
    private String clientSecret;

    public SigninRequest(String username, String password) {
        this.username = username;
        this.password = password;
        this.clientId = "YOUR_CLIENT_ID";
        this.clientSecret = "YOUR_CLIENT_SECRET";

    }
}
