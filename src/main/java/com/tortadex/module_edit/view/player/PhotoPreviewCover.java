/*
 * Adds a tap-to-toggle play-state icon over a photo preview player. Player events show or hide the
 * whole cover, and a state-change event carrying "int_data" shows or hides the icon. A tap on the
 * preview area flips the icon, and hiding it by tap also sends receiver event -300 to the group.
 */
package com.tortadex.module_edit.view.player;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kk.taurus.playerbase.receiver.BaseCover;
import com.tortadex.module_edit.R;

public class PhotoPreviewCover extends BaseCover {

    private Context mContext;
    private RelativeLayout rlPreview;
    private ImageView ivPlayeState;
    public PhotoPreviewCover(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99052:
            case -99016:
            case -99015:
            case -99011:
            case -99007:
                setPreviewState(true);
                break;
            case -99050:
            case -99013:
            case -99010:
            case -99001:
                setPreviewState(false);
                break;
            // This reads "int_data" from the bundle, so the event needs a non-null bundle. Values
            // other than 4 and 3 leave the icon unchanged.
            case -99031:
                int state = bundle.getInt("int_data");
                if(state == 4){
                    ivPlayeState.setVisibility(View.VISIBLE);
                }else if(state == 3){
                    ivPlayeState.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        rlPreview = findViewById(R.id.rl_preview);
        ivPlayeState = findViewById(R.id.iv_play_state);

        rlPreview.setOnClickListener(mOnClickListener);
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.base_layout_preview_cover, null);
    }


    private void setPreviewState(boolean isShow){
        setCoverVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    private View.OnClickListener mOnClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.rl_preview) {
                // isShown is also false while the cover itself is gone, so show reflects whether
                // the icon is actually on screen. No pause is requested when the icon is shown.
                // Only hiding it notifies the group, for example: icon visible, tap, event -300
                // sent, icon hidden.
                boolean show = !ivPlayeState.isShown();
                if(!show){
                    notifyReceiverEvent(-300,null);
                }
                ivPlayeState.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    };
}
