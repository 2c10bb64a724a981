/*
 * Zip combiner that keeps the first Boolean and drops the second; the private constructor leaves
 * INSTANCE as the single shared object.
 */
package com.quarera.gateway.domain.r4sgateway.services.gatewaycontrolservices;

import io.reactivex.functions.BiFunction;

public final class FirstOfBooleans implements BiFunction<Boolean, Boolean, Boolean> {
    public static final FirstOfBooleans INSTANCE = new FirstOfBooleans();

    private FirstOfBooleans() {
    }

    @Override
    public final Boolean apply(Boolean t1, Boolean t2) throws Exception {
        return t1;
    }
}
