/*
 * Identity function returning its Observable unchanged, used as the flatMap step so each retry
 * timer or error observable gets subscribed.
 */
package com.quarera.gateway.data.source.bluetooth;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

final class RetryObservableFunction implements Function<Observable<Long>,ObservableSource<Long>> {

    static final RetryObservableFunction INSTANCE = new RetryObservableFunction();

    private RetryObservableFunction(){}

    @Override
    public final ObservableSource<Long> apply(Observable<Long> observable) {
        return observable;
    }
}
