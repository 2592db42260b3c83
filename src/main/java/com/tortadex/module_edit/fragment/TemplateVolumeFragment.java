/*
 * Shows a bottom sheet for one audio track's volume and fade-in/out setting, with a looping
 * preview. The AudioInfoBean arrives through the arguments. When its oss_id is in UUID form, the
 * audio URL is fetched from the server; otherwise the bean's own URL is used. A MediaPlayer is
 * prepared in the background while a loading animation covers the content. The seek bar changes
 * the preview volume live, and the music checkbox starts and pauses playback. Saving writes the
 * rounded volume and the fade flag into the bean and hands it to the static listener. Dismissing
 * sets mDismissed so late network callbacks do nothing, clears the listener and releases the
 * player.
 */
package com.tortadex.module_edit.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.bean.AudioInfoBean;
import com.pelnemex.tortadex.bean.SingleResourceBean;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.lib_base.widgt.TwoBallRotationProgressView;
import com.tortadex.lib_base.widgt.seekbar.OnRangeChangedListener;
import com.tortadex.lib_base.widgt.seekbar.RangeSeekBar;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.util.TaskUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 音频设置弹框
 */
public class TemplateVolumeFragment extends BottomSheetDialogFragment  {

    private View mContentView;
    private TextView tvComplete;
    private RangeSeekBar rsbVolume;
    private CheckBox cbApplyFadeInOut,cbMusicControl;
    private MediaPlayer androidMediaPlayer;
    private TwoBallRotationProgressView mLoading;
    private ConstraintLayout clAll;

    private Group mVolumeGroup;

    private AudioInfoBean mAudioInfo;
    private String mAudioUrl;
    private String mAudioTitle;
    /**
     * Set only in onDismiss. The network callbacks check it so they do not build a player after
     * the sheet has closed.
     */
    private boolean mDismissed;

    private static final String KEY_AUDIO = "key_audio";

    /**
     * Static, so it is shared by all instances. onDismiss sets it to null.
     */
    private static OnAudioConfigCallback mListener;

    public static TemplateVolumeFragment newInstance(AudioInfoBean audioInfo, OnAudioConfigCallback listener) {
        TemplateVolumeFragment fragment = new TemplateVolumeFragment();
        mListener = listener;
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_AUDIO, audioInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if(getContext() == null){
            return super.onCreateDialog(savedInstanceState);
        }
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.translate);
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
            // A dim amount of 0 leaves the screen behind the sheet undimmed.
            dialog.getWindow().getAttributes().dimAmount = 0.0f;
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_template_volume, container, false);
        if(getArguments() != null){
            // configAudioUrl reads mAudioInfo straight away, so the arguments must hold a non-null
            // bean.
            mAudioInfo = getArguments().getParcelable(KEY_AUDIO);
        }

        clAll = mContentView.findViewById(R.id.cl_all);
        tvComplete = mContentView.findViewById(R.id.tv_complete);
        rsbVolume = mContentView.findViewById(R.id.rsb_volume);
        cbApplyFadeInOut = mContentView.findViewById(R.id.cb_volume_fade_in_out);
        cbMusicControl = mContentView.findViewById(R.id.cb_music_control);
        mLoading = mContentView.findViewById(R.id.tb_loading);

        configAudioUrl();
        return mContentView;
    }

    private void configAudioUrl() {
        // Content stays hidden behind the loading animation until the player reports prepared or loading fails.
        clAll.setVisibility(View.INVISIBLE);
        mLoading.setVisibility(View.VISIBLE);
        mLoading.startAnim();

        mAudioTitle = mAudioInfo.getTitle();
        // The oss_id must be non-null. The lookup runs only when oss_id is non-empty and matches
        // the lowercase UUID pattern; otherwise playback uses the bean's url directly.
        if (mAudioInfo.getOss_id().isEmpty() || !isValueEffective(mAudioInfo.getOss_id())){
            mAudioUrl = mAudioInfo.getUrl();
            initAudioPlayer();
            initView();
            return;
        }

        // The request is asynchronous. Each path below ends by creating the player and then wiring
        // the views, unless the sheet has been dismissed or the response is null.
        TaskUtil.getSingleResourceInfo(mAudioInfo.getOss_id(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // mAudioUrl is still null on this path, so initAudioPlayer just reveals the
                // content without preparing playback.
                ToastUtil.showAtTop(GlobalApplication.getContext(), R.string.key_server_response_error);
                if (!mDismissed) {
                    initAudioPlayer();
                    initView();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // Returns without any setup, so the loading view is left as it is.
                if (response == null || mDismissed){
                    return;
                }
                try {
                    JSONObject responseObj = new JSONObject(response);
                    // Only status "1" with a data array is used, taking audio_url from its first
                    // element. An empty array throws inside the try, and the player is then set up without a URL.
                    if ("1".equals(responseObj.optString("status")) && responseObj.has("data")){
                        JSONObject dataObj = responseObj.getJSONArray("data").getJSONObject(0);
                        SingleResourceBean singleResourceBean = new Gson().fromJson(dataObj.toString(), SingleResourceBean.class);
                        mAudioUrl = singleResourceBean.getAudio_url();

                        initAudioPlayer();
                        initView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This catches any response that produced no player: a status other than "1", no
                // data field, or an exception thrown while parsing. Setup then runs with whatever
                // URL is set. The null check also keeps setup from running twice after the success
                // path.
                if (androidMediaPlayer == null) {
                    initAudioPlayer();
                    initView();
                }
            }
        });

}

   private void initAudioPlayer(){
       // The player is created even for an empty URL, so later null checks pass. That player is
       // never prepared, so the content is revealed here instead.
       androidMediaPlayer = new MediaPlayer();
       if (TextUtils.isEmpty(mAudioUrl)){
           showContent();
           return;
       }

       try {
           // Setting the data source can throw IOException, which the catch below handles by
           // revealing the content.
           androidMediaPlayer.setDataSource(mAudioUrl);
           androidMediaPlayer.prepareAsync();
           androidMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
               @Override
               public void onPrepared(MediaPlayer mp) {
                    clAll.setVisibility(View.VISIBLE);
                    mLoading.setVisibility(View.GONE);
                    mLoading.stopAnim();
                   Log.e("volume","upload success");
               }
           });
           // Returning false means the error is not marked as handled, so MediaPlayer goes on to
           // its completion callback, and none is set here.
           androidMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
               @Override
               public boolean onError(MediaPlayer mp, int what, int extra) {
                   ToastUtil.showAtTop(GlobalApplication.getContext(),R.string.current_no_exception);
                   showContent();
                   return false;
               }
           });
           // Looping keeps the preview playing while the user adjusts the volume.
           androidMediaPlayer.setLooping(true);
       } catch (IOException e) {
           e.printStackTrace();
           showContent();
       }

}

   /**
    * Reveals the content on the paths where playback will not be prepared: an empty URL, a player
    * error, or a data-source failure.
    */
   private void showContent(){
        clAll.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
        mLoading.stopAnim();
    }

   private void initView(){
        // The fade listener is attached after the initial setChecked, so opening the sheet logs no
        // fade event.
        tvComplete.setOnClickListener(myClickListener);
        rsbVolume.setOnRangeChangedListener(myRangeChangeListener);
        cbMusicControl.setOnCheckedChangeListener(myCheckedChangeListener);

        // The stored volume is shown on a bar capped at 100, and a fade value of 1 means on.
        int volume = mAudioInfo.getVolume();
        int nOpen = mAudioInfo.getFade_in_fade_out();

        cbApplyFadeInOut.setChecked(nOpen == 1 ? true : false);
        cbApplyFadeInOut.setOnCheckedChangeListener(myFadeInOutChangeListener);
        rsbVolume.setProgress(volume > 100 ? 100 : (float)volume);
        rsbVolume.setIndicatorTextDecimalFormat("0");
        cbMusicControl.setText(mAudioTitle);
    }

    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_complete) {
                // Rounds the bar position to the nearest whole number: 42.6 becomes 43. The bean
                // is changed in place before being handed to the listener.
                int realVolume = (int) (rsbVolume.getLeftSeekBar().getProgress() + 0.5f);
                mAudioInfo.setVolume(realVolume);
                mAudioInfo.setFade_in_fade_out(cbApplyFadeInOut.isChecked() ? 1 : 0);

                if (mListener != null) {
                    mListener.saveTemplateVolume(mAudioInfo);
                }

                Map<String,String> params = new HashMap<>();
                // A volume of exactly 100 counts as not adjusted, and 0 counts as silent.
                params.put("__isAdjusted__", realVolume == 100 ? "0" : "1");
                params.put("__isSilent__", realVolume == 0 ? "1" : "0");
                WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_volumeDailog_save", params);
                dismiss();
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener myCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The music checkbox drives playback directly: checking it starts the preview and
            // unchecking it pauses.
            if (androidMediaPlayer != null) {
                if (isChecked) {
                    androidMediaPlayer.start();
                } else {
                    androidMediaPlayer.pause();
                }
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener myFadeInOutChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_volumeDailog_fadeInFadeOut");
            }
        }
    };


    private OnRangeChangedListener myRangeChangeListener = new OnRangeChangedListener() {
        @Override
        public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
            // The preview volume is the bar position divided by the bar maximum, sent to both
            // channels; 50 of 100 gives 0.5. initAudioPlayer always runs before initView attaches
            // this listener.
            float leftProgress = rsbVolume.getLeftSeekBar().getProgress();
            float maxProgress = rsbVolume.getMaxProgress();
            float realVolume = leftProgress / maxProgress;
            androidMediaPlayer.setVolume(realVolume,realVolume);
        }

        @Override
        public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
        }

        @Override
        public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            // Letting go of the bar checks the music box, and myCheckedChangeListener then starts
            // the preview so the new level can be heard.
            if(!cbMusicControl.isChecked()){
                cbMusicControl.setChecked(true);
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        fixHeight();
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    /**
     * Measures the content without limits and uses that height as the peek height, so the whole
     * sheet shows. The sheet is then pinned to the top center of its coordinator layout.
     */
    private void fixHeight() {
        if (mContentView == null) {
            return;
        }
        View mDialogView = (View) mContentView.getParent();
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from(mDialogView);
        mContentView.measure(0, 0);
        mDialogBehavior.setPeekHeight(mContentView.getMeasuredHeight());

        CoordinatorLayout.LayoutParams layoutParams =  (CoordinatorLayout.LayoutParams) mDialogView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        mDialogView.setLayoutParams(layoutParams);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Setting the flag first means network callbacks still pending after this point skip
        // player setup.
        mDismissed = true;
        mListener = null;
        if(androidMediaPlayer != null){
            androidMediaPlayer.release();
        }
    }

    public interface OnAudioConfigCallback{
        void saveTemplateVolume(AudioInfoBean audioInfo);
    }

    private boolean isValueEffective(String value){
        // Matches only lowercase hex in hyphen-separated groups of 8-4-4-4-12 characters, and
        // String.matches requires the whole string to match. An uppercase UUID fails and falls
        // back to the bean's url.
        String uuidRegex = "([a-f0-9]){8}-([a-f0-9]){4}-([a-f0-9]){4}-([a-f0-9]){4}-([a-f0-9]){12}";
        return value.matches(uuidRegex);
    }
}
