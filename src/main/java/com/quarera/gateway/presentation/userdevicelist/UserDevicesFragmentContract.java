/*
 * Pairs the device list view, which shows gateway state, connection changes, emptiness and the
 * update dialog and also resolves gateway errors, with a presenter fed by service events.
 */
package com.quarera.gateway.presentation.userdevicelist;

import com.quarera.gateway.domain.r4sgateway.errorhandling.GatewayErrorResolver;
import com.quarera.gateway.domain.userdeviceslist.Scanner;
import com.quarera.gateway.presentation.mvp.MvpPresenter;
import com.quarera.gateway.presentation.mvp.MvpView;

import io.reactivex.Completable;

public interface UserDevicesFragmentContract {
    interface View extends MvpView, GatewayErrorResolver {
        /**
         * The Completable finishes once the new state is on screen.
         */
        Completable setGatewayStateView(boolean gatewayOff);
        void updateDeviceConnectionState(String macAddress, int condition);
        void validateListEmptiness();

        void showInfoAboutUpdate();
    }

    interface Presenter extends MvpPresenter<View> {
        void onServiceConnected(Scanner scanner);
        void onServiceDisconnected();
        void attachToCurrentlyRunningService();
    }
}
