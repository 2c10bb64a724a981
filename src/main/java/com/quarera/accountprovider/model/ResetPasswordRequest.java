/*
 * Request body for a password reset; its one value is sent as username_or_email.
 */
package com.quarera.accountprovider.model;

import com.google.gson.annotations.SerializedName;

public class ResetPasswordRequest {

    @SerializedName("username_or_email")
    public String username;

    public ResetPasswordRequest(String username) {
        this.username = username;
    }
}
