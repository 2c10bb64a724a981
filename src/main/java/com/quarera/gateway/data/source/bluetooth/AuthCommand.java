/*
 * Builds a 12-byte authorization frame with a fixed header and trailer around an 8-byte key, and
 * reads whether the device's reply grants authorization.
 */
package com.quarera.gateway.data.source.bluetooth;

public class AuthCommand {

    // TODO: figure out what is means
    private static final byte FIXED_BYTE = -1;

    private final byte[] buffer = new byte[12];

    // TODO: figure out the logic behind this
    private AuthCommand(byte[] key) {
        buffer[0] = 0x55;
        buffer[1] = 0x01;
        buffer[2] = FIXED_BYTE;
        // Only key bytes 0 to 7 are copied, so a key shorter than eight bytes throws
        // ArrayIndexOutOfBoundsException.
        buffer[3] = key[0];
        buffer[4] = key[1];
        buffer[5] = key[2];
        buffer[6] = key[3];
        buffer[7] = key[4];
        buffer[8] = key[5];
        buffer[9] = key[6];
        buffer[10] = key[7];
        buffer[11] = (byte) 0xaa;
    }

    private byte[] getBuffer() {
        return buffer;
    }

    static byte[] build(byte[] key) {
        return new AuthCommand(key).getBuffer();
    }

    /**
     * Needs at least four reply bytes, and any nonzero value at index 3 counts as authorized.
     */
    static boolean isAuthorized(byte[] response) {
        return response[3] != 0;
    }

}
