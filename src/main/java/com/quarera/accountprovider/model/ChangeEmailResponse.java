/*
 * Reply to an email change, carrying the user's id from the JSON field id.
 */
package com.quarera.accountprovider.model;

import com.google.gson.annotations.SerializedName;

public class ChangeEmailResponse {

    @SerializedName("id")
    public long userId;
}
