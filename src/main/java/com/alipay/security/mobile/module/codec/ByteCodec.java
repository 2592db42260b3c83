package com.alipay.security.mobile.module.codec;

/**
 * Hex text to bytes: the reverse of AesCrypto's toHex (two hex digits a byte, either case).
 */
public final class ByteCodec {

    private ByteCodec() {
    }

    /**
     * An odd length or a character that is no hex digit throws IllegalArgumentException.
     */
    public static byte[] decode(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        int len = hex.length();
        if (len % 2 != 0) {
            throw new IllegalArgumentException("odd hex length: " + len);
        }
        byte[] out = new byte[len / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(i * 2), 16);
            int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not a hex digit at " + (i * 2));
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
