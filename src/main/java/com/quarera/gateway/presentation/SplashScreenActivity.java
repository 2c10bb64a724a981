package com.quarera.gateway.presentation;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.quarera.gateway.data.source.sync.SyncScheduler;
import com.quarera.gateway.domain.interfaces.AuthChecker;

import dagger.android.AndroidInjection;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

/**
 * An activity shown at startup for getting application init status and continuation of work by current status.
 */
public class SplashScreenActivity extends AppCompatActivity {

    @Inject
    AuthChecker authChecker;

    @Inject
    SyncScheduler syncScheduler;

    private Disposable disposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection comes before super.onCreate so the injected fields are already set while the
        // activity is being created.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing keeps the callbacks from starting an activity or finishing after destruction.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, unless the check of an earlier start is still pending (its sign-in
        // screen is open): that one goes on, so no second sign-in or gateway screen is started.
        // Synchronization is scheduled only after the account check completes. Success opens the
        // gateway screen; any error only closes the splash.
        if (disposable != null && !disposable.isDisposed()) return;
        disposable = authChecker.checkAccount(this)
                .andThen(syncScheduler.scheduleSynchronization(this))
                .subscribe(() -> {
                    startActivity(new Intent(getApplicationContext(), GatewayActivity.class));
                    finish();
                }, throwable -> {
                    throwable.printStackTrace();
                    finish();
                });
    }
}
