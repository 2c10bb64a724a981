/*
 * Builds and updates the gateway's ongoing notification from one builder. The constructor sets it
 * up once with the title, a tap action that opens GatewayActivity and a turn-off action that
 * broadcasts to StopServiceReceiver, and every later update reuses it. getGatewayNotification
 * gives the service the first build for its foreground start. notifyChanges rewrites the text as a
 * per-device list, and showGatewayMissingNotification turns it into an error notice; both post
 * under ONGOING_NOTIFICATION_ID, so each post replaces the last. Device names must be delivered
 * through setDeviceAddressesAndNames first, because notifyChanges does nothing while that map is
 * null.
 */
package com.quarera.gateway.presentation;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.quarera.gateway.R;
import com.quarera.gateway.core.injectionmisc.PerGatewayService;
import com.quarera.gateway.presentation.gateway.StopServiceReceiver;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import timber.log.Timber;

@PerGatewayService
public class GatewayNotificationManagerUtil {

    public static final int ONGOING_NOTIFICATION_ID = 123231;

    /**
     * One worker thread, so the builder changes queued by notifyChanges and
     * showGatewayMissingNotification never run at the same time and are applied in the order they
     * were submitted.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final NotificationManagerCompat notificationManager;
    private final Context context;
    private final NotificationCompat.Builder notificationBuilder;

    /**
     * Device names keyed by address; notifyChanges looks up each entry by its upper-cased address,
     * so keys must be stored in upper case to match.
     */
    private Map<String, String> addressesAndNames;


    @Inject
    public GatewayNotificationManagerUtil(Context context){
        this.context = context;
        this.notificationManager = NotificationManagerCompat.from(context);
        // The channel id here matches the one createMainNotificationChannel registers; on API 26
        // and above, a notification posted to an unregistered channel is not shown.
        this.notificationBuilder = new NotificationCompat.Builder(context, "R4S_SGW");
        Intent restartActivityIntent = new Intent(this.context, GatewayActivity.class);
        restartActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationBuilder.setContentTitle(this.context.getString(R.string.gateway_is_running))
                .setContentText(this.context.getString(R.string.no_device_connections))
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setContentIntent(PendingIntent.getActivity(this.context,0, restartActivityIntent,0));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
            notificationBuilder.setSmallIcon(R.drawable.ic_gateway_colored);
        notificationBuilder.addAction(new NotificationCompat.Action.Builder(
                android.R.drawable.ic_menu_close_clear_cancel,
                this.context.getString(R.string.turn_off_gw),
                PendingIntent.getBroadcast(this.context, 0,
                        new Intent(this.context, StopServiceReceiver.class), 0))
                .build());
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationBuilder.setChannelId("R4S_SGW");
    }

    /**
     * Must run before the first notification is posted on API 26 and above. If the
     * NotificationManager is null, the channel is left unregistered and only an error is logged.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createMainNotificationChannel(Context context) {
        // Create the NotificationChannel
        CharSequence name = "Ready For Sky gateway";
        String description = "Remote device control";
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel channel = new NotificationChannel("R4S_SGW", name, importance);
        channel.setDescription(description);
        channel.enableLights(true);
        channel.setLightColor(Color.BLUE);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(mNotificationManager != null) mNotificationManager.createNotificationChannel(channel);
        else Timber.e("Notification channel is not created due to null NotificationManager");
    }

    public Notification getGatewayNotification() {
        return notificationBuilder.build();
    }

    public void notifyChanges(@NonNull final Map<String, Integer> connectionStateCache) {
        // While names are unknown the update is dropped, not queued; the next connection change
        // after delivery redraws the notification from the full cache it carries.
        if (addressesAndNames == null) return;
        executor.execute(() -> {
            // An empty cache restores the idle text and clears any inbox style left over from
            // earlier updates.
            if (connectionStateCache.isEmpty()) {
                notificationBuilder.setStyle(null);
                notificationBuilder.setContentText(context.getString(R.string.no_device_connections));
            } else {
                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                notificationBuilder.setContentText(context.getString(R.string.active_connections));

                // Each entry becomes one inbox line: the state label, then the device name. For
                // example, a connected device gives the connected string followed by its name,
                // while a state other than connected or connecting gives an empty label.
                for (Map.Entry<String, Integer> entry : connectionStateCache.entrySet()) {
                    String deviceName = addressesAndNames.get(entry.getKey().toUpperCase());
                    inboxStyle.addLine(String.format("%1$s %2$s", describeConnectionState(entry.getValue()), deviceName));
                }
                notificationBuilder.setStyle(inboxStyle);
            }
            // Uses the same id as the foreground notification, so this replaces it rather than
            // adding a second one.
            notificationManager.notify(ONGOING_NOTIFICATION_ID, notificationBuilder.build());
        });
    }

    public void setDeviceAddressesAndNames(Map<String, String> map) {
        addressesAndNames = map;
    }

    /**
     * Runs on the executor, after the notifyChanges updates submitted before it, so the shared
     * builder is changed by one thread only. The title, priority and auto-cancel it sets stay on
     * the shared builder, so later notifyChanges calls keep them.
     */
    public void showGatewayMissingNotification() {
        executor.execute(() -> {
            notificationBuilder.setStyle(null);
            notificationBuilder.setContentTitle(context.getString(R.string.gateway_is_not_running));
            notificationBuilder.setContentText(context.getString(R.string.missing_gateway_error));
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            notificationBuilder.setAutoCancel(true);
            notificationManager.notify(ONGOING_NOTIFICATION_ID, notificationBuilder.build());
        });
    }

//------------------------------------------private section-----------------------------------------

    private String describeConnectionState(int state) {
        switch (state) {
            case BluetoothProfile.STATE_CONNECTED:
                return context.getString(R.string.connected);

            case BluetoothProfile.STATE_CONNECTING:
                return context.getString(R.string.connecting);

            default: return "";
        }
    }
}
