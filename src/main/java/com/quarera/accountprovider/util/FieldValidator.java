/*
 * Static checks for text fields: email format or empty, non-empty values, and a password minimum
 * of eight characters.
 */
package com.quarera.accountprovider.util;

import android.text.TextUtils;
import android.util.Patterns;

public class FieldValidator {
    private static boolean matchesEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidEmailOrEmpty(String email) {
        // An empty string fails the pattern but is accepted by the isEmpty check.
        return matchesEmail(email) || TextUtils.isEmpty(email);
    }

    public static boolean isValidPassword(String pass) {
        return !TextUtils.isEmpty(pass);
    }

    public static boolean isValidPasswordAndLen(String pass) {
        // Example: "abcdefg" (7 characters) fails, "abcdefgh" (8) passes.
        return isValidPassword(pass) && (pass.length() >= 8);
    }

    public static boolean isValidUsername(String username) {
        return !TextUtils.isEmpty(username);
    }
}
