/*
 * Shows a bottom sheet that previews an audio track and lets the user set its volume. newInstance
 * puts the AudioInfoBean into the fragment arguments and stores the callback in a static field.
 * onViewCreated reads the URL, prepares a looping MediaPlayer and starts the slider at the saved
 * volume, capped at 100. Moving the slider changes the player volume at once, the checkbox plays
 * or pauses the track, and releasing the slider starts playback. On dismiss, the rounded slider
 * value is written back to the bean, handed to the callback once, logged as a behavior event, and
 * the player is released.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.bean.AudioInfoBean;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.lib_base.widgt.TwoBallRotationProgressView;
import com.tortadex.lib_base.widgt.seekbar.OnRangeChangedListener;
import com.tortadex.lib_base.widgt.seekbar.RangeSeekBar;
import com.tortadex.module_edit.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 编辑页视频音量控制弹框
 */
public class EditVideoVolumeFragment extends BottomSheetDialogFragment {
    private static final String TAG = "FreeTemplateVolumeFragment";
    private View mContentView;
    private MediaPlayer androidMediaPlayer;
    private String mAudioUrl;
    private static final String KEY_AUDIO = "key_audio";
    private AudioInfoBean mAudioInfo;
    /**
     * Static, so it is shared by all instances: each newInstance call overwrites it, and it is set
     * to null after the first dismiss.
     */
    private static OnAudioConfigCallback mListener;
    private ConstraintLayout clAll;
    private TwoBallRotationProgressView mLoading;

    private RangeSeekBar rsbVolume;
    private CheckBox cbMusicControl;

    public static EditVideoVolumeFragment newInstance(AudioInfoBean audio, OnAudioConfigCallback listener) {
        EditVideoVolumeFragment fragment = new EditVideoVolumeFragment();
        mListener = listener;
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_AUDIO, audio);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a context, the default dialog is returned without the translate style, animation
        // or dim settings.
        if (getContext() == null) return super.onCreateDialog(savedInstanceState);

        // 底部弹出dialog
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.translate);
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
            // A dim amount of 0 leaves the screen behind the sheet undimmed.
            dialog.getWindow().getAttributes().dimAmount = 0f;
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_edit__video_volume, container, false);

        // mAudioInfo is set only from the arguments, and onViewCreated uses it without a null
        // check, so instances must come from newInstance.
        if (getArguments() != null) {
            mAudioInfo = getArguments().getParcelable(KEY_AUDIO);
        }

        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        clAll = mContentView.findViewById(R.id.cl_all);
        rsbVolume = mContentView.findViewById(R.id.rsb_volume);
        cbMusicControl = mContentView.findViewById(R.id.cb_music_control);
        mLoading = mContentView.findViewById(R.id.tb_loading);

        // Content is shown and the loading view hidden right away; the prepared listener repeats
        // this later.
        clAll.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
        mLoading.stopAnim();

        mAudioUrl = mAudioInfo.getUrl();
        initAudioPlayer();
        initView();
    }

    /**
     * 初始化声音文件
     */
    private void initAudioPlayer() {
        // The player is created even for an empty URL, so the listeners' null checks pass, but in
        // that case it is never given a source or prepared.
        androidMediaPlayer = new MediaPlayer();
        if (TextUtils.isEmpty(mAudioUrl)) {
            Log.d(TAG, "initAudioPlayer: video url is null!");
            return;
        }
        // If setDataSource throws IOException, the exception is only printed and the player is
        // left unprepared with no listeners attached.
        try {
            //设置声音文件播放的路径
            androidMediaPlayer.setDataSource(mAudioUrl);
            //异步播放准备
            androidMediaPlayer.prepareAsync();
            //设置准备监听
            androidMediaPlayer.setOnPreparedListener((MediaPlayer mp) -> {

                clAll.setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);
                mLoading.stopAnim();

                Log.e("volume", "upload success");
            });
            //设置发生错误监听
            androidMediaPlayer.setOnErrorListener((MediaPlayer mp, int what, int extra) -> {
                Log.e(TAG, "initAudioPlayer: androidMediaPlayer初始化失败 what:" + what + " extra:" + extra);

                ToastUtil.showAtTop(GlobalApplication.getContext(), R.string.current_no_exception);
                // Returning false reports the error as unhandled, which per the MediaPlayer
                // contract then invokes the completion listener; none is set here.
                return false;
            });
            // Looping keeps the preview repeating while the user adjusts the slider.
            androidMediaPlayer.setLooping(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initView() {

        rsbVolume.setOnRangeChangedListener(myRangeChangeListener);
        cbMusicControl.setOnCheckedChangeListener(myCheckedChangeListener);

        int videoVolume = mAudioInfo.getVolume();
        // Values above 100 are shown as 100 (for example, 150 shows as 100); lower values pass
        // through unchanged.
        rsbVolume.setProgress(videoVolume > 100 ? 100 : videoVolume);
        // The indicator shows whole numbers only.
        rsbVolume.setIndicatorTextDecimalFormat("0");
    }


    //播放控制监听
    private CheckBox.OnCheckedChangeListener myCheckedChangeListener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(androidMediaPlayer != null) {
                if (isChecked) {
                    //播放音乐
                    androidMediaPlayer.start();
                } else {
                    //暂停播放
                    androidMediaPlayer.pause();
                }
            }
        }
    };

    //滑动改变音量监听
    private OnRangeChangedListener myRangeChangeListener = new OnRangeChangedListener() {
        @Override
        public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
            if(androidMediaPlayer == null) {
                return;
            }
            // The slider position is turned into the 0–1 gain that MediaPlayer.setVolume expects;
            // with a max of 100, a progress of 40 gives 0.4 on both channels.
            float volume = (rsbVolume.getLeftSeekBar().getProgress() / rsbVolume.getMaxProgress());
            androidMediaPlayer.setVolume(volume, volume);
        }

        @Override
        public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

        }

        @Override
        public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            // Checking the box fires myCheckedChangeListener, which starts playback, so releasing
            // the slider always starts the preview.
            if (!cbMusicControl.isChecked()) {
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
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    /**
     * 修复高度
     */
    private void fixHeight() {
        if (mContentView == null) return;

        // The content's parent is the bottom-sheet container that carries the BottomSheetBehavior;
        // from() throws if that view has no such behavior.
        View view = (View) mContentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(view);

        if (mContentView != null) {
            // measure(0, 0) uses UNSPECIFIED specs, so the measured height is the content's
            // natural height. Using it as the peek height makes the sheet open showing all the
            // content.
            mContentView.measure(0, 0);
            behavior.setPeekHeight(mContentView.getMeasuredHeight());
        }

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        // The sheet is pinned to the top and centered horizontally inside its CoordinatorLayout.
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(params);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        //回传音量
        int leftProgess = (int) (rsbVolume.getLeftSeekBar().getProgress() + 0.5f);
        mAudioInfo.setVolume(leftProgess);
        if (mListener != null) {
            mListener.saveTemplateVolume(mAudioInfo);
            // Cleared so the callback fires only once and the static field no longer holds the
            // caller.
            mListener = null;
        }
        Map<String, String> map = new HashMap<>();
        // "__isAdjusted__" is "0" only at exactly 100, and "__isSilent__" is "1" only at exactly
        // 0.
        map.put("__isAdjusted__", leftProgess == 100 ? "0" : "1");
        map.put("__isSilent__", leftProgess == 0 ? "1" : "0");

        WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_volumeDailog_save", map);

        // The player is released on every dismiss, so the preview stops when the sheet closes.
        if(androidMediaPlayer != null){
            androidMediaPlayer.release();
        }
    }

    public interface OnAudioConfigCallback {
        void saveTemplateVolume(AudioInfoBean audioInfo);
    }
}
