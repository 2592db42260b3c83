// Stand-in for the Shanyan carrier one-key login SDK (com.chuanglan.shanyan_sdk), not served by the registry: only the members this project calls.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carrier one-key login needs the carrier's gateway and the vendor's service, which are not here.
 * The stand-in answers from the device as the carrier would: after init, the phone info step
 * succeeds (1022) when the SIM is of a Chinese carrier and has a line number, and the auth page
 * (none is drawn: the user is taken to tick the agreement and tap the one-key button) answers
 * 1000 with the token {"token": "onekey:<line number>"}, which the passport stand-in accepts.
 * Every other case answers 1023. Callbacks come on the main thread like the real ones.
 */
public final class OneKeyLoginManager {
    private static final String TAG = "OneKeyLoginManager";
    /** Failure code used for every step: the service is not available. */
    private static final int CODE_UNAVAILABLE = 1023;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    /** Code of a step that succeeded: init / phone info (1022), auth page and login (1000). */
    private static final int CODE_PREPARED = 1022;
    private static final int CODE_LOGIN_OK = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        Log.i(TAG, "init (stand-in): appId=" + appId);
        this.context = context.getApplicationContext();
        if (listener != null) {
            String result = ok("init");
            mainHandler.post(() -> listener.getInitStatus(CODE_PREPARED, result));
        }
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        if (listener != null) {
            String number = lineNumber();
            String result = number == null ? unavailable("getPhoneInfo") : ok("getPhoneInfo");
            mainHandler.post(() -> listener.getPhoneInfoStatus(number == null ? CODE_UNAVAILABLE : CODE_PREPARED, result));
        }
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
    }

    /** The auth page "opens" (1000) and the login listener gets the carrier token of the SIM's number. */
    public void openLoginAuth(boolean finishAuthPageOnLogin, OpenLoginAuthListener openListener,
                              OneKeyLoginListener loginListener) {
        String number = lineNumber();
        if (number == null) {
            if (openListener != null) {
                String result = unavailable("openLoginAuth");
                mainHandler.post(() -> openListener.getOpenLoginAuthStatus(CODE_UNAVAILABLE, result));
            }
            return;
        }
        if (openListener != null) {
            String result = ok("openLoginAuth");
            mainHandler.post(() -> openListener.getOpenLoginAuthStatus(CODE_LOGIN_OK, result));
        }
        if (loginListener != null) {
            JSONObject token = new JSONObject();
            try {
                token.put("token", "onekey:" + number);
            } catch (JSONException ignored) {
                // put with a non-null key and a string value does not throw
            }
            mainHandler.post(() -> loginListener.getOneKeyLoginStatus(CODE_LOGIN_OK, token.toString()));
        }
    }

    /** The SIM's line number when init ran and the SIM is of a Chinese carrier; else null. */
    private String lineNumber() {
        if (context == null || "UNKNOWN".equals(getOperatorType(context))) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String number;
        try {
            number = tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            number = null;
        }
        if (number == null || number.isEmpty()) {
            return null;
        }
        return number.startsWith("+86") ? number.substring(3) : number;
    }

    private static String ok(String step) {
        JSONObject json = new JSONObject();
        try {
            json.put("innerCode", 0);
            json.put("innerDesc", step + " ok");
        } catch (JSONException ignored) {
            // put with a non-null key and these values does not throw
        }
        return json.toString();
    }

    public void finishAuthActivity() {
    }

    public void removeAllListener() {
    }

    /**
     * The SIM's carrier from its MCC+MNC: "CMCC" (China Mobile), "CUCC" (China Unicom), "CTCC"
     * (China Telecom), otherwise "UNKNOWN".
     */
    public String getOperatorType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) {
            return "UNKNOWN";
        }
        switch (op) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "CMCC";
            case "46001":
            case "46006":
            case "46009":
                return "CUCC";
            case "46003":
            case "46005":
            case "46011":
                return "CTCC";
            default:
                return "UNKNOWN";
        }
    }

    /** The result text in the SDK's JSON form, whose "innerDesc" the callers show. */
    private static String unavailable(String step) {
        JSONObject json = new JSONObject();
        try {
            json.put("innerCode", CODE_UNAVAILABLE);
            json.put("innerDesc", "carrier one-key login is not available (" + step + ")");
        } catch (JSONException ignored) {
            // put with a non-null key and these values does not throw
        }
        return json.toString();
    }
}
