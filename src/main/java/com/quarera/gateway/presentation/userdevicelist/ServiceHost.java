/*
 * Lets a caller ask whether a service is launched, request its start or stop, and register a
 * listener for its lifecycle events.
 */
package com.quarera.gateway.presentation.userdevicelist;

public interface ServiceHost {

    boolean isServiceLaunched();

    void startServiceRequest();

    void stopServiceRequest();

    void setServiceLifecycleListener(ServiceLifecycleListener serviceLifecycleListener);
}
