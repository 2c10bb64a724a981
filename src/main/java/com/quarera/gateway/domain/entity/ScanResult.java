/*
 * Result of a device scan, identified by address and carrying name, signal strength and online and
 * paired flags. Equality and hash use only the address, so two results for one address but
 * different rssi or names are equal and collapse to one entry in a set or map. Only online and
 * paired can change after construction.
 */
package com.quarera.gateway.domain.entity;

public class ScanResult {
    private String name;
    private String address;
    private int rssi;
    private boolean online;
    private boolean paired;

    /**
     * Leaves name null, rssi 0 and both flags false.
     */
    public ScanResult(String address) {
        this.address = address;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ScanResult.class != o.getClass()) return false;

        ScanResult that = (ScanResult) o;

        // Two null addresses count as equal; the exact class check means a subclass instance never
        // equals this class.
        return address != null ? address.equals(that.address) : that.address == null;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null address hashes to 0.
        return address != null ? address.hashCode() : 0;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isPaired() {
        return paired;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setPaired(boolean paired) {
        this.paired = paired;
    }

    @Override
    public String toString() {
        // Prints every field except paired.
        return "ScanResult{" +
                "name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", isOnline=" + online +
                ", rssi=" + rssi +
                '}';
    }

    /**
     * rssi stays 0 and paired stays false.
     */
    public ScanResult(String name, String address, boolean online) {
        this.name = name;
        this.address = address;
        this.online = online;
    }

    public ScanResult(String name, String address, int rssi, boolean online) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
        this.online = online;
    }
}
