/*
 * Holds one BLE scan result and defines its JSON form. identifier, name, paired, rssi and vendor
 * are written under those keys, while onlineState is left out of the JSON.
 */
package com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.scan;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ScannedDevice {

    private String name;
    private String identifier;
    private String vendor;
    private boolean onlineState;
    private boolean paired;
    private int rssi;

    private ScannedDevice() {}

    public ScannedDevice(String name, String identifier, String vendor, boolean onlineState, boolean paired, int rssi) {
        this.name = name;
        this.identifier = identifier;
        this.vendor = vendor;
        this.onlineState = onlineState;
        this.paired = paired;
        this.rssi = rssi;
    }

    @JsonProperty("identifier")
    public String getIdentifier() {
        return identifier;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    /**
     * Excluded from JSON, and ScanLogic reads it to choose between a JSON payload and an empty
     * one.
     */
    @JsonIgnore
    public boolean getOnlineState() {
        return onlineState;
    }

    @JsonProperty("paired")
    public boolean getPaired() {
        return paired;
    }

    @JsonProperty("rssi")
    public int getRssi() {
        return rssi;
    }

    @JsonProperty("vendor")
    public String getVendor() {
        return vendor;
    }

    @Override
    public String toString() {
        // Every value, including the booleans and rssi, is wrapped in single quotes, for example
        // rssi='-60'.
        return "ScannedDevice{" +
                "name='" + name + '\'' +
                ", identifier='" + identifier + '\'' +
                ", vendor='" + vendor + '\'' +
                ", onlineState='" + onlineState + '\'' +
                ", paired='" + paired + '\'' +
                ", rssi='" + rssi + '\'' +
                '}';
    }
}
