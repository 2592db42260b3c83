/*
 * Bottom-sheet dialog that sets a scene unit's volume using a range seek bar and an apply-to-all
 * checkbox. The unit arrives in the arguments bundle, and its current volume, capped at 100, seeds
 * the bar. While the user drags, each change reaches the callback as a fraction of the bar's
 * maximum, along with start and stop touch events, so the caller can preview the sound live.
 * Tapping the complete label rounds the bar position, writes it into the unit, hands the unit and
 * checkbox state to the callback, logs whether the volume was adjusted or muted, and closes.
 * onStart sets the sheet's peek height to the measured content.
 */
package com.tortadex.module_edit.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tortadex.lib_base.bean.unit_bean.ScenesUnit;
import com.tortadex.lib_base.widgt.seekbar.OnRangeChangedListener;
import com.tortadex.lib_base.widgt.seekbar.RangeSeekBar;
import com.tortadex.module_edit.R;

import java.util.HashMap;
import java.util.Map;

public class VideoVolumeFragment extends BottomSheetDialogFragment {

    private final static String KEY_UNIT = "key_unit";
    /**
     * Held per instance and set by newInstance; it is not restored when the fragment is recreated.
     */
    private OnFragmentCallbackListener mListener;

    private TextView tvComplete;
    private RangeSeekBar rsbVolume;
    private CheckBox cbApplyToAll;
    private ScenesUnit mUnit;
    private View mContentView;
    private int mMaxVolume;

    /**
     * The unit travels in the arguments and survives recreation, but the listener is set straight
     * on the instance; each callback site checks for null, so a rebuilt dialog still works but
     * reports nothing.
     */
    public static VideoVolumeFragment newInstance(ScenesUnit unit, OnFragmentCallbackListener listener) {
        VideoVolumeFragment fragment = new VideoVolumeFragment();
        fragment.mListener = listener;
        Bundle args = new Bundle();
        args.putParcelable(KEY_UNIT, unit);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("ResourceType")
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without a context the plain default dialog is returned, so the translucent style and
        // window animation are skipped.
        Context ctx = getContext();
        if (ctx == null)
            return super.onCreateDialog(savedInstanceState);
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.translucent);
        if (null != dialog.getWindow())
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_video_volume, container, false);
        if (getArguments() != null) {
            mUnit = getArguments().getParcelable(KEY_UNIT);
        }
        tvComplete = mContentView.findViewById(R.id.tv_complete);
        rsbVolume = mContentView.findViewById(R.id.rsb_volume);
        cbApplyToAll = mContentView.findViewById(R.id.cb_apply_to_all);


        initView();
        return mContentView;
    }

    private void initView() {
        tvComplete.setOnClickListener(myClickListener);
        rsbVolume.setOnRangeChangedListener(myRangeChangeListener);
        cbApplyToAll.setOnCheckedChangeListener(myCheckedChangeListener);
        int volume = mUnit.getArgs().getAudio_volume().getVolume();
        // Values above 100 are clamped, so a stored 150 shows as 100; values of 100 or less are
        // shown unchanged.
        rsbVolume.setProgress(volume > 100 ? 100 : volume);
        // The "0" pattern asks for whole-number indicator text, in line with the rounding done on
        // save.
        rsbVolume.setIndicatorTextDecimalFormat("0");
    }

    @Override
    public void onStart() { //固定Dialog高度
        super.onStart();
        fixHeight();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    /**
     * Called from onStart, once the content sits inside the bottom-sheet container. Measuring with
     * unspecified specs gives the content's natural height, which becomes the peek height so the
     * collapsed sheet shows everything. The sheet is then anchored to the top and centered
     * horizontally.
     */
    private void fixHeight() {
        if (null == mContentView)
            return;

        View v = (View) mContentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(v);
        mContentView.measure(0, 0);
        behavior.setPeekHeight(mContentView.getMeasuredHeight());
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) v.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        v.setLayoutParams(params);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }


    public interface OnFragmentCallbackListener {
        void onControlVolume(float value);
        void onStartTrack();
        void onStopTrackingTouch();
        void saveUnitVolume(ScenesUnit scenesUnit, boolean isApplyToAll);
    }


    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() != R.id.tv_complete)
                return;


            // Adding 0.5 before the int cast rounds non-negative progress to the nearest whole
            // number: 49.6 becomes 50, while 49.4 becomes 49.
            int leftProgress = (int) (rsbVolume.getLeftSeekBar().getProgress() + 0.5F);

            // The new volume is written into the unit before the callback, so the caller receives
            // the updated value.
            mUnit.getArgs().getAudio_volume().setVolume(leftProgress);

            boolean isChecked = cbApplyToAll.isChecked();
            if (null != mListener) {
                mListener.saveUnitVolume(mUnit, isChecked);
            }
            Map<String, String> params = new HashMap<>();
            // Analytics flags: only exactly 100 counts as unadjusted and only 0 as silent, so
            // saving 0 reports adjusted "1" and silent "1".
            params.put("__isAdjusted__", leftProgress == 100 ? "0" : "1");
            params.put("__isSilent__", leftProgress == 0 ? "1" : "0");
            WxBehaviorLog.getInstance().uploadLogRecord("click_editVideoPage_volumeDialog_save", params);
            dismiss();
        }
    };

    private OnRangeChangedListener myRangeChangeListener = new OnRangeChangedListener() {
        @Override
        public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
            // Reads the left thumb's progress rather than the leftValue argument; dividing by the
            // bar's maximum gives a fraction, e.g. a progress of 40 on a maximum of 100 sends 0.4.
            float leftProgress = rsbVolume.getLeftSeekBar().getProgress();
            float volPercent = leftProgress / rsbVolume.getMaxProgress();
            if (null != mListener) {
                mListener.onControlVolume(volPercent);
            }
        }

        @Override
        public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            //startTrackingOnTouch
            if (null != mListener) {
                mListener.onStartTrack();
            }
        }

        @Override
        public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            if (null != mListener) {
                mListener.onStopTrackingTouch();
            }
        }
    };


    private CompoundButton.OnCheckedChangeListener myCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only ticking the box is logged; unticking sends nothing.
            if (isChecked) {
                //应用于全部点击添加日志中心
                WxBehaviorLog.getInstance().uploadLogRecord("click_editVideoPage_volumeDialog_applyToAll");
            }
        }
    };
}
