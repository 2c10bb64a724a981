/*
 * Callbacks for service connection, with the Scanner it supplies, for disconnection, and for the
 * broker connecting.
 */
package com.quarera.gateway.presentation.userdevicelist;

import com.quarera.gateway.domain.userdeviceslist.Scanner;

public interface ServiceLifecycleListener {

    void onServiceConnected(Scanner scanner);

    void onServiceDisconnected();

    void onBrokerConnected();
}
