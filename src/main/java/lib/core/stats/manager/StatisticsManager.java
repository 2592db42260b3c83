package lib.core.stats.manager;

import android.app.Application;
import android.util.Log;

import com.pelnemex.common.DeviceUtil;

/**
 * App statistics: init() obtains the device id that statistics report under and hands it to the
 * OnIdListener (GlobalApplication passes it on to the session and tracking and starts the client
 * statistics). Set the listener before init.
 */
public class StatisticsManager {

    private static final String TAG = "StatisticsManager";

    private static final StatisticsManager INSTANCE = new StatisticsManager();

    private boolean debug;
    private String channel;
    private OnIdListener onIdListener;

    public interface OnIdListener {
        void onIdReceived(String deviceId);
    }

    private StatisticsManager() {
    }

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setOnIdListener(OnIdListener onIdListener) {
        this.onIdListener = onIdListener;
    }

    public void init(Application application) {
        String deviceId = DeviceUtil.getNewDeviceId(application);
        if (debug) {
            Log.d(TAG, "init channel=" + channel + ", deviceId=" + deviceId);
        }
        if (onIdListener != null) {
            onIdListener.onIdReceived(deviceId);
        }
    }
}
