/*
 * Declares an empty Dagger module that adds no bindings.
 */
package com.quarera.gateway.injection;

@dagger.Module
interface InjectorsProvider {
}
