/*
 * Shows a bottom sheet where the user picks how long one item lasts, out of five choices worked
 * out from a loop duration: 50%, 75%, 100%, 125% and 150% of it. newInstance puts the loop
 * duration, the current duration and a text/image flag into the arguments. onCreateView reads them
 * before building the horizontal list, and mSelectPos tracks the single chosen row. Tapping the
 * complete button turns the chosen label back into seconds, logs a behavior event, hands the value
 * and the apply-to-all toggle to the static listener, and closes the sheet.
 */
package com.tortadex.module_edit.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tortadex.lib_base.bean.DurationSelectBean;
import com.tortadex.lib_base.util.UiUtil;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.adapter.MaterialDurationAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MaterialDurationFragment extends BottomSheetDialogFragment {
    private ArrayList<DurationSelectBean> mDurationList = new ArrayList<>();
    private MaterialDurationAdapter mDurationAdapter;

    private RecyclerView rvDurationList;
    private TextView tvComplete, tvApplyAll;
    private LinearLayout llCheck;
    private ImageView ivCheck;

    private View mContentView;
    private int mLoopDuration;
    private double mNeedDuration;

    private boolean bTextType;

    /**
     * Starts at 2, the 100% entry. It stays 2 when no generated value matches the needed duration.
     */
    private int mSelectPos = 2;
    private static final String KEY_LOOP_DURATION = "key_loop_duration";
    private static final String KEY_NEED_DURATION = "key_need_duration";
    private static final String KEY_IS_TEXT = "key_is_text";
    /**
     * Static, so it is shared by every instance and holds whichever listener the latest
     * newInstance call passed. It is not restored from the arguments.
     */
    private static OnFragmentCallbackListener mListener;


    /**
     * Only the three plain values go into the arguments. The listener goes into the static field.
     */
    public static MaterialDurationFragment newInstance(int loopDuration,double duration, boolean bText, OnFragmentCallbackListener listener) {
        MaterialDurationFragment productDialogFragment = new MaterialDurationFragment();
        mListener= listener;
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_LOOP_DURATION, loopDuration);
        bundle.putDouble(KEY_NEED_DURATION, duration);
        bundle.putBoolean(KEY_IS_TEXT, bText);
        productDialogFragment.setArguments(bundle);
        return productDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if(getContext()==null){
            return super.onCreateDialog(savedInstanceState);
        }
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.translate_bg);
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.product_material_duration_fragment, container, false);
        // Must run before initDurationList, which reads these fields. Without arguments they stay
        // 0, 0.0 and false.
        if(getArguments()!=null){
            mLoopDuration = getArguments().getInt(KEY_LOOP_DURATION);
            mNeedDuration = getArguments().getDouble(KEY_NEED_DURATION);
            bTextType = getArguments().getBoolean(KEY_IS_TEXT);
        }

        tvComplete = mContentView.findViewById(R.id.tv_complete);
        llCheck = mContentView.findViewById(R.id.ll_check);
        ivCheck = mContentView.findViewById(R.id.cb_apply_to_all);
        tvApplyAll = mContentView.findViewById(R.id.tv_apply_all);
        tvApplyAll.setText(bTextType ? R.string.key_edit_page_duration_apply_all_text : R.string.key_edit_page_duration_apply_all_image);
        rvDurationList = mContentView.findViewById(R.id.rv_duration_select);
        tvComplete.setOnClickListener(myClickListener);
        llCheck.setOnClickListener(myCheckListener);

        initDurationList();
        return mContentView;
    }

    private void initDurationList() {
        // Each choice is rounded to one decimal with HALF_DOWN. For mLoopDuration 5 this gives
        // 2.5, 3.7 (3.75 is an exact tie, so it rounds down), 5.0, 6.2 and 7.5.
        double fifty =  new BigDecimal( 1.0* mLoopDuration * 0.5).setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        double seventyFive =  new BigDecimal( 1.0 * mLoopDuration * 0.75).setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        double one =  new BigDecimal(1.0 * mLoopDuration * 1).setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        double oneTwentyFive =  new BigDecimal( 1.0 * mLoopDuration * 1.25).setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        double oneFifty =  new BigDecimal( 1.0 * mLoopDuration * 1.5).setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();

        // Selection uses exact double equality with mNeedDuration, so a needed duration matches
        // only if it equals the rounded value. The label is the value plus "s", such as "3.7s".
        mDurationList.add(new DurationSelectBean(fifty + "s", fifty == mNeedDuration));
        mDurationList.add(new DurationSelectBean(seventyFive + "s", seventyFive == mNeedDuration));
        // A needed duration of -999 also marks the 100% entry as selected.
        mDurationList.add(new DurationSelectBean(one + "s" , one == mNeedDuration || mNeedDuration == -999));
        mDurationList.add(new DurationSelectBean(oneTwentyFive + "s", oneTwentyFive == mNeedDuration));
        mDurationList.add(new DurationSelectBean(oneFifty + "s", oneFifty == mNeedDuration));

        // If several entries are marked (for example, when the loop duration is 0, all five values
        // are 0.0), the last marked index wins.
        for (int i = 0; i < mDurationList.size(); i++) {
            DurationSelectBean bean = mDurationList.get(i);
            if(bean.isbSelect()){
                mSelectPos = i;
            }
        }

        int width = UiUtil.getScreenWidth(getActivity());
        mDurationAdapter = new MaterialDurationAdapter(mDurationList,width);
        // Moving the selection marks the new row and unmarks the old one before refreshing, so
        // only one row is shown as selected. Tapping the row that is already selected does
        // nothing.
        mDurationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (mSelectPos == position) {
                    return;
                } else {
                    mDurationList.get(position).setbSelect(true);
                    mDurationList.get(mSelectPos).setbSelect(false);
                    mDurationAdapter.notifyDataSetChanged();
                    mSelectPos = position;
                }
            }
        });

        // The adapter is given the screen width along with the list. The layout manager scrolls
        // horizontally.
        mDurationAdapter.bindToRecyclerView(rvDurationList);
        rvDurationList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
    }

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
     * measure(0, 0) measures the content without limits, and that height becomes the peek height,
     * so the sheet opens showing all of its content. The content's parent must be the sheet view
     * that BottomSheetBehavior.from expects, which is why this runs from onStart and returns early
     * when there is no view.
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

    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_complete) {
                DurationSelectBean bean = mDurationList.get(mSelectPos);
                // Turns the label back into seconds by stripping the "s": "3.7s" becomes 3.7.
                double duration = Double.parseDouble(bean.getTime().replace("s", ""));
                Map<String,String> params = new HashMap<>();
                // "1" means shorter than the loop and "0" means longer; equal values log "null".
                // With loop 5, choosing 3.7 logs "1" and choosing 5.0 logs "null".
                params.put("__isLessThanLoop__", duration < mLoopDuration ? "1" : duration > mLoopDuration ? "0" : "null");
                WxBehaviorLog.getInstance().uploadLogRecord("click_editPhotoPage_durationDialog_save", params);

                if(mListener != null){
                    // The selected state of ivCheck is the apply-to-all flag.
                    mListener.saveUnitDuration(duration, ivCheck.isSelected());
                }
                dismiss();
            }
        }
    };

    private View.OnClickListener myCheckListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                // ivCheck's selected state works as the checkbox value. The event is logged only
                // when the box is turned on in image mode.
                ivCheck.setSelected(!ivCheck.isSelected());
                if(!bTextType && ivCheck.isSelected()){
                    WxBehaviorLog.getInstance().uploadLogRecord("click_editPhotoPage_durationDialog_applyToAll");
                }
        }
    };

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public interface OnFragmentCallbackListener  {
        void saveUnitDuration(double duration, boolean bAll);
    }


}
