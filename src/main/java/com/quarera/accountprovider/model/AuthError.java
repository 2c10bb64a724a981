/*
 * Holds an error body as error and error_description, and turns the description into a localized
 * message from the app's string resources. Only errorDescription decides the message; the error
 * field is kept but not read here.
 */
package com.quarera.accountprovider.model;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.quarera.accountprovider.R;

public class AuthError {

    @SerializedName("error")
    public        String  error;
    @Nullable
    @SerializedName("error_description")
    public        String  errorDescription;

    /**
     * Builds an error locally with a known code, as RetrofitException does with
     * "validation.unknown" and "server.error".
     */
    public AuthError(@Nullable String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public AuthError() {
    }

    public String getError(Context context) {
        // Without a context no resources can be read, so an empty string is returned instead of
        // throwing.
        if (context == null) {
            return "";
        }
        Resources resources = context.getResources();
        // A missing description falls back to the generic error text, the same one unknown codes
        // get.
        if (errorDescription == null) {
            return resources.getString(R.string.error);
        }
        // Matching is exact and case-sensitive: "validation.password.short" yields
        // R.string.validation_password_short, while "Validation.password.short" falls to the
        // generic message. Some codes map to differently named strings, such as "invalid_password"
        // to password_incorrect and "missing_parameter" to all_fields_must_be_filled.
        switch (errorDescription) {
            case "validation.username.blank":
                return resources.getString(R.string.validation_username_blank);
            case "validation.username.short":
                return resources.getString(R.string.validation_username_short);
            case "validation.username.long":
                return resources.getString(R.string.validation_username_long);
            case "validation.username.invalid_characters":
                return resources.getString(R.string.validation_username_invalid_characters);
            case "validation.username.already_used":
                return resources.getString(R.string.validation_username_already_used);
            case "validation.email.already_used":
                return resources.getString(R.string.validation_email_already_used);
            case "validation.email.invalid":
                return resources.getString(R.string.validation_email_invalid);
            case "no_email":
                return resources.getString(R.string.validation_email_no_email);
            case "validation.password.blank":
                return resources.getString(R.string.validation_password_blank);
            case "validation.password.short":
                return resources.getString(R.string.validation_password_short);
            case "server.error":
                return resources.getString(R.string.server_error);
            case "invalid_username_or_email_and_password_combination":
                return resources.getString(R.string.invalid_username_or_email_and_password_combination);
            case "user_not_found":
                return resources.getString(R.string.user_not_found);
            case "invalid_password":
                return resources.getString(R.string.password_incorrect);
            case "password_already_requested":
                return resources.getString(R.string.password_already_requested);
            case "missing_parameter":
                return resources.getString(R.string.all_fields_must_be_filled);
            // Listed explicitly though it shares the default branch's generic message.
            case "validation.unknown":
            default:
                return resources.getString(R.string.error);
        }
    }
}
