/*
 * Sign-up request body. The constructor takes username, email and password in that order, and
 * since all three are Strings a swapped argument still compiles.
 */
package com.quarera.accountprovider.model;

import com.google.gson.annotations.SerializedName;

public class SignupRequest {

    @SerializedName("username")
    public String username;
    @SerializedName("email")
    public String email;
    @SerializedName("password")
    public String password;

    public SignupRequest(String username, String email, String password) {
        this.username = username;
        this.email = email;
        this.password = password;
    }
}
