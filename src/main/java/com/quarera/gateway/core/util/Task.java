/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.quarera.gateway.core.util;

public interface Task {
    void run();
}
