/*
 * Identity key selector for distinctUntilChanged in trackBluetoothState, so equal consecutive
 * Boolean states are dropped; one shared instance serves all subscriptions.
 */
package com.quarera.gateway.data.source.system;

import io.reactivex.functions.Function;

public final class BluetoothStateSelector implements Function<Boolean, Boolean> {

    public static final BluetoothStateSelector INSTANCE = new BluetoothStateSelector();

    private BluetoothStateSelector() {}

    @Override
    public Boolean apply(Boolean state) throws Exception {
        return state;
    }
}
