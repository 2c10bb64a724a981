package com.quarera.gateway;

import static com.quarera.accountprovider.AccountTestSupport.*;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.quarera.gateway.presentation.GatewayActivity;
import com.quarera.gateway.presentation.gateway.GatewayService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The gateway screen as a person reaches it: signed in on the account stand-in, the gateway named
 * in the dialog that its first start shows.
 */
public final class GatewayTestSupport {

    /** Signs a new user in and opens the gateway screen; returns its controller. */
    public static ActivityController<GatewayActivity> openGateway(String gatewayName) {
        signIn(newUser(), PASSWORD);
        ActivityController<GatewayActivity> controller = Robolectric.buildActivity(GatewayActivity.class).setup();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(gatewayName);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> gatewayName.contentEquals(controller.get().getTitle()));
        return controller;
    }

    /** The running gateway service, reached through its binder as the screen reaches it. */
    public static GatewayService gatewayService() {
        GatewayService[] service = new GatewayService[1];
        Context app = RuntimeEnvironment.getApplication();
        app.bindService(new Intent(app, GatewayService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service[0] = (GatewayService) ((GatewayService.LocalBinder) binder).getScanner();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, 0);
        waitFor(() -> service[0] != null);
        return service[0];
    }

    private GatewayTestSupport() {
    }
}
