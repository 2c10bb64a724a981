/*
 * Identity key selector for distinctUntilChanged in trackInternetConnectionState, so equal
 * consecutive connection states are dropped; one shared instance is reused.
 */
package com.quarera.gateway.data.source.system;

import io.reactivex.functions.Function;

public final class InternetStateSelector implements Function<Boolean, Boolean> {

    public static final InternetStateSelector INSTANCE = new InternetStateSelector();

    private InternetStateSelector() {}

    @Override
    public Boolean apply(Boolean state) throws Exception {
        return state;
    }
}
