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
 * Carrier one-key login needs the carrier's gateway and the vendor's service, which are not
 * available here. Every step answers with a failure code (never the success codes 1022 / 1000),
 * on the main thread like the real callbacks; no auth page opens and no token is ever issued.
 */
public final class OneKeyLoginManager {
    private static final String TAG = "OneKeyLoginManager";
    /** Failure code used for every step: the service is not available. */
    private static final int CODE_UNAVAILABLE = 1023;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        Log.i(TAG, "init (stand-in): appId=" + appId);
        if (listener != null) {
            String result = unavailable("init");
            mainHandler.post(() -> listener.getInitStatus(CODE_UNAVAILABLE, result));
        }
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        if (listener != null) {
            String result = unavailable("getPhoneInfo");
            mainHandler.post(() -> listener.getPhoneInfoStatus(CODE_UNAVAILABLE, result));
        }
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
    }

    /** Opens no auth page: the open listener gets the failure, the login listener is never called. */
    public void openLoginAuth(boolean finishAuthPageOnLogin, OpenLoginAuthListener openListener,
                              OneKeyLoginListener loginListener) {
        if (openListener != null) {
            String result = unavailable("openLoginAuth");
            mainHandler.post(() -> openListener.getOpenLoginAuthStatus(CODE_UNAVAILABLE, result));
        }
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
