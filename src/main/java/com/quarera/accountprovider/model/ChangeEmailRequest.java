/*
 * Request body for changing the email; the constructor takes the new email first, then the current
 * password.
 */
package com.quarera.accountprovider.model;

import com.google.gson.annotations.SerializedName;

public class ChangeEmailRequest {

    @SerializedName("current_password")
    public String currentPassword;
    @SerializedName("email")
    public String email;

    public ChangeEmailRequest(String email, String currentPassword) {
        this.email = email;
        this.currentPassword = currentPassword;
    }
}
