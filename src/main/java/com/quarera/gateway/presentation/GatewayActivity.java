/*
 * Ties the presenter, the navigator and GatewayService together for the gateway screen. onCreate
 * injects, wires the navigator tasks, registers the broker receiver and the stop watcher,
 * subscribes to account changes and only then attaches the presenter, and onDestroy undoes each of
 * these. serviceBound records whether a binding is live, and it also answers isServiceLaunched.
 * Service and broker events go to whichever ServiceLifecycleListener was registered last.
 */
package com.quarera.gateway.presentation;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quarera.gateway.R;
import com.quarera.gateway.domain.interfaces.AuthChecker;
import com.quarera.gateway.presentation.gateway.GatewayService;
import com.quarera.gateway.presentation.gateway.StopServiceWatcher;
import com.quarera.gateway.presentation.userdevicelist.ServiceHost;
import com.quarera.gateway.presentation.userdevicelist.ServiceLifecycleListener;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

/**
 * The gateway screen: device list, help and settings in one container. It starts, binds and stops
 * GatewayService for its fragments and goes back to the splash when the account disappears.
 */
public class GatewayActivity extends AppCompatActivity implements GatewayActivityContract.View,
        HasSupportFragmentInjector, ServiceHost, StopServiceWatcher.StopServiceListener {

    @Inject
    DispatchingAndroidInjector<Fragment> fragmentInjector;
    @Inject
    AuthChecker authChecker;
    @Inject
    GatewayNavigator navigator;
    @Inject
    GatewayActivityContract.Presenter presenter;
    @Inject
    GatewayModelHolder modelHolder;
    @Inject
    StopServiceWatcher stopServiceWatcher;

    /**
     * Only the last listener set is kept. Events that arrive while it is null are dropped, not
     * queued.
     */
    private ServiceLifecycleListener serviceLifecycleListener;
    /**
     * Set true only in onServiceConnected and false on every unbind or disconnect. Each
     * unbindService call checks it, so unbinding runs only on a live binding.
     */
    private boolean serviceBound;
    private Disposable accountSubscription;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            GatewayService.LocalBinder binder = (GatewayService.LocalBinder) service;
            serviceBound = true;
            if (serviceLifecycleListener != null) {
                serviceLifecycleListener.onServiceConnected(binder.getScanner());
                // A broker that was already connected when the binding arrives is reported from
                // the binder's state, because its broadcast may have come while no listener was
                // set.
                if (binder.isBrokerConnected()) serviceLifecycleListener.onBrokerConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this when the connection is lost, for example when the service's
            // process dies.
            serviceBound = false;
            if (serviceLifecycleListener != null) serviceLifecycleListener.onServiceDisconnected();
        }
    };

    private final BroadcastReceiver brokerConnectedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (serviceLifecycleListener != null) serviceLifecycleListener.onBrokerConnected();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so restored fragments find their injector.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateway);
        setSupportActionBar(findViewById(R.id.toolbar));

        navigator.setShowHomeButtonTask(() -> getSupportActionBar().setDisplayHomeAsUpEnabled(true));
        // Hiding the home button also restores the title from modelHolder, which the presenter
        // fills once the gateway record is known.
        navigator.setHideHomeButtonTask(() -> {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            showGatewayName(modelHolder.mName);
        });
        navigator.setTerminalTask(this::finish);
        // After recreation the fragment manager restores the previous fragments itself, so the
        // first screen is added only on a fresh start.
        if (savedInstanceState == null) {
            navigator.goToUserDevicesFragment();
        }

        stopServiceWatcher.attach(this);
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(brokerConnectedReceiver, new IntentFilter(GatewayService.ON_BROKER_CONNECTED));
        // Without an account the gateway can't run: the splash asks for one again.
        accountSubscription = authChecker.listenAccountChanges()
                .subscribe(accounts -> {
                    // Every account change runs this check. Only a missing current account
                    // switches to the splash, and finish() takes this screen off the back stack.
                    if (!authChecker.isCurrentAccountExist()) {
                        startActivity(new Intent(getApplicationContext(), SplashScreenActivity.class));
                        finish();
                    }
                }, Throwable::printStackTrace);
        // Attached last, so the navigator, the receiver and the watcher are in place before the
        // presenter starts calling the view.
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        stopServiceWatcher.detach(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(brokerConnectedReceiver);
        if (accountSubscription != null) accountSubscription.dispose();
        // The service keeps running without the screen; only the binding ends.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gateway, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.help) {
            navigator.goToHelp();
            return true;
        } else if (id == R.id.settings) {
            navigator.goToSettings();
            return true;
        } else if (id == android.R.id.home) {
            navigator.backPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back closes the activity only through the navigator's terminal
        // task, which onCreate sets to finish.
        navigator.backPressed();
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return fragmentInjector;
    }

    @Override
    public Single<String> askGatewayName() {
        // The dialog is built inside create, so nothing shows until subscription, and each
        // subscription shows a new dialog. subscribeOn(mainThread) puts the inflation on the UI
        // thread.
        return Single.<String>create(emitter -> {
            View dialogView = getLayoutInflater().inflate(R.layout.name_new_gateway_dialog, null);
            AppCompatEditText nameEdit = dialogView.findViewById(R.id.et_name);
            nameEdit.setText(R.string.new_gw_name);
            // The dialog can't be cancelled and has only a positive button, so the Single ends
            // only through that button and never signals an error.
            new AlertDialog.Builder(this)
                    .setView(dialogView)
                    .setCancelable(false)
                    .setPositiveButton(R.string.accept, (dialog, which) -> {
                        String name = nameEdit.getText().toString();
                        // Accepting the prefilled field emits the new_gw_name text. Clearing the
                        // field and accepting emits the new_gateway string.
                        emitter.onSuccess(name.isEmpty() ? getString(R.string.new_gateway) : name);
                    })
                    .show();
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void showGatewayName(String name) {
        setTitle(name);
    }

    @Override
    public void startGatewayService() {
        Intent intent = new Intent(this, GatewayService.class);
        // The service is started before binding, so it survives the later unbind. A binding alone
        // would end with the activity.
        ContextCompat.startForegroundService(this, intent);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public boolean isServiceLaunched() {
        // Reports the binding, not the service. Between startGatewayService and onServiceConnected
        // this is false, although the service is already starting.
        return serviceBound;
    }

    @Override
    public void startServiceRequest() {
        startGatewayService();
    }

    @Override
    public void stopServiceRequest() {
        // Unbinding must come before stopService, because a service still bound with
        // BIND_AUTO_CREATE is not destroyed by stopService alone.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        stopService(new Intent(this, GatewayService.class));
        presenter.onGatewayServiceStopped();
        // Unbinding on purpose brings no onServiceDisconnected, so the screen is told here.
        if (serviceLifecycleListener != null) serviceLifecycleListener.onServiceDisconnected();
    }

    @Override
    public void setServiceLifecycleListener(ServiceLifecycleListener serviceLifecycleListener) {
        this.serviceLifecycleListener = serviceLifecycleListener;
    }

    @Override
    public void onStopService() {
        stopServiceRequest();
    }

    @Override
    public void onRestartService() {
        // A restart is a full stop followed by a fresh start and bind, so the listener sees
        // onServiceDisconnected before the new onServiceConnected.
        stopServiceRequest();
        startGatewayService();
    }
}
