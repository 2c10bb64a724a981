/*
 * RxJava function that ignores its input and always returns the Boolean given to the constructor,
 * which may be null.
 */
package com.quarera.gateway.domain.r4sgateway.services.gatewaycontrolservices;

import io.reactivex.functions.Function;

public final class BooleanKeeper<T> implements Function<T, Boolean> {
    private final Boolean value;

    public BooleanKeeper(Boolean value) {
        this.value = value;
    }

    @Override
    public final Boolean apply(T t) throws Exception {
        return value;
    }
}
