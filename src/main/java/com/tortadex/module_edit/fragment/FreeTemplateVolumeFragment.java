/*
 * Shows a bottom sheet where the user previews and sets two volumes, one for a main track and one
 * for a background track, for an AudioInfoBean passed in through the fragment arguments. When the
 * view is created, the sheet shows a loading animation while the main audio URL is found, either
 * by a resource lookup on the oss id or straight from the bean. Two looping MediaPlayers are then
 * prepared, and the sliders and checkboxes are wired to them. Sliders change player volume live,
 * and checkboxes start or pause playback. The complete button and every dismissal write the
 * rounded slider values back into the bean, hand it to the callback and log an event; dismissal
 * then releases the players.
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

import org.json.JSONException;
import org.json.JSONObject;

public class FreeTemplateVolumeFragment extends BottomSheetDialogFragment {
    private static final String KEY_AUDIO = "key_audio";

    private final static String TAG = "FreeTemplateVolumeFragment";
    /**
     * Static, so one callback is shared by every instance of this fragment and each newInstance
     * call replaces it; unlike the audio bean, it is not kept in the arguments.
     */
    private static OnAudioConfigCallback mListener;
    private View mContentView;
    /**
     * Read from the arguments in onCreateView and changed in place by the complete button and
     * onDismiss before being passed to the callback.
     */
    private AudioInfoBean mAudioInfo;

    private ConstraintLayout clAll;
    private CheckBox cbMusicControl;
    private CheckBox cbMusicControlBg;

    private TextView tvComplete;
    private RangeSeekBar rsbVolume;
    private RangeSeekBar rsbVolumeBg;

    private TwoBallRotationProgressView mLoading;
    /**
     * Main track URL, taken either from the lookup's audio_url or from the bean's own url; the
     * background URL always comes from the bean.
     */
    private String mAudioUrl;
    private String mAudioTitle;
    private String mBgAudioUrl;
    /**
     * Both stay null until initAudioPlayer runs, and onDismiss uses that to tell whether setup
     * ever happened.
     */
    private MediaPlayer androidMediaPlayer;
    private MediaPlayer bgAndroidMediaPlayer;
    /**
     * Set by onDismiss and never cleared, so this instance never sets up players after it has been
     * dismissed.
     */
    private boolean mDismissed;

    public static FreeTemplateVolumeFragment newInstance(AudioInfoBean audioInfo,
                                                         OnAudioConfigCallback listener) {
        FreeTemplateVolumeFragment fragment = new FreeTemplateVolumeFragment();
        mListener = listener;
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_AUDIO, audioInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without a context the styled BottomSheetDialog cannot be built, so the superclass's
        // default dialog is returned instead.
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.translate);
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
            // A dim amount of 0 leaves the screen behind the sheet undimmed.
            dialog.getWindow().getAttributes().dimAmount = 0;
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.free_fragment_template_volume, container, false);
        if (getArguments() != null) {
            mAudioInfo = getArguments().getParcelable(KEY_AUDIO);
        }

        clAll = mContentView.findViewById(R.id.cl_all);
        tvComplete = mContentView.findViewById(R.id.tv_complete);
        rsbVolume = mContentView.findViewById(R.id.rsb_volume);
        rsbVolumeBg = mContentView.findViewById(R.id.rsb_volume_bg);
        cbMusicControl = mContentView.findViewById(R.id.cb_music_control);
        cbMusicControlBg = mContentView.findViewById(R.id.cb_music_control_bg);
        mLoading = mContentView.findViewById(R.id.tb_loading);
        // Called last because it reads the views bound above and may set them up at once when no
        // lookup is needed.
        configAudioUrl();

        return mContentView;
    }

    private void configAudioUrl() {
        // The content stays hidden behind the loading animation until a player reports that it is
        // prepared; if none ever does, the sheet stays on the loading view.
        clAll.setVisibility(View.INVISIBLE);
        mLoading.setVisibility(View.VISIBLE);
        mLoading.startAnim();
        mAudioTitle = mAudioInfo.getTitle();
        mBgAudioUrl = mAudioInfo.getBgUrl();
        // A non-empty oss id in lowercase UUID form triggers a network lookup for the main URL;
        // any other id falls back to the bean's url and sets up at once.
        if (!mAudioInfo.getOss_id().isEmpty()
                && isValueEffective(mAudioInfo.getOss_id())) {
            TaskUtil.getSingleResourceInfo(mAudioInfo.getOss_id(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Only a toast is shown here: the players stay null and the content stays
                    // hidden, so onDismiss later returns early.
                    ToastUtil.showAtTop(GlobalApplication.getContext(), R.string.key_server_response_error);
                }

                @Override
                public void onResponse(String response, int id) {
                    // After onDismiss has released the players, a late reply makes none.
                    if (response == null || mDismissed) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Players and views are set up only when status is "1" and the data array
                        // holds a resource. In every other case the sheet stays on the loading view.
                        if ("1".equals(jsonObject.optString("status")) && jsonObject.has("data")) {
                            // Only the first element of data is read; an empty array throws
                            // JSONException, which is caught below and leaves the sheet loading.
                            JSONObject object = jsonObject.getJSONArray("data").getJSONObject(0);
                            SingleResourceBean singleResourceBean = new Gson()
                                    .fromJson(object.toString(), SingleResourceBean.class);
                            mAudioUrl = singleResourceBean.getAudio_url();
                            initAudioPlayer();
                            initView();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            mAudioUrl = mAudioInfo.getUrl();
            initAudioPlayer();
            initView();
        }
    }

    private void initAudioPlayer() {
        // Both players are created before the URL checks, so they are non-null even without a URL,
        // and onDismiss will then save the slider values and release them.
        androidMediaPlayer = new MediaPlayer(); // android媒体播放器
        bgAndroidMediaPlayer = new MediaPlayer(); // 背景音乐播放器

        // 视频url为空则return
        if (TextUtils.isEmpty(mAudioUrl)) {
            Log.d(TAG, "initAudioPlayer: 视频url为空");
            return;
        }

        // 初始化player
        try {
            androidMediaPlayer.setDataSource(mAudioUrl);

            androidMediaPlayer.prepareAsync();
            // The content appears as soon as this player is ready, even while the background
            // player is still preparing.
            androidMediaPlayer.setOnPreparedListener(mp -> {
                clAll.setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);
                mLoading.stopAnim();
                Log.e("volume", "upload success");
            });

            androidMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                Log.e(TAG, "initAudioPlayer: androidMediaPlayer初始化失败"
                        + " what:" + what
                        + " extra:" + extra);
                ToastUtil.showAtTop(GlobalApplication.getContext(), R.string.current_no_exception);
                return false;
            });

            //设置循环
            androidMediaPlayer.setLooping(true);

        } catch (IOException e) {
            e.printStackTrace();
        }

        // 没有背景音乐则只用主音乐播放器
        if (TextUtils.isEmpty(mBgAudioUrl)) {
            // The background player is kept, but it has no data source and is never prepared.
            return;
        }

        // 初始化player
        try {
            bgAndroidMediaPlayer.setDataSource(mBgAudioUrl);

            bgAndroidMediaPlayer.prepareAsync();
            // Either player's prepared callback reveals the content, whichever finishes first; the
            // second call only repeats the same visibility changes.
            bgAndroidMediaPlayer.setOnPreparedListener(mp -> {
                clAll.setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);
                mLoading.stopAnim();
                Log.e("volume", "upload success");
            });

            bgAndroidMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                Log.e(TAG, "initAudioPlayer: bgAndroidMediaPlayer初始化失败"
                        + " what:" + what
                        + " extra:" + extra);
                ToastUtil.showAtTop(GlobalApplication.getContext(), R.string.current_no_exception);
                return false;
            });

            //设置循环
            bgAndroidMediaPlayer.setLooping(true);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // Listeners are attached only here, once the main URL is known, so the controls do nothing
        // while the lookup is pending.
        tvComplete.setOnClickListener(myClickListener);
        rsbVolume.setOnRangeChangedListener(myRangeChangeListener);
        rsbVolumeBg.setOnRangeChangedListener(myBgRangeChangeListener);
        cbMusicControl.setOnCheckedChangeListener(myCheckedChangeListener);
        cbMusicControlBg.setOnCheckedChangeListener(myBgCheckedChangeListener);

        // Stored volumes above 100 are shown as 100 on the sliders, so 130 becomes 100; values at
        // or below 100 pass through unchanged.
        int volume = mAudioInfo.getVolume();
        int bgVolume = mAudioInfo.getBgVolume();
        mAudioInfo.getFade_in_fade_out();
        // 主音乐
        rsbVolume.setProgress(volume <= 100 ? volume : 100);
        // 背景音乐
        rsbVolumeBg.setProgress(bgVolume <= 100 ? bgVolume : 100);
        // Indicator text shows whole numbers, in line with the rounding applied when the values
        // are saved.
        rsbVolume.setIndicatorTextDecimalFormat("0");
        rsbVolumeBg.setIndicatorTextDecimalFormat("0");

        cbMusicControl.setText(mAudioTitle);
        cbMusicControlBg.setText(mAudioTitle);
    }

    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_complete) {
                int volume = 0;
                int bgVolume = 0;
                // Adding 0.5 before the int cast rounds half up for non-negative progress: 49.5
                // saves as 50 and 49.4 as 49.
                volume = (int) (rsbVolume.getLeftSeekBar().getProgress() + 0.5f);
                bgVolume = (int) (rsbVolumeBg.getLeftSeekBar().getProgress() + 0.5f);
                mAudioInfo.setVolume(volume);
                mAudioInfo.setBgVolume(bgVolume);

                if (mListener != null) {
                    mListener.saveTemplateVolume(mAudioInfo);
                }

                Map<String, String> map = new HashMap<>();
                // Only the main volume is logged. isAdjusted is "0" only when it is exactly 100,
                // and isSilent is "1" only when it is 0, so a volume of 50 logs adjusted "1" and
                // silent "0".
                map.put("__isAdjusted__", volume == 100 ? "0" : "1");
                map.put("__isSilent__", volume == 0 ? "1" : "0");
                WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_volumeDailog_save", map);
                // dismiss() leads to onDismiss, which rounds and saves the same slider values,
                // calls the callback and logs the event again before releasing the players.
                dismiss();
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener myCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            if (androidMediaPlayer != null) {
                if (checked) {
                    // Checking resumes the looping main player from where it paused, or starts it
                    // the first time; unchecking pauses it.
                    androidMediaPlayer.start();
                } else {
                    androidMediaPlayer.pause();
                }
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener myBgCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            if (bgAndroidMediaPlayer != null) {
                if (checked) {
                    // Same start and pause handling for the background player, driven by its own
                    // checkbox.
                    bgAndroidMediaPlayer.start();
                } else {
                    bgAndroidMediaPlayer.pause();
                }
            }
        }
    };

    private OnRangeChangedListener myRangeChangeListener = new OnRangeChangedListener() {
        @Override
        public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
            // Volume is the slider's fraction of its maximum, applied to both channels: progress
            // 40 on a max of 100 gives 0.4f.
            float v = rsbVolume.getLeftSeekBar().getProgress() / rsbVolume.getMaxProgress();
            androidMediaPlayer.setVolume(v, v);
        }

        @Override
        public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
        }

        @Override
        public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            // Letting go of the slider turns playback on through the checkbox, whose listener then
            // starts the player; the guard skips a box that is already checked.
            if (!cbMusicControl.isChecked()) {
                cbMusicControl.setChecked(true);
            }
        }
    };

    private OnRangeChangedListener myBgRangeChangeListener = new OnRangeChangedListener() {
        @Override
        public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
            Log.d("TAG", "onRangeChanged: ");
            // Same fraction-of-maximum volume as the main slider, applied to the background
            // player.
            float v = rsbVolumeBg.getLeftSeekBar().getProgress() / rsbVolumeBg.getMaxProgress();
            bgAndroidMediaPlayer.setVolume(v, v);
        }

        @Override
        public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            Log.d("TAG", "onStartTrackingTouch: ");
        }

        @Override
        public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            if (!cbMusicControlBg.isChecked()) {
                cbMusicControlBg.setChecked(true);
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        // Runs in onStart because the content view must already sit in the sheet's container for
        // getParent to return it.
        fixHeight();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);

    }

    private void fixHeight() {
        if (mContentView == null) {
            return;
        }
        View parentView = (View) mContentView.getParent();
        // BottomSheetBehavior.from needs a view whose layout params are CoordinatorLayout params,
        // the same type the parent's params are cast to below.
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from(parentView);
        // measure(0, 0) passes unspecified specs and yields the content's natural height, which
        // becomes the peek height so the sheet opens showing all of it.
        mContentView.measure(0, 0);
        mBehavior.setPeekHeight(mContentView.getMeasuredHeight());
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parentView.getLayoutParams();
        // The sheet's container is placed at the top and centered horizontally.
        params.gravity = Gravity.TOP | Gravity.CENTER;

        parentView.setLayoutParams(params);
    }

    /**
     * Runs on every dismissal, including the one started by the complete button. Once the players
     * and sliders are set up, it saves the rounded slider values, notifies the listener, and logs
     * before releasing both players.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Set before the early return, so a pending lookup reply is ignored even when setup never
        // happened.
        mDismissed = true;
        // Closed while the resource reply is pending or after it failed: the sliders never held
        // the audio's volumes, so there is nothing to save or release.
        if (androidMediaPlayer == null) {
            return;
        }
        int volume = 0;
        int bgVolume = 0;
        volume = (int) (rsbVolume.getLeftSeekBar().getProgress() + 0.5f);
        mAudioInfo.setVolume(volume);

        bgVolume = (int) (rsbVolumeBg.getLeftSeekBar().getProgress() + 0.5f);
        mAudioInfo.setBgVolume(bgVolume);

        if (mListener != null) {
            mListener.saveTemplateVolume(mAudioInfo);
        }

        Map<String, String> map = new HashMap<>();
        map.put("__isAdjusted__", volume == 100 ? "0" : "1");
        map.put("__isSilent__", volume == 0 ? "1" : "0");
        WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_volumeDailog_save", map);

        // Released players are not recreated by this instance, so nothing keeps playing after the
        // sheet closes.
        if (androidMediaPlayer != null) {
            androidMediaPlayer.release();
        }

        if (bgAndroidMediaPlayer != null) {
            bgAndroidMediaPlayer.release();
        }
    }

    private boolean isValueEffective(String ossId) {
        // Accepts only lowercase hex in 8-4-4-4-12 groups; matches() tests the whole string, so
        // uppercase letters or extra characters fail.
        String regex = "([a-f0-9]){8}-([a-f0-9]){4}-([a-f0-9]){4}-([a-f0-9]){4}-([a-f0-9]){12}";
        return ossId.matches(regex);
    }

    /**
     * Implemented by the caller of newInstance to receive the bean holding the chosen main and
     * background volumes.
     */
    public interface OnAudioConfigCallback {
        void saveTemplateVolume(AudioInfoBean audioInfoBean);
    }
}
