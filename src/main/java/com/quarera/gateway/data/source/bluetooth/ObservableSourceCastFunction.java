/*
 * Identity function that hands back its Observable unchanged as an ObservableSource, so flatMap in
 * a retryWhen chain subscribes to each timer or error in turn.
 */
package com.quarera.gateway.data.source.bluetooth;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

final class ObservableSourceCastFunction implements Function<Observable<Long>,ObservableSource<Long>> {

    static final ObservableSourceCastFunction INSTANCE = new ObservableSourceCastFunction();

    private ObservableSourceCastFunction(){}

    @Override
    public final ObservableSource<Long> apply(Observable<Long> observable) {
        return observable;
    }
}
