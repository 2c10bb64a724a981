/*
 * A runtime-retained scope: bindings marked with it get one instance for each component that
 * carries this scope.
 */
package com.quarera.gateway.core.injectionmisc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerSettings {
}
