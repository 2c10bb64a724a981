/*
 * Wraps the platform bluetooth adapter and connectivity service behind the repository interface,
 * offering one-shot queries, toggles, a settings shortcut and two Flowables that turn system
 * broadcasts into Boolean streams. Each Flowable registers a new receiver inside its create
 * lambda, so every subscription gets its own receiver. The cancellable set on the emitter
 * unregisters that receiver when the subscription ends. The receivers read state back through the
 * package-visible bluetoothAdapter field and isInternetConnected method.
 */
package com.quarera.gateway.data.source.system;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.quarera.gateway.core.injectionmisc.PerApp;
import com.quarera.gateway.domain.interfaces.SystemResourcesRepository;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import javax.inject.Inject;

@PerApp
@SuppressLint("MissingPermission")
public class SystemResourcesRepositoryImpl implements SystemResourcesRepository {

    private final ConnectivityManager connectivityManager;

    private final Context context;

    /**
     * Package-private so BluetoothStateReceiver can read it; assigned once in the constructor.
     */
    final BluetoothAdapter bluetoothAdapter;

    @Inject
    public SystemResourcesRepositoryImpl(Context context) {
        this.context = context;
        this.connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public boolean disableBluetooth() {
        return bluetoothAdapter.disable();
    }

    @Override
    public boolean enableBluetooth() {
        return bluetoothAdapter.enable();
    }

    @Override
    public void goToSettingsForInternetEnabling() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // Needed because startActivity is called on a plain Context here, and Android requires a
        // new task when starting an activity from outside an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean isBluetoothEnabled() {
        return bluetoothAdapter.isEnabled();
    }

    @Override
    public Flowable<Boolean> trackBluetoothState() {
        // BUFFER keeps every emitted state if the consumer is slow; distinctUntilChanged then
        // passes on only changes, so the values true, true, false arrive as true, false.
        return Flowable.<Boolean>create(emitter -> {
            final BroadcastReceiver receiver = new BluetoothStateReceiver(this, emitter);
            context.registerReceiver(receiver, new IntentFilter(
                    BluetoothAdapter.ACTION_STATE_CHANGED));

            // Without this the receiver would stay registered, and keep the context, after the
            // subscriber stops listening.
            emitter.setCancellable(() -> context.unregisterReceiver(receiver));

            // Seeds the stream with the current state, so a subscriber gets a value before any
            // broadcast arrives.
            emitter.onNext(bluetoothAdapter.isEnabled());
        }, BackpressureStrategy.BUFFER).distinctUntilChanged(BluetoothStateSelector.INSTANCE);
    }

    @Override
    public Flowable<Boolean> trackInternetConnectionState() {
        return Flowable.<Boolean>create(emitter -> {
            final BroadcastReceiver receiver = new InternetChangeReceiver(this, emitter);
            context.registerReceiver(receiver, new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION));
            // No seed value is emitted here, so the first item comes from the first connectivity
            // broadcast this receiver gets.
            emitter.setCancellable(() -> context.unregisterReceiver(receiver));

        }, BackpressureStrategy.BUFFER).distinctUntilChanged(InternetStateSelector.INSTANCE);
    }

    final boolean isInternetConnected() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means no active network and yields false instead of throwing.
        return info != null && info.isConnected();
    }
}
