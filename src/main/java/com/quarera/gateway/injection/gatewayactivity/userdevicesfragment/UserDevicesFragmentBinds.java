/*
 * Binds the UserDevicesFragmentContract.Presenter interface to UserDevicesFragmentPresenter, so
 * whoever requests the contract type in the fragment's injector receives the concrete presenter.
 */
package com.quarera.gateway.injection.gatewayactivity.userdevicesfragment;

import com.quarera.gateway.core.injectionmisc.PerUserDevicesFragment;
import com.quarera.gateway.presentation.userdevicelist.UserDevicesFragmentContract;
import com.quarera.gateway.presentation.userdevicelist.UserDevicesFragmentPresenter;

import dagger.Binds;

@dagger.Module
public interface UserDevicesFragmentBinds {

    /**
     * Scoped, so each fragment injector keeps one presenter instance.
     */
    @PerUserDevicesFragment
    @Binds
    UserDevicesFragmentContract.Presenter bindsPresenter(UserDevicesFragmentPresenter presenter);
}
