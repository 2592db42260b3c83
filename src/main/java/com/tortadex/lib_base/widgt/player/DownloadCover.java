/*
 * Overlay cover for the player that shows a play-state icon, a full-screen button and a retry
 * group, and turns taps on them into player requests or receiver events. The framework calls
 * onCreateCoverView for the layout, then onReceiverBind to look up the views and attach listeners.
 * The player-event handler touches those views, so it depends on binding having run. Player events
 * can make the whole cover visible again, and the status event drives the icon, whose visibility
 * the click handler reads as the paused flag. Actions that need the network check connectivity
 * first and otherwise send receiver event -400.
 */
package com.tortadex.lib_base.widgt.player;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.pelnemex.common.network.NetWorkUtil;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.melvovan.lib_base.R;

public class DownloadCover extends BaseCover {
    private Context mContext;
    private ConstraintLayout rlDownload;
    private ImageView ivPlayeState;
    private ImageView ivFullScreean;
    private Group groupRetry;
    private ImageView ivRetry, ivBackground;

    public DownloadCover(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Each listed code makes the whole cover visible, while -99031 only changes the icon or retry
     * group and other codes change nothing.
     */
    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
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
            case -99031:
                // Player status change
                int status = bundle.getInt("int_data");
                // Status 4 shows the icon and 3 hides it. For 6 a replay is requested when
                // connected; otherwise the retry group replaces the icon. Any other status changes
                // nothing.
                if (status == 4) {
                    ivPlayeState.setVisibility(View.VISIBLE);
                } else if (status == 3) {
                    ivPlayeState.setVisibility(View.GONE);
                } else if (status == 6) {
                    if (NetWorkUtil.isNetConnect(getContext())) {
                        requestReplay(null);
                    } else {
                        groupRetry.setVisibility(View.VISIBLE);
                        ivPlayeState.setVisibility(View.GONE);
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }

    /**
     * Views are found only here, so they stay null until the cover is bound. The tap area and the
     * full-screen button share one listener that branches on view id.
     */
    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        rlDownload = findViewById(R.id.rl_download);
        ivPlayeState = findViewById(R.id.iv_play_state);
        ivFullScreean = findViewById(R.id.iv_full_screen);
        ivRetry = findViewById(R.id.iv_retry);
        groupRetry = findViewById(R.id.group_error);
        rlDownload.setOnClickListener(mOnClickListener);
        ivFullScreean.setOnClickListener(mOnClickListener);
        // The retry group is hidden only after a replay was requested; offline it stays visible
        // and -400 is sent instead.
        ivRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetWorkUtil.isNetConnect(getContext())) {
                    requestReplay(null);
                    groupRetry.setVisibility(View.GONE);
                } else {
                    notifyReceiverEvent(-400, null);
                }
            }
        });
    }


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.rl_download) {
                if (NetWorkUtil.isNetConnect(getContext())) {
                    // The icon doubles as the paused flag: when it is not shown the tap pauses and
                    // shows it, otherwise it resumes and hides it. isShown is also false when any
                    // ancestor view is hidden, which counts as playing here.
                    boolean isPlay = !ivPlayeState.isShown();
                    if (isPlay) {
                        requestPause(null);
                    } else {
                        requestResume(null);
                    }
                    ivPlayeState.setVisibility(isPlay ? View.VISIBLE : View.GONE);
                } else {
                    notifyReceiverEvent(-400, null);
                }
            } else if (view.getId() == R.id.iv_full_screen) {
                notifyReceiverEvent(-120, null);

            }
        }
    };

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.base_layout_download_cover, null);
    }


    /**
     * Toggles the whole cover, not a single view inside it.
     */
    private void setPreviewState(boolean show) {
        setCoverVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void setErrorState(boolean show) {
        if (show) {
            setCoverVisibility(View.VISIBLE);
            groupRetry.setVisibility(View.VISIBLE);
        } else {
            setCoverVisibility(View.GONE);
            groupRetry.setVisibility(View.GONE);
        }
    }

}
