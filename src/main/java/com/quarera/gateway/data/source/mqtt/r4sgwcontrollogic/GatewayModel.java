/*
 * Holds the gateway description that SGatewayImpl serializes to CBOR for the info topic; the
 * constructor fixes the name and vendor and reads software and hardware from the running Android
 * build.
 */
package com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic;

import android.annotation.SuppressLint;
import android.os.Build;

public class GatewayModel {
    public String identifier;
    public String name;
    public String vendor;
    public String firmware;
    public String software;
    public String hardware;

    @SuppressLint("DefaultLocale")
    GatewayModel(String identifier, String firmware) {
        this.identifier = identifier;
        this.name = "Gateway";
        this.vendor = "r4s";
        this.firmware = firmware;
        this.software = String.format("Android API:%1$d", Build.VERSION.SDK_INT);
        // For example, a build with manufacturer "Acme" and model "X1" gives "Acme:X1".
        this.hardware = String.format("%1$s:%2$s", Build.MANUFACTURER, Build.MODEL);
    }
}
