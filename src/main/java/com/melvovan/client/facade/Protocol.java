/*
 * Prepares and unpacks the request envelope. encryptData encrypts a JSON string with the key from
 * getSecretKey and returns the ciphertext, hash, type and timestamp as ordered parameters.
 * decryptData reverses the encryption, and getPostUrl picks an endpoint by device language.
 */
package com.melvovan.client.facade;

import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.common.Configuration;
import com.pelnemex.common.safe.DES;
import com.pelnemex.common.safe.MD5;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class Protocol {
    public static final String POST_CN_URL = "https://support-cn.vendor.example/api/client";
    public static final String POST_URL = "https://support.vendor.example/api/client";

    public static String getPostUrl() {
        // Only the language is checked, so every "zh" locale gets the first endpoint, whatever its
        // region.
        if ("zh".equals(Locale.getDefault().getLanguage().toLowerCase())) {
            return POST_CN_URL;
        } else {
            return POST_URL;
        }
    }

    public static String getSecretKey() {
        String key = "YOUR_SECRET_KEY";
        Configuration configuration = new Configuration("/assets/secret.properties");
        String value = configuration.getValue("secretKey");
        // An absent or empty entry keeps the built-in literal and only logs.
        if (TextUtils.isEmpty(value)) {
            Log.d("ServerFacadeApplication", "load secretKey is null");
        } else {
            key = value;
        }
        return key;
    }

    public static Map<String, String> encryptData(String jsonData, long ts, int type) {
        // A null payload, a type outside 1 to 4, or an encryption failure all yield null.
        if (jsonData == null || type < 1 || type > 4) {
            return null;
        }
        String key = getSecretKey();
        String data;
        try {
            data = DES.encrypt(jsonData, key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Hashes ciphertext, key and timestamp joined in that order, so the "ts" sent must be the
        // same value hashed.
        String hash = MD5.getMD5(data + key + ts);

        Map<String, String> params = new LinkedHashMap<>();
        params.put("data", data);
        params.put("hash", hash);
        params.put("type", type + "");
        params.put("ts", ts + "");
        return params;
    }

    public static String decryptData(String postString) {
        String key = getSecretKey();
        try {
            return DES.decrypt(postString, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
