/*
 * Dagger members injector for App: it holds one Provider per injected field and copies their
 * values into App's package-private fields. create builds an instance from the four providers, and
 * injectMembers asks each provider once, in the order activity, service, receiver, push sender.
 * The static inject methods each set one field and can also be called on their own. Because it
 * assigns fields directly, it must share App's package and those fields must stay non-private.
 */
package com.quarera.gateway;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;

import com.quarera.gateway.domain.push.PushSenderInteractor;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class App_MembersInjector implements MembersInjector<App> {

    /**
     * Providers are stored unevaluated; nothing is fetched until injectMembers runs.
     */
    private final Provider<DispatchingAndroidInjector<Activity>> activityDispatcherProvider;
    private final Provider<DispatchingAndroidInjector<Service>> serviceDispatcherProvider;
    private final Provider<DispatchingAndroidInjector<BroadcastReceiver>> receiverDispatcherProvider;
    private final Provider<PushSenderInteractor> pushSenderProvider;

    public App_MembersInjector(
            Provider<DispatchingAndroidInjector<Activity>> activityDispatcherProvider,
            Provider<DispatchingAndroidInjector<Service>> serviceDispatcherProvider,
            Provider<DispatchingAndroidInjector<BroadcastReceiver>> receiverDispatcherProvider,
            Provider<PushSenderInteractor> pushSenderProvider) {
        this.activityDispatcherProvider = activityDispatcherProvider;
        this.serviceDispatcherProvider = serviceDispatcherProvider;
        this.receiverDispatcherProvider = receiverDispatcherProvider;
        this.pushSenderProvider = pushSenderProvider;
    }

    /**
     * Static factory that forwards its arguments, in the same order, to the constructor.
     */
    public static MembersInjector<App> create(
            Provider<DispatchingAndroidInjector<Activity>> activityDispatcherProvider,
            Provider<DispatchingAndroidInjector<Service>> serviceDispatcherProvider,
            Provider<DispatchingAndroidInjector<BroadcastReceiver>> receiverDispatcherProvider,
            Provider<PushSenderInteractor> pushSenderProvider) {
        return new App_MembersInjector(
                activityDispatcherProvider,
                serviceDispatcherProvider,
                receiverDispatcherProvider,
                pushSenderProvider);
    }

    /**
     * Each call fetches values from the providers again; whether these are new objects depends on
     * the providers' scopes.
     */
    @Override
    public void injectMembers(App instance) {
        injectActivityDispatcher(
                instance, activityDispatcherProvider.get());
        injectServiceDispatcher(
                instance, serviceDispatcherProvider.get());
        injectReceiverDispatcher(
                instance, receiverDispatcherProvider.get());
        injectPushSender(instance, pushSenderProvider.get());
    }

    /**
     * Plain assignment with no null check; a null value overwrites any existing dispatcher.
     */
    public static void injectActivityDispatcher(
            App instance, DispatchingAndroidInjector<Activity> activityDispatcher) {
        instance.activityDispatcher = activityDispatcher;
    }

    public static void injectServiceDispatcher(
            App instance, DispatchingAndroidInjector<Service> serviceDispatcher) {
        instance.serviceDispatcher = serviceDispatcher;
    }

    public static void injectReceiverDispatcher(
            App instance,
            DispatchingAndroidInjector<BroadcastReceiver> receiverDispatcher) {
        instance.receiverDispatcher = receiverDispatcher;
    }

    /**
     * Must run before App.onCreate calls trackChangesAndSendNotifications, which uses this field.
     */
    public static void injectPushSender(
            App instance, PushSenderInteractor pushSender) {
        instance.pushSender = pushSender;
    }
}
