/*
 * Immutable holder of three typed values, read back through the three getters. It keeps Object's
 * equals, so two triplets are equal only when they are the same object.
 */
package com.quarera.gateway.core.util;

/**
 * Three values kept together, like android.util.Pair with one more.
 */
public class Triplet<A, B, C> {
    private final A one;
    private final B two;
    private final C three;

    public Triplet(A one, B two, C three) {
        this.one = one;
        this.two = two;
        this.three = three;
    }

    public A getOne() {
        return one;
    }

    public B getTwo() {
        return two;
    }

    public C getThree() {
        return three;
    }
}
