/*
 * Application entry point that builds the Dagger graph, injects itself, and then serves the
 * injected dispatchers to activities, services and broadcast receivers through the Has*Injector
 * interfaces. onCreate also creates the notification channel on Android O and later, installs a
 * global RxJava error handler, and starts the push sender. The fields stay null until inject runs,
 * so nothing that uses them can run before that step.
 */
package com.quarera.gateway;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.quarera.gateway.domain.push.PushSenderInteractor;
import com.quarera.gateway.domain.r4sgateway.errorhandling.GatewayException;
import com.quarera.gateway.injection.DaggerAppComponent;
import com.quarera.gateway.presentation.GatewayNotificationManagerUtil;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.HasBroadcastReceiverInjector;
import dagger.android.HasServiceInjector;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import javax.inject.Inject;

public class App extends MultiDexApplication implements HasActivityInjector,
        HasServiceInjector, HasBroadcastReceiverInjector {

    @Inject
    DispatchingAndroidInjector<Activity> activityDispatcher;
    @Inject
    DispatchingAndroidInjector<Service> serviceDispatcher;
    @Inject
    DispatchingAndroidInjector<BroadcastReceiver> receiverDispatcher;
    @Inject
    PushSenderInteractor pushSender;

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return activityDispatcher;
    }

    @Override
    public AndroidInjector<BroadcastReceiver> broadcastReceiverInjector() {
        return receiverDispatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // inject(this) fills the @Inject fields; it has to come before pushSender is used at the
        // end of onCreate.
        DaggerAppComponent.builder()
                .application(this)
                .build()
                .inject(this);

        // Notification channels exist only from API 26 (O), so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                GatewayNotificationManagerUtil.createMainNotificationChannel(this);
        }

        // Installed before push tracking starts, so errors from those streams that reach no
        // subscriber end up here.
        RxJavaPlugins.setErrorHandler(t -> {
            if (t instanceof UndeliverableException) {
                // RxJava wraps errors that had no subscriber to receive them; unwrapping lets the
                // checks below see the real type.
                t = t.getCause();
            }
            if (t instanceof GatewayException) {
                // gateway errors are ignored
                return;
            }
            // These types go to the current thread's uncaught-exception handler, which normally
            // crashes the app; IllegalStateException below takes the same route.
            if (t instanceof NullPointerException
                    || t instanceof IllegalArgumentException) {
                // that's a bug in RxJava or in a custom operator
                Thread.currentThread().getUncaughtExceptionHandler()
                        .uncaughtException(Thread.currentThread(), t);
                return;

            }
            if (t instanceof IllegalStateException) {
                // that's a bug in RxJava or in a custom operator
                Thread.currentThread().getUncaughtExceptionHandler()
                        .uncaughtException(Thread.currentThread(), t);
            } else {
                // Every other error type is dropped silently.
                return;
            }
        });

        // Starts the long-running change tracking; it relies on pushSender having been injected
        // above.
        pushSender.trackChangesAndSendNotifications();
    }

    @Override
    public AndroidInjector<Service> serviceInjector() {
        return serviceDispatcher;
    }
}
