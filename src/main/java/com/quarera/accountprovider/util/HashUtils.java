/*
 * Static helper that turns any string into a fixed-length lower-case hex SHA-1 string.
 */
package com.quarera.accountprovider.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    /**
     * Lower-case hex of the SHA-1 of the text's UTF-8 bytes: the user name that sign-up sends for
     * an email.
     */
    public static String getSha1Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // For a Byte argument %x adds 256 to negative values, so -1 becomes "ff" and 10
                // becomes "0a". The 20 digest bytes give 40 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
