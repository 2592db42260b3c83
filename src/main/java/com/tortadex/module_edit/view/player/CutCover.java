/*
 * A playback cover over a video player with a tappable area. Taps toggle pause and resume together
 * with a play-state icon. Player events make the cover visible and keep the icon in step with
 * status changes, and the shared "rotate_view" group value rotates the icon. The views are looked
 * up in onReceiverBind, so the click and event handlers that touch ivPlayeState depend on binding
 * having happened first.
 */
package com.tortadex.module_edit.view.player;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.tortadex.module_edit.R;

public class CutCover extends BaseCover {
    private RelativeLayout rlCut;
    private ImageView ivPlayeState;
    private Context mContext;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rl_cut) {
                //状态图标未显示时暂停并显示图标，否则恢复播放并隐藏图标
                boolean isShow = !ivPlayeState.isShown();
                // The choice follows the icon's current visibility: if the icon is GONE, isShow is
                // true, so playback pauses and the icon becomes VISIBLE; a second tap resumes and
                // hides it.
                if (isShow) {
                    requestPause(null);
                } else {
                    requestResume(null);
                }

                ivPlayeState.setVisibility(isShow ? View.VISIBLE : View.GONE);

            }
        }
    };

    public CutCover(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // Each listed code only forces the whole cover visible; no event in this method hides
            // it.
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
            /*状态改变*/
            case -99031: {
                // The new status arrives under "int_data": 4 shows the icon, 3 hides it, and any
                // other value leaves it unchanged.
                int statusCode = bundle.getInt("int_data");
                switch (statusCode) {
                    case 4:
                        ivPlayeState.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        ivPlayeState.setVisibility(View.GONE);
                        break;
                }
                break;
            }
        }
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.base_layout_cut_cover, null);
    }

    private void setPreviewState(boolean state) {
        int visibility = state ? View.VISIBLE : View.GONE;
        setCoverVisibility(visibility);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        rlCut = findViewById(R.id.rl_cut);
        ivPlayeState = findViewById(R.id.iv_play_state);
        rlCut.setOnClickListener(mOnClickListener);
        // The listener is registered here and removed in onReceiverUnBind, so rotation updates
        // stop once the cover is unbound.
        getGroupValue().registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        getGroupValue().unregisterOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
    }

    private IReceiverGroup.OnGroupValueUpdateListener mOnGroupValueUpdateListener = new IReceiverGroup.OnGroupValueUpdateListener() {

        @Override
        public String[] filterKeys() {
            return new String[]{
                    "rotate_view"
            };
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            if ("rotate_view".equals(key)) {
                // The value is cast straight to int, so a non-Integer value under this key would
                // throw; it is applied as the icon's rotation in degrees.
                int rotateViewRotate = (int) value;
                ivPlayeState.setRotation(rotateViewRotate);
            }
        }
    };
}
