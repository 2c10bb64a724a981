package com.quarera.gateway.core.util;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.UUID;

public final class Utils {

    // The image server; the setting quarera.image.server points runs and tests at its stand-in.
    private static final String IMAGE_SERVER = System.getProperty("quarera.image.server", "http://image.vendor.example/");

    /**
     * A new SecureRandom on each call; size 0 yields an empty array.
     */
    public static byte[] generateToken(int size) {
        byte[] result = new byte[size];
        new SecureRandom().nextBytes(result);
        return result;
    }

    public static byte[] getBytesFromUUID(UUID uuid) {
        // Big-endian, most significant half first; getUUIDFromBytes reads the same layout back.
        ByteBuffer bb = ByteBuffer.wrap(new byte[16]);
        bb.putLong(uuid.getMostSignificantBits());
        bb.putLong(uuid.getLeastSignificantBits());
        return bb.array();
    }

    public static String getSpecificHierarchy(String str, String delimiter) {
        // delimiter is a regular expression; input without it throws
        // ArrayIndexOutOfBoundsException.
        return str.split(delimiter)[1];
    }

    public static String getSquaredImageUrl(int imageId, int size) {
        float density = DisplayMetricsConverter.getCurrentDensity();
        float[][] bounds = new float[2][3];
        bounds[0][0] = Math.abs(density - 1);
        bounds[0][1] = Math.abs(density - 1.5f);
        bounds[0][2] = Math.abs(density - 2f);

        bounds[1][0] = 1f;
        bounds[1][1] = 1.5f;
        bounds[1][2] = 2f;

        // Picks the nearest of 1, 1.5 and 2: density 3.0 maps to 2, so size 100 becomes 200. A
        // density midway between two (1.75) takes the lower one only.
        float min = Math.min(bounds[0][0], Math.min(bounds[0][1], bounds[0][2]));

        for (int i = 0; i < bounds[0].length; i++) {
            if (bounds[0][i] == min) {
                // The compound assignment truncates back to int: 33 at 1.5 gives 49.
                size *= bounds[1][i];
                break;
            }
        }

        return IMAGE_SERVER + String.format(Locale.US, "i/%1$d/%2$dx%3$d.png", imageId, size, size);
    }

    public static String getSubString(String str, int index) {
        // Splits on "/"; an index past the last segment throws.
        return str.split("/")[index];
    }

    public static UUID getUUIDFromBytes(byte[] bytes) {
        // Reads the first 16 bytes big-endian; fewer throws BufferUnderflowException, extra bytes
        // are ignored.
        ByteBuffer bb = ByteBuffer.wrap(bytes);
        Long firstLong = bb.getLong();
        Long secondLong = bb.getLong();
        return new UUID(firstLong, secondLong);
    }

    /**
     * Calculates the level of the signal.
     *
     * @param rssi        The power of the signal measured in RSSI.
     * @param numLevels   The number of levels to consider in the calculated level.
     * @return A level of the signal, given in the range of 0-(numLevels-1).
     */
    public static int calculateSignalLevel(int rssi, int numLevels) {
        if (rssi <= -100) {
            return 0;
        } else if (rssi >= -55){
            return numLevels - 1;
        } else {
            // Linear between -100 and -55: with 5 levels, -70 gives 30 * 4 / 45 = 2.67, truncated
            // to 2.
            float inputRange = (-55 - -100);
            float outputRange = (numLevels - 1);
            return (int) ((float) (rssi - -100) * outputRange / inputRange);
        }
    }
}
