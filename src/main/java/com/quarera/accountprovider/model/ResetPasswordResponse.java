/*
 * Reply to a password reset, holding the server's message text.
 */
package com.quarera.accountprovider.model;

import com.google.gson.annotations.SerializedName;

public class ResetPasswordResponse {

    @SerializedName("message")
    public String message;
}
