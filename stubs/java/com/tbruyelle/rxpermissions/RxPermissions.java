/*
 * Stand-in for RxPermissions (the RxJava 1 flavour of com.tbruyelle.rxpermissions, which no registry
 * serves). requestEach answers each permission from the Activity's real permission state; it shows
 * no system dialog of its own.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import rx.Observable;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(String... permissions) {
        // Emits at once; the real one waits for the user's answer to its dialog.
        return Observable.from(permissions).map(name -> new Permission(name,
                ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED,
                ActivityCompat.shouldShowRequestPermissionRationale(activity, name)));
    }
}
