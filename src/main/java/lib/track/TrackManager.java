package lib.track;

/**
 * Tracking identity: GlobalApplication hands it the device id once statistics have one.
 */
public class TrackManager {

    private static final TrackManager INSTANCE = new TrackManager();

    private volatile String deviceId;

    private TrackManager() {
    }

    public static TrackManager getInstance() {
        return INSTANCE;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
