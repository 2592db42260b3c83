/*
 * Adds a play/pause overlay to a video preview player. Player events show or hide the whole cover,
 * and a state-change event carrying "int_data" shows or hides the play-state icon. A tap on the
 * preview area either pauses the player and shows the icon, or resumes it and hides the icon. The
 * group value "rotate_view" rotates only the icon, through a listener registered on bind and
 * removed on unbind.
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

public class PreviewCover extends BaseCover {

    private Context mContext;
    private RelativeLayout rlPreview;
    private ImageView ivPlayeState;
    public PreviewCover(Context context) {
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
            case -99031:
                // This needs a non-null bundle. int_data 4 shows the icon, 3 hides it, and any
                // other value leaves it unchanged.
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
        // This is paired with the unregister in onReceiverUnBind, so updates stop once the cover
        // leaves its group.
        getGroupValue().registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        getGroupValue().unregisterOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.base_layout_preview_cover, null);
    }

    /**
     * The cast needs an Integer value and throws on null or any other type. For example, 270 turns
     * the play-state icon by 270 degrees while the preview area stays upright.
     */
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
                int rotate = (int) value;
                ivPlayeState.setRotation(rotate);
            }
        }
    };

    private void setPreviewState(boolean isShow){
        setCoverVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    private View.OnClickListener mOnClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.rl_preview) {
                // isShown also requires every ancestor to be visible, so a hidden cover counts as
                // the icon not showing. For example, with the icon hidden a tap makes show true,
                // so a pause is requested and the icon appears. The next tap resumes the player
                // and hides the icon.
                boolean show = !ivPlayeState.isShown();
                if(show){
                    requestPause(null);
                }else{
                    requestResume(null);
                }
                ivPlayeState.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    };
}
