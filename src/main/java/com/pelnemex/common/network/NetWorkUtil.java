/*
 * Answers connection questions from the active NetworkInfo and looks up the device's public IP
 * address with a plain HTTP GET. The state checks and getCurrentNetType share
 * getActiveNetworkInfo, which turns a null context or a missing service into null, so each check
 * reports "not connected" instead of throwing. getPublicIpAddress starts a new named thread on
 * every call, reads the whole reply as text and posts the result back through a main-thread
 * Handler.
 */
package com.pelnemex.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelnemex.common.business.cache.CommonTestConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network state checks and the public IP lookup.
 */
public class NetWorkUtil {

    /**
     * IP echo service: answers the caller's public address as plain text.
     */
    private static final String PUBLIC_IP_URL = "https://ip.api.example/ip";

    /**
     * Receives the lookup result on the main thread; an empty string means the lookup failed or
     * the reply was not 200.
     */
    public interface IpGetListener {
        void onIpGet(String ip);
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        // A null result means there is no default network, and every caller treats that as
        // offline.
        return cm.getActiveNetworkInfo();
    }

    /**
     * @return true when a network is connected
     */
    public static boolean isConnectNet(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Same check as isConnectNet.
     */
    public static boolean isNetConnect(Context context) {
        return isConnectNet(context);
    }

    public static boolean isWifiConnect(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Only the active network counts: with Wi-Fi and mobile both up, the default one decides
        // the answer.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * @return the ConnectivityManager.TYPE_* of the connected network, or -1 when none
     */
    public static int getCurrentNetType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Example: no network gives -1; a connected Wi-Fi gives ConnectivityManager.TYPE_WIFI.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }

    /**
     * Asks the IP echo service for the public address on a worker thread and hands it to the
     * listener on the main thread; an empty string when the lookup fails.
     */
    public static void getPublicIpAddress(Context context, final IpGetListener listener) {
        // The Handler is bound to the main looper, not to the caller's thread, so the listener
        // runs on the main thread whichever thread calls this method.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ip = "";
                HttpURLConnection connection = null;
                try {
                    // A CommonTestConfig override wins; without one, the built-in echo service is
                    // used.
                    String url = CommonTestConfig.urlPrefix().getIpUrl();
                    if (TextUtils.isEmpty(url)) {
                        url = PUBLIC_IP_URL;
                    }
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Connect and read each give up after 10 s. The exception path then leaves the
                    // result empty.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // Any status other than 200 leaves ip empty without reading the body.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                        StringBuilder sb = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // readLine drops line breaks, so a reply of several lines is joined
                            // into one string, and trim then removes surrounding whitespace.
                            sb.append(line);
                        }
                        reader.close();
                        ip = sb.toString().trim();
                    }
                } catch (Exception e) {
                    // Every failure, including a malformed override URL or a timeout, is only
                    // printed, and the listener is still called.
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final String result = ip;
                // A null listener is allowed: the lookup still runs, but its result is dropped.
                if (listener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onIpGet(result);
                        }
                    });
                }
            }
        }, "public-ip").start();
    }
}
