/*
 * Sets out the view and presenter roles of the gateway screen. The presenter drives the view
 * through the three view methods, and the view reports a shutdown back through
 * onGatewayServiceStopped.
 */
package com.quarera.gateway.presentation;

import com.quarera.gateway.presentation.mvp.MvpPresenter;
import com.quarera.gateway.presentation.mvp.MvpView;

import io.reactivex.Single;

/**
 * Contract between GatewayActivity and its presenter.
 */
public interface GatewayActivityContract {

    interface View extends MvpView {

        /**
         * Asks the user to name this gateway when it has no record yet. Emits the name entered, or
         * the default name when the field is left empty.
         */
        Single<String> askGatewayName();

        /**
         * Called with the record's name once it is known.
         */
        void showGatewayName(String name);

        /**
         * Starts the gateway service and binds to it.
         */
        void startGatewayService();
    }

    interface Presenter extends MvpPresenter<View> {

        /**
         * The user or the notification turned the gateway off.
         */
        void onGatewayServiceStopped();
    }
}
