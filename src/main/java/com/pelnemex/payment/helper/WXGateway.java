/*
 * Keeps the gateway consumer id and secret in static fields and uses them to encrypt request
 * bodies, decrypt responses and sign request headers. Until setConsumer has stored two non-empty
 * values, encrypt and decrypt return their input unchanged and the header is unsigned. Crypto
 * failures surface as IllegalStateException, not checked exceptions.
 */
package com.pelnemex.payment.helper;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>描述：支付网关加解密与签名 </p>
 * With a consumer set (PaymentApplication.setGatewaySecret), bodies are AES/CBC/PKCS5 encrypted with
 * the first 16 bytes of SHA-256(secret) as key, a random 16-byte IV in front, Base64 (NO_WRAP); the
 * X-Encrypt header is "consumer=..,timestamp=..,nonce=..,signature=.." where signature is the hex
 * HMAC-SHA256(secret) of "METHOD\nurl\ntimestamp\nnonce\nbody". Without a consumer, bodies travel
 * as they are and the header carries no signature.
 */
public class WXGateway {
    private static String sConsumer;
    private static String sSecret;

    public static synchronized void setConsumer(String consumer, String secret) {
        sConsumer = consumer;
        sSecret = secret;
    }

    /**
     * Both values must be non-empty; a consumer with an empty secret counts as none.
     */
    private static boolean hasConsumer() {
        return !TextUtils.isEmpty(sConsumer) && !TextUtils.isEmpty(sSecret);
    }

    public static String encrypt(String content) {
        if (!hasConsumer() || content == null) {
            return content;
        }
        try {
            // A new random IV per call means the same body encrypts differently each time; decrypt
            // reads it back from the first 16 bytes.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey(), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            // Example: a 20-byte UTF-8 body pads to 32 ciphertext bytes, and the 16-byte IV in
            // front makes 48 bytes, which Base64 encodes as 64 characters.
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    public static String decrypt(String content) {
        if (!hasConsumer() || content == null) {
            return content;
        }
        try {
            // trim drops surrounding whitespace, such as a trailing newline, before decoding.
            byte[] data = Base64.decode(content.trim(), Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey(), new IvParameterSpec(Arrays.copyOfRange(data, 0, 16)));
            // Input shorter than 16 bytes gives a negative length here. That failure, like a wrong
            // key or bad padding, is rethrown as IllegalStateException.
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("decrypt failed", e);
        }
    }

    public static String getHttpEncryptHeader(String url, String method, String body) {
        // The timestamp is in seconds, and the nonce is a 32-character hex UUID with its dashes
        // removed.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce = UUID.randomUUID().toString().replace("-", "");
        if (!hasConsumer()) {
            return "timestamp=" + timestamp + ",nonce=" + nonce;
        }
        // A null body signs as an empty last line. The signature matches only one computed over
        // the same five newline-joined parts in this order.
        String text = method + "\n" + url + "\n" + timestamp + "\n" + nonce + "\n" + (body == null ? "" : body);
        return "consumer=" + sConsumer + ",timestamp=" + timestamp + ",nonce=" + nonce + ",signature=" + hmacSha256(text);
    }

    private static SecretKeySpec aesKey() throws Exception {
        // The AES-128 key is the first 16 of the 32 SHA-256 bytes of the UTF-8 secret.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(sSecret.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }

    private static String hmacSha256(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(sSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] sign = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : sign) {
                // Each byte becomes two lowercase hex digits, so the 32-byte MAC yields 64
                // characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException("sign failed", e);
        }
    }
}
