/*
 * Encrypts and decrypts strings with single DES. encrypt returns Base64 text that decrypt turns
 * back into the original, as long as both use the same key string. Each call builds a fresh Cipher
 * and key, so no state is kept between calls.
 */
package com.pelnemex.common.safe;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) with the first 8 UTF-8 bytes of the key; cipher text is Base64
 * (no line breaks).
 */
public class DES {

    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    public static String encrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, getKey(key));
        byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, getKey(key));
        // NO_WRAP on both sides keeps the text on one line; a wrong key usually fails here in the
        // padding check with BadPaddingException.
        byte[] decrypted = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static SecretKey getKey(String key) throws Exception {
        // DESKeySpec uses the first 8 bytes, so "abcdefgh" and "abcdefghXYZ" give the same key; a
        // key under 8 UTF-8 bytes makes it throw InvalidKeyException.
        DESKeySpec spec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        return SecretKeyFactory.getInstance("DES").generateSecret(spec);
    }
}
