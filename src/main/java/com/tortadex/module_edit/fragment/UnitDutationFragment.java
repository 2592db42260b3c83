/*
 * Bottom-sheet dialog that shows a scene unit passed in through its arguments. When the complete
 * label is tapped, it hands that unit and the apply-to-all checkbox state to a callback and
 * closes. The callback is kept in a static field set by newInstance, so a fragment that the system
 * rebuilds can still reach it. onCreate records which listener this instance started with, and
 * onDestroy clears the static one only when the fragment leaves for good and no newer dialog has
 * replaced it. onStart sets the sheet's peek height to the measured content, and ticking the
 * checkbox logs a behavior event.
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
import com.tortadex.module_edit.R;

public class UnitDutationFragment extends BottomSheetDialogFragment {

    private final static String KEY_UNIT = "key_unit";
    /**
     * Static so that a fragment rebuilt after a configuration change still finds the callback;
     * every instance shares it, so a later newInstance call replaces it for any instance still
     * showing.
     */
    private static UnitDutationFragment.OnFragmentCallbackListener mListener;
    /**
     * The static listener as it was when this instance was created; onDestroy compares against it
     * to tell whether another instance has since installed its own.
     */
    private UnitDutationFragment.OnFragmentCallbackListener mBoundListener;

    private TextView tvComplete;
    private CheckBox cbApplyToAll;
    private ScenesUnit mUnit;
    private View mContentView;
    private int mMaxVolume;

    /**
     * Use this rather than the constructor: the unit goes into the arguments bundle as a
     * Parcelable, which survives recreation, while the listener overwrites the shared static
     * field.
     */
    public static UnitDutationFragment newInstance(ScenesUnit unit, UnitDutationFragment.OnFragmentCallbackListener listener) {
        UnitDutationFragment fragment = new UnitDutationFragment();
        mListener = listener;
        Bundle args = new Bundle();
        args.putParcelable(KEY_UNIT, unit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The snapshot is taken here, before a newer instance can overwrite mListener.
        mBoundListener = mListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On a rotation or other configuration change the activity rebuilds this fragment, so the
        // static listener must stay in place for the new instance.
        boolean changingConfig = getActivity() != null && getActivity().isChangingConfigurations();
        // Clear the static field only if it still holds this instance's listener; if a newer
        // dialog has replaced it, clearing would cut that dialog off from its callback.
        if (!changingConfig && mListener == mBoundListener) {
            mListener = null;
        }
        mBoundListener = null;
    }

    @SuppressLint("ResourceType")
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without a context no themed dialog can be built, so the plain default dialog is returned
        // and the translucent style and window animation are not applied.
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
        cbApplyToAll = mContentView.findViewById(R.id.cb_apply_to_all);

        initView();
        return mContentView;
    }

    private void initView() {
        tvComplete.setOnClickListener(myClickListener);
        cbApplyToAll.setOnCheckedChangeListener(myCheckedChangeListener);
        mUnit.getArgs().getAudio_volume().getVolume();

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
     * Runs from onStart, after the dialog has placed the content inside the bottom-sheet
     * container, so the parent is the view BottomSheetBehavior manages. measure(0, 0) passes
     * UNSPECIFIED for both dimensions, which yields the content's full natural height; using it as
     * the peek height lets the collapsed sheet show all of the content. The gravity change anchors
     * the sheet to the top of the coordinator and centers it horizontally.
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
        void saveUnitVolume(ScenesUnit scenesUnit, boolean isApplyToAll);
    }


    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the complete label saves; any other view sharing this listener is ignored.
            if (view.getId() != R.id.tv_complete)
                return;

            boolean isChecked = cbApplyToAll.isChecked();
            // The unit is returned exactly as read from the arguments, since this dialog does not
            // modify it; the dialog closes even with no listener set, so the tap is then simply
            // dropped.
            if (null != mListener) {
                mListener.saveUnitVolume(mUnit, isChecked);
            }
            dismiss();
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
