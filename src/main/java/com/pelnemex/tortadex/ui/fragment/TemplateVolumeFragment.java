/*
 * Shows a bottom sheet where the user sets a music track's volume and a fade in/out flag while
 * hearing a looping preview. newInstance stores the save listener and puts the AudioInfoBean in
 * the arguments; onCreateView reads the bean, shows a loading indicator and calls loadAudioSource.
 * That method finds the audio URL either directly from the bean or, for a UUID resource id,
 * through a ProductApi request, then runs preparePlayer and initControls. Pressing complete writes
 * the rounded volume and the flag back into the same bean, hands it to the listener, logs and
 * dismisses; onDismiss marks the sheet dismissed, releases the player and hides the loader.
 */
package com.pelnemex.tortadex.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zhy.http.okhttp.callback.StringCallback;

import com.aliyun.sls.android.sdk.model.Log;
import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.bean.SingleResourceBean;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.pelnemex.tortadex.ui.util.ProductApi;
import com.tortadex.lib_base.util.ToastUtil;
import com.pelnemex.tortadex.ui.widget.seekbar.OnRangeChangedListener;
import com.pelnemex.tortadex.ui.widget.seekbar.RangeSeekBar;
import com.pelnemex.tortadex.viewmodel.livedata.AudioInfoBean;
import com.google.gson.Gson;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.library_base.loading.LoadingHelper;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;

public class TemplateVolumeFragment extends BottomSheetDialogFragment {
    /**
     * Static, so one listener is shared by every instance and each newInstance call replaces it;
     * it is not kept in the arguments bundle.
     */
    private static VolumeSaveListener volumeSaveListener;
    private String audioUrl;
    private AudioInfoBean audioInfo;
    private String musicName;
    private RangeSeekBar volumeSeekBar;
    private CheckBox musicControlCheck;
    /**
     * Null until preparePlayer runs, which on the network path happens only after a successful
     * reply.
     */
    private AndroidMediaPlayer mediaPlayer;
    private View rootView;
    private CheckBox fadeInOutCheck;
    private TextView completeButton;
    /**
     * Set in onDismiss and read by the network callback, so a late reply does not build a player
     * after release.
     */
    private boolean dismissed;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no context a themed BottomSheetDialog cannot be built, so the default dialog is
        // used.
        if (getContext() == null)
            return super.onCreateDialog(savedInstanceState);

        Dialog dialog = new BottomSheetDialog(getContext(), R.style.translucent);
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_template_volume, container, false);

        if (getArguments() != null) {
            // loadAudioSource dereferences audioInfo without a check, so the arguments must
            // contain "key_audio", as newInstance guarantees.
            audioInfo = getArguments().getParcelable("key_audio");
        }
        completeButton = rootView.findViewById(R.id.tv_complete);
        volumeSeekBar = rootView.findViewById(R.id.rsb_volume);
        fadeInOutCheck = rootView.findViewById(R.id.cb_volume_fade_in_out);
        musicControlCheck = rootView.findViewById(R.id.cb_music_control);

        // The loader is hidden by the player's prepared callback or by onDismiss; error toasts
        // leave it showing.
        LoadingHelper loader = LoadingHelper.getInstance();
        loader.attach(getActivity());
        loader.show();

        loadAudioSource();

        return rootView;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        dismissed = true;
        if(mediaPlayer != null){
            // Only the internal player is released; the field keeps the released instance.
            mediaPlayer.getInternalMediaPlayer().release();
        }
        LoadingHelper.getInstance().dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();

        // By onStart the content has been placed inside the dialog's bottom sheet container, so
        // getParent yields the view that BottomSheetBehavior.from needs.
        adjustSheetHeight();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    private void loadAudioSource() {
        musicName = audioInfo.getMusicName();
        // An empty id or one not matching isUuid uses the bean's own URL with no request; an
        // uppercase UUID also takes this path because the pattern accepts only lowercase hex.
        if (audioInfo.getResourceId().isEmpty() || !isUuid(audioInfo.getResourceId())) {
            audioUrl = audioInfo.getAudioUrl();
            preparePlayer();
            initControls();
        } else {
            // On this path the controls get no listeners or values until a successful reply
            // arrives.
            ProductApi.getSingleResource(audioInfo.getResourceId(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Only a toast; no player is created and the loader stays until dismissal.
                    ToastUtil.show(GlobalApplication.getContext(), R.string.current_no_exception);
                }

                @Override
                public void onResponse(String response, int id) {
                    // A reply that comes after the sheet was dismissed (closed or recreated)
                    // makes no player: onDismiss, which releases it, has already run.
                    if (dismissed)
                        return;
                    if (response == null) {
                        ToastUtil.show(GlobalApplication.getContext(), R.string.current_no_exception);
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.optString("status");
                        // Only status "1" with a non-empty "data" array counts as success; its
                        // first resource is played. Every other reply shows the generic error toast.
                        if ("1".equals(status) && jsonObject.has("data")) {
                            // If "data" is not an array or is empty, getJSONArray or
                            // getJSONObject(0) throws JSONException, which lands in the catch
                            // below.
                            JSONObject data = jsonObject.getJSONArray("data").getJSONObject(0);
                            SingleResourceBean singleResourceBean = new Gson().fromJson(data
                                    .toString(), SingleResourceBean.class);
                            audioUrl = singleResourceBean.getAudio_url();
                            preparePlayer();
                            initControls();
                        } else {
                            ToastUtil.show(GlobalApplication.getContext(), R.string.current_no_exception);
                        }
                    } catch (JSONException e) {
                        ToastUtil.show(GlobalApplication.getContext(), R.string.current_no_exception);
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Measures the content at its natural height and uses that as the peek height, so the sheet
     * opens showing all of it, then pins the sheet to the top, centred horizontally, within the
     * CoordinatorLayout.
     */
    private void adjustSheetHeight() {
        if (rootView == null)
            return;
        View parent = (View) rootView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // A spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so the view reports its full wanted
        // height.
        rootView.measure(0, 0);
        behavior.setPeekHeight(rootView.getMeasuredHeight());
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        parent.setLayoutParams(params);
    }

    private void preparePlayer() {
        // Created before the URL check, so after this call mediaPlayer is non-null even when the
        // URL is empty and nothing is prepared.
        mediaPlayer = new AndroidMediaPlayer();
        if (TextUtils.isEmpty(audioUrl)) {
            ToastUtil.show(GlobalApplication.getContext(), R.string.current_no_exception);
            return;
        }
        try {
            mediaPlayer.getInternalMediaPlayer().setDataSource(audioUrl);
            // prepareAsync returns at once; preparation completes later and fires the prepared
            // listener set on the next line.
            mediaPlayer.getInternalMediaPlayer().prepareAsync();
            mediaPlayer.setOnPreparedListener(mp -> LoadingHelper.getInstance().dismiss());
            // Returning false tells MediaPlayer the error was not handled by this listener.
            mediaPlayer.getInternalMediaPlayer().setOnErrorListener((mp, what, extra) -> {
                ToastUtil.show(GlobalApplication.getContext(), R.string.current_no_exception);
                return false;
            });
            // Looping keeps the preview playing while the user adjusts the volume.
            mediaPlayer.getInternalMediaPlayer().setLooping(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Listeners are attached before the initial values are set, so setChecked(true) on the fade
     * box runs fadeInOutListener and logs its event if it changes the box's state.
     */
    private void initControls() {
        completeButton.setOnClickListener(completeClickListener);
        volumeSeekBar.setOnRangeChangedListener(volumeChangeListener);
        musicControlCheck.setOnCheckedChangeListener(musicControlListener);
        fadeInOutCheck.setOnCheckedChangeListener(fadeInOutListener);

        int progress = audioInfo.getVolume();
        int volumeFadeInOut = audioInfo.getFadeInOut();
        // Only a stored value of 1 checks the box; any other value leaves it unchecked.
        fadeInOutCheck.setChecked(volumeFadeInOut == 1);

        volumeSeekBar.setProgress(progress);
        // Pattern "0" shows the indicator as a whole number.
        volumeSeekBar.setIndicatorTextDecimalFormat("0");
        musicControlCheck.setText(musicName);
    }

    private View.OnClickListener completeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_complete) {
                // Rounds half up by adding 0.5 and truncating: 49.6 becomes 50.1 and then 50,
                // while 49.4 becomes 49.9 and then 49.
                int progress = (int) (volumeSeekBar.getLeftSeekBar().getProgress() + 0.5f);
                audioInfo.setVolume(progress);
                audioInfo.setFadeInOut(fadeInOutCheck.isChecked() ? 1 : 0);
                if (volumeSaveListener != null) {
                    volumeSaveListener.onVolumeSaved(audioInfo);
                }
                Log log = new Log();
                // Progress 100 logs adjusted "0" and silent "0", progress 0 logs adjusted "1" and
                // silent "1", and anything between logs adjusted "1" and silent "0".
                log.PutContent("__isAdjusted__", progress == 100 ? "0" : "1");
                log.PutContent("__isSilent__", progress == 0 ? "1" : "0");
                LogRecorder.getInstance().record("click_editProductPage_volumeDailog_save", log);
                // dismiss leads to onDismiss, which releases the player and hides the loader.
                dismiss();
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener musicControlListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The box starts or pauses preview playback; with no player yet, toggling it has no
            // effect.
            if (mediaPlayer != null) {
                if (isChecked) {
                    mediaPlayer.getInternalMediaPlayer().start();
                } else {
                    mediaPlayer.getInternalMediaPlayer().pause();
                }
            }
        }
    };

    /**
     * Only logs when the box is checked; its state is read on save.
     */
    private CompoundButton.OnCheckedChangeListener fadeInOutListener = (buttonView, isChecked) -> {
        if (isChecked) {
            LogRecorder.getInstance().record("click_editProductPage_volumeDailog_fadeInFadeOut");
        }
    };

    public static TemplateVolumeFragment newInstance(AudioInfoBean audioInfoBean, VolumeSaveListener listener) {
        TemplateVolumeFragment templateVolumeFragment = new TemplateVolumeFragment();

        // Stored in the static field, not in the fragment's arguments.
        volumeSaveListener = listener;

        Bundle bundle = new Bundle();
        bundle.putParcelable("key_audio", audioInfoBean);
        templateVolumeFragment.setArguments(bundle);
        return templateVolumeFragment;
    }

    private OnRangeChangedListener volumeChangeListener = new OnRangeChangedListener() {
        @Override
        public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
            // Divides the left thumb's progress by 200 for MediaPlayer's 0 to 1 gain, so a
            // progress of 100 gives 0.5 on both channels.
            float volume = volumeSeekBar.getLeftSeekBar().getProgress() / 200;
            mediaPlayer.getInternalMediaPlayer().setVolume(volume, volume);
        }

        @Override
        public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            // Touching the slider checks the music box, which through musicControlListener starts
            // the preview so the change can be heard.
            if (!musicControlCheck.isChecked())
                musicControlCheck.setChecked(true);
        }

        @Override
        public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
        }
    };

    private boolean isUuid(String str) {
        // matches() needs the whole string to fit, for example
        // "123e4567-e89b-12d3-a456-426614174000"; uppercase hex or extra characters fail.
        String regex = "([a-f0-9]){8}-([a-f0-9]){4}-([a-f0-9]){4}-([a-f0-9]){4}-([a-f0-9]){12}";
        return str.matches(regex);
    }

    /**
     * Receives the same AudioInfoBean instance from the arguments, already updated with the new
     * volume and fade flag.
     */
    public interface VolumeSaveListener {
        void onVolumeSaved(AudioInfoBean audioInfo);
    }
}
