/*
 * Carries the gateway name between screens as one mutable public field and nothing else; code
 * holding the injected instance reads and writes mName directly.
 */
package com.quarera.gateway.presentation;

import com.quarera.gateway.core.injectionmisc.PerApp;

import javax.inject.Inject;

/**
 * App-wide holder of the gateway's own record as the screens show it. mName is the gateway name:
 * the gateway screen sets it once the record is found or created, settings rename it, and sign-out
 * clears it.
 */
@PerApp
public class GatewayModelHolder {

    public String mName;

    @Inject
    public GatewayModelHolder() {
    }
}
