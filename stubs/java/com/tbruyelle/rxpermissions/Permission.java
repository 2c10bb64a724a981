/*
 * Stand-in for RxPermissions' Permission (the RxJava 1 flavour of com.tbruyelle.rxpermissions, which
 * no registry serves): one permission's state as requestEach reports it.
 */
package com.tbruyelle.rxpermissions;

/**
 * Lacks the real class's equals, hashCode and toString.
 */
public class Permission {

    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
