/*
 * Authenticates with a token, asynchronously yielding an integer result code.
 */
package com.quarera.gateway.domain.r4sgateway.services.bridgeservices;

import io.reactivex.Single;

public interface Authenticator {
    Single<Integer> auth(final byte[] token);
}
