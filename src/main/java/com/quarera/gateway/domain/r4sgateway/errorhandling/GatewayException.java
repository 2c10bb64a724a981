/*
 * Checked exception carrying a numeric gateway error code. The constants name known codes, but the
 * constructor accepts any int without checking it.
 */
package com.quarera.gateway.domain.r4sgateway.errorhandling;

public class GatewayException extends Exception {

    public static final int ERSP_ERROR_BUSY = 17;
    public static final int ERSP_ERROR_INTERNAL = 3;
    public static final int AUTH_ERROR = 99;
    public static final int ERSP_ERROR_CONNECTION = 98;

    private final int errorCode;

    public GatewayException(final int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
