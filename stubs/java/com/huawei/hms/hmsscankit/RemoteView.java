// Stand-in for Huawei HMS Scan Kit (com.huawei.hms:scan / scanplus), not served by the registry: only the members this project calls.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

/**
 * The camera scanning view. There is no camera decoder here: the view is a plain black area and
 * the lifecycle calls do nothing. The device (a test or a run standing in for the camera) hands a
 * decoded text to {@link #onCodeDecoded}, which reports it through the result callback as the kit
 * does, while scanning is on.
 */
public class RemoteView extends FrameLayout {
    private OnResultCallback onResultCallback;

    private RemoteView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.onResultCallback = callback;
    }

    private boolean scanning = true;

    public void resumeContinuouslyScan() {
        scanning = true;
    }

    public void pauseContinuouslyScan() {
        scanning = false;
    }

    /** The camera decoded a code of one of the set formats: reports it while scanning is on. */
    public boolean onCodeDecoded(String text) {
        if (!scanning || onResultCallback == null) {
            return false;
        }
        HmsScan scan = new HmsScan();
        scan.originalValue = text;
        onResultCallback.onResult(new HmsScan[]{scan});
        return true;
    }

    public static class Builder {
        private Activity activity;

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setBoundingBox(Rect rect) {
            return this;
        }

        public Builder setContinuouslyScan(boolean continuously) {
            return this;
        }

        public Builder setFormat(int format, int... moreFormats) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(activity);
        }
    }
}
