/*
 * Declares an empty Dagger module that adds no bindings to its component.
 */
package com.quarera.gateway.injection;

@dagger.Module
interface ComponentsProvider {
}
