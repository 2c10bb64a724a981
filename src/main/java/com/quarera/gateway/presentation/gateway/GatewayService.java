/*
 * Runs the gateway as a foreground service: on creation it goes to the foreground with the shared
 * notification, attaches itself to the interactor, and stops once the current account disappears.
 * The interactor reports back through the listener methods. Broker state is kept for bound clients
 * and announced by local broadcast, device names and connection changes go to the notification,
 * and restart or gateway-missing events stop the service. Those two events are offered to
 * StopServiceWatcher first; the service acts on its own only when no listener is attached. A
 * restart is a flag set before stopSelf and read in onDestroy, which then starts a fresh instance.
 */
package com.quarera.gateway.presentation.gateway;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quarera.gateway.domain.entity.ScanResult;
import com.quarera.gateway.domain.interfaces.AuthChecker;
import com.quarera.gateway.domain.r4sgateway.DeviceConnectionStateWatcher;
import com.quarera.gateway.domain.r4sgateway.DeviceConnectivityStateListener;
import com.quarera.gateway.domain.r4sgateway.GatewayInteractor;
import com.quarera.gateway.domain.r4sgateway.GatewayInteractorListener;
import com.quarera.gateway.domain.userdeviceslist.Scanner;
import com.quarera.gateway.presentation.GatewayNotificationManagerUtil;

import dagger.android.AndroidInjection;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class GatewayService extends Service implements Scanner, GatewayInteractorListener,
        DeviceConnectivityStateListener {
    public static final String ON_BROKER_CONNECTED = "com.quarera.gateway.gatewayservice.ON_BROKER_CONNECTED";

    @Inject
    GatewayInteractor gatewayInteractor;

    @Inject
    AuthChecker authChecker;

    @Inject
    GatewayNotificationManagerUtil notificationManagerUtil;

    @Inject
    DeviceConnectionStateWatcher connectionStateWatcher;

    @Inject StopServiceWatcher stopServiceWatcher;


    private Disposable accountSubscription;
    private LocalBroadcastManager broadcastManager;
    private LocalBinder binder = new LocalBinder();
    private boolean brokerConnected;
    private boolean restartRequested;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        // Injection comes before super.onCreate, so every field is set before any of the lifecycle
        // work below uses it.
        AndroidInjection.inject(this);
        super.onCreate();
        Timber.d("onCreate "+ this.toString());
        // A service started with startForegroundService must call startForeground shortly after it
        // starts, so this comes before the rest of the setup.
        startForeground(GatewayNotificationManagerUtil.ONGOING_NOTIFICATION_ID, notificationManagerUtil.getGatewayNotification());
        gatewayInteractor.attach(this);
        // Every account change re-checks the current account and stops the service if it is gone;
        // an error is only printed, and it ends the subscription.
        accountSubscription = authChecker.listenAccountChanges().subscribe(accounts ->{
            if(!authChecker.isCurrentAccountExist()) stopSelf();
            },
                throwable -> throwable.printStackTrace());
        connectionStateWatcher.addListener(this);
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy "+ this.toString());
        if (accountSubscription != null && !accountSubscription.isDisposed()) accountSubscription.dispose();
        gatewayInteractor.detach();
        connectionStateWatcher.removeListener(this);
        stopForeground(true);
        // Set only by restartGwService and cleared after use, so a later plain stop does not
        // restart the service.
        if(restartRequested) {
            ContextCompat.startForegroundService(getApplicationContext(), new Intent(this, GatewayService.class));
            restartRequested = false;
        }
    }

    @Override
    public void onDeviceConnectionChange(String deviceAddress, int newState) {
        notificationManagerUtil.notifyChanges(connectionStateWatcher.getCache());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.d("onStartCommand "+ this.toString());
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void deliverDeviceAddressesAndNames(Map<String, String> map) {
        notificationManagerUtil.setDeviceAddressesAndNames(map);
    }

    @Override
    public void notifyBrokerConnected() {
        Timber.d("Broker is connected");
        brokerConnected = true;
        broadcastManager.sendBroadcast(new Intent(ON_BROKER_CONNECTED));
    }

    @Override
    public void notifyBrokerDisconnected() {
        brokerConnected = false;
    }

    @Override
    public void notifyGatewayMissing() {
        // Cleared first, so the stopSelf below cannot become a restart in onDestroy.
        restartRequested = false;
        if(stopServiceWatcher.notifyServiceStopped()) return;
        // stopForeground(true) removes the notification with this id; the gateway-missing notice
        // is queued afterwards and remains as an ordinary notification.
        stopForeground(true);
        stopSelf();
        notificationManagerUtil.showGatewayMissingNotification();

    }

    @Override
    public void restartGwService() {
        if(stopServiceWatcher.notifyRestartService()) return;
        restartRequested = true;
        stopSelf();
    }

    public class LocalBinder extends Binder{

        public boolean isBrokerConnected() {
            return brokerConnected;
        }

        public Scanner getScanner() {
            return GatewayService.this;
        }
    }

    @Override
    public Flowable<ScanResult> scanDevices() {
        return gatewayInteractor.scanBle();
    }
}
