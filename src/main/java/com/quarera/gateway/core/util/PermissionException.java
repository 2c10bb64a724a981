/*
 * Checked exception whose only payload is an int code read through getCode; no message is passed
 * to Exception.
 */
package com.quarera.gateway.core.util;

public class PermissionException extends Exception {

    public static final int PERMISSION_DENIED_FOR_ONLY_NOW = 1;
    public static final int PERMISSION_DENIED_FOREVER = 2;

    private final int code;

    public PermissionException(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
