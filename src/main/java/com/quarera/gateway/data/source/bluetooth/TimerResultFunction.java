/*
 * Discards the timer's Long tick and returns the constructor's value, so a delayed signal keeps
 * its original payload.
 */
package com.quarera.gateway.data.source.bluetooth;

import io.reactivex.functions.Function;

final class TimerResultFunction implements Function<Long,Object> {
    private final Object value;

    TimerResultFunction(Object o){
        value =o;
    }

    @Override
    public final Object apply(Long aLong) {
        return value;
    }
}
