/*
 * Draws a tappable overlay over a playerbase video view that pauses or resumes playback and shows
 * a paused-state icon. Binding looks up the views, wires the click handler and subscribes to the
 * group's "rotate_view" value; unbinding drops that subscription. Player events make the whole
 * cover visible or toggle the icon, while taps toggle both the playback request and the icon.
 */
package com.tortadex.lib_base.widgt.player;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.melvovan.lib_base.R;

public class CutCover extends BaseCover {
    private RelativeLayout rlCut;
    private ImageView ivPlayeState;
    private Context mContext;

    public CutCover(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        // The cover view must already be inflated by onCreateCoverView, otherwise these lookups
        // return null and the click wiring fails.
        rlCut = (RelativeLayout) findViewById(R.id.rl_cut);
        ivPlayeState = (ImageView) findViewById(R.id.iv_play_state);
        rlCut.setOnClickListener(mOnClickListener);
        getGroupValue().registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener);

    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        // Pairs with the registration in onReceiverUnBind's counterpart so the group stops calling
        // back into an unbound cover.
        getGroupValue().unregisterOnGroupValueUpdateListener(mOnGroupValueUpdateListener);

    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.base_layout_cut_cover, null);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // Every code in the first two groups makes the whole cover visible. Any code not listed,
        // except -99031, leaves the cover and icon unchanged.
        switch (eventCode) {
            case -99052:
            case -99015:
            case -99014:
            case -99011:
            case -99007:
                setPreviewState(true);

                break;
            case -99050:
            case -99013:
            case -99010:
            case -99001:

                setPreviewState(true);
                break;
            case -99031: {
                // Player state change: 4 shows the paused icon, 3 hides it
                int state = bundle.getInt("int_data");
                if (state == 4) {
                    ivPlayeState.setVisibility(View.VISIBLE);
                    break;
                }
                if (state == 3) {
                    ivPlayeState.setVisibility(View.GONE);
                }
                break;
            }
            default:
                break;
        }

    }

    private void setPreviewState(boolean show) {

        // Affects the entire cover view, not just the state icon.
        setCoverVisibility(show ? View.VISIBLE : View.GONE);

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rl_cut) {
                // The icon's visibility is the only record of pause state: icon hidden means a tap
                // pauses and shows it, icon visible means a tap resumes and hides it.
                boolean isPlay = !ivPlayeState.isShown();
                if (isPlay) {
                    requestPause(null);
                } else {
                    requestResume(null);
                }

                ivPlayeState.setVisibility(isPlay ? View.VISIBLE : View.GONE);
            }


        }
    };

    private IReceiverGroup.OnGroupValueUpdateListener mOnGroupValueUpdateListener = new IReceiverGroup.OnGroupValueUpdateListener() {
        @Override
        public String[] filterKeys() {
            return new String[]{"rotate_view"};
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            if ("rotate_view".equals(key)) {
                // The value must be an Integer or this cast throws, and it rotates only the icon,
                // in degrees.
                int nRotate = (Integer) value;
                ivPlayeState.setRotation(nRotate);
            }
        }
    };

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
    }
}
