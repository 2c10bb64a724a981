/*
 * Marker type bounding which listener an interactor can attach; it declares no methods.
 */
package com.quarera.gateway.domain;

public interface InteractorListener {}
