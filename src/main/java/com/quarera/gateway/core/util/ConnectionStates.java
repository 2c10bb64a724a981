/*
 * Int connection-state codes passed to connectionStateChanged; the private constructor blocks
 * instances.
 */
package com.quarera.gateway.core.util;

public final class ConnectionStates {

    public static final int CONNECTING = 1;
    public static final int CONNECTED = 2;
    public static final int DISCONNECTED = 3;

    private ConnectionStates() {
    }
}
