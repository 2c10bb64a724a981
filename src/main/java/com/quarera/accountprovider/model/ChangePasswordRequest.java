/*
 * Request body for a password change; the new password is sent under the JSON name plainPassword
 * and the old one under current_password.
 */
package com.quarera.accountprovider.model;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequest {

    @SerializedName("current_password")
    public String currentPassword;
    @SerializedName("plainPassword")
    public String planPassword;

    public ChangePasswordRequest(String currentPassword, String planPassword) {
        this.currentPassword = currentPassword;
        this.planPassword = planPassword;
    }
}
