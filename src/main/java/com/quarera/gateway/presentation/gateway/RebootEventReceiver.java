/*
 * When a broadcast it is registered for arrives, starts GatewayService as a foreground service
 * only if preferences record it as running. StopServiceReceiver clears that flag, so a gateway
 * turned off from the notification stays off.
 */
package com.quarera.gateway.presentation.gateway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.quarera.gateway.domain.interfaces.PreferenceRepository;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

public class RebootEventReceiver extends BroadcastReceiver {

    @Inject PreferenceRepository preferenceRepository;

    @Override
    public void onReceive(Context context, Intent intent) {
        AndroidInjection.inject(this, context);
        if(preferenceRepository.isGatewayServiceRunning()) ContextCompat.startForegroundService(context, new Intent(context, GatewayService.class));
    }
}
