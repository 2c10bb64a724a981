/*
 * Empty module installed in the user devices fragment injector; it adds no bindings.
 */
package com.quarera.gateway.injection.gatewayactivity.userdevicesfragment;

@dagger.Module
public class UserDevicesFragmentModule {

}
