/*
 * Static helpers for topic strings and identifier formats: hex encoding, conversion between device
 * ids and colon-separated addresses, reading a device id from a topic, and random strings.
 */
package com.quarera.gateway.data.source.mqtt.base;

import java.util.Random;

public class MqttUtil {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static String buildTopic(String pattern, Object ... args) {
        // Plain String.format: buildTopic(Topic.DEVICE_INFO, "aabbcc") gives
        // "devices/aabbcc/info".
        return String.format(pattern, args);
    }

    public static String byteArrayToHexString(byte[] bytes) {
        if(bytes == null) {
            return "";
        }
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking turns the signed byte into 0–255, for example -1 becomes 255, which becomes
            // "ff".
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_DIGITS[v >>> 4];
            hexChars[j * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static String generateRandomString() {
        return generateRandomString(12);
    }

    /**
     * Reads from the end two characters at a time, so "AABBCC" becomes "cc:bb:aa". The length must
     * be even, because an odd length reaches index -1 and throws. An empty id gives "".
     */
    public static String getAddressFromDeviceId(String deviceId) {
        StringBuilder address = new StringBuilder();
        char c[] = deviceId.toCharArray();
        int i = deviceId.length();
        while (i != 0) {
            address.append(c[i - 2])
                    .append(c[i - 1])
                    .append(i == 2 ? "" : ":");
            i = i - 2;
        }
        return address.toString().toLowerCase();
    }

    public static String getDevIdFromTopic(String topic) {
        String[] splittedTopic = topic.split("/");
        // Index 4 is the fifth segment: "r4s/1/gw1/devices/aabbcc/session/x" gives "aabbcc".
        // Shorter topics throw ArrayIndexOutOfBoundsException.
        return splittedTopic[4];
    }

    /**
     * Reverses the parts, so "CC:BB:AA" becomes "aabbcc", the inverse of getAddressFromDeviceId.
     */
    public static String getDeviceIdFromAddress(String address) {
        String[] addressParts = address.split(":");
        StringBuilder idBuilder = new StringBuilder();
        int length = addressParts.length;
        while (length != 0) {
            idBuilder.append(addressParts[length - 1]);
            length--;
        }
        return idBuilder.toString().toLowerCase();
    }

    /**
     * Draws each character independently from the 35-character range with a new Random. Size 0
     * gives "", and a negative size throws NegativeArraySizeException.
     */
    public static String generateRandomString(int size) {
        Random random = new Random();
        char[] charArray = new char[size];
        String range = "abcdefjhijklmnopqrstuvwxyz123456789";
        for (int i = 0; i < size; i++) {
            charArray[i] = range.charAt(random.nextInt(range.length()));
        }
        return new String(charArray);
    }

    public static boolean nonNull(Object obj) {
        return obj != null;
    }
}
