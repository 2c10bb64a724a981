/*
 * Handles the notification's turn-off action: it informs StopServiceWatcher listeners, stops
 * GatewayService whether or not any listener reacted, and records the service as not running so
 * RebootEventReceiver will not restart it.
 */
package com.quarera.gateway.presentation.gateway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarera.gateway.domain.interfaces.PreferenceRepository;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

public class StopServiceReceiver extends BroadcastReceiver {

    @Inject
    StopServiceWatcher stopServiceWatcher;

    @Inject PreferenceRepository preferenceRepository;

    @Override
    public void onReceive(Context context, Intent intent) {
        AndroidInjection.inject(this, context);
        stopServiceWatcher.notifyServiceStopped();
        context.stopService(new Intent(context, GatewayService.class));
        preferenceRepository.setGatewayServiceRunning(false);
    }
}
