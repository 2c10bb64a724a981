/*
 * Checked exception carrying only a caller-supplied message.
 */
package com.quarera.gateway.domain.r4sgateway.errorhandling;

public class MissingGatewayException extends Exception {

    public MissingGatewayException(final String message) {
        super(message);
    }
}
