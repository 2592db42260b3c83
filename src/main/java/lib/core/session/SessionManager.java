package lib.core.session;

/**
 * The current session's identity: GlobalApplication hands it the device id once statistics have
 * one.
 */
public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private volatile String deviceId;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
