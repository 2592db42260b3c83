/*
 * Builds a bottom-anchored menu dialog with an optional title, a thin divider, a list of rows and
 * a separate cancel button below them. A constructor stores either a caller's adapter or a list of
 * menu items, then init prepares the row entrance animation. onCreateView creates the bare views
 * and setUiBeforShow applies every styling field to them, so the chainable setters only take
 * effect if they are called before setUiBeforShow runs. Rows come from the caller's adapter or,
 * when none was given, from the inner ListDialogAdapter reading mContents. Row taps go to the item
 * listener without closing the dialog, while the cancel button calls its listener and then
 * dismisses.
 */
package com.tortadex.lib_base.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.melvovan.lib_base.R;

import java.util.ArrayList;

/**
 * BottomSheet风格dialog
 */
public class BottomSheetDialog extends BottomBaseDialog<BottomSheetDialog>{

    /**
     * The corner radius and all heights below are in dp and the text sizes in sp; each is
     * converted only when setUiBeforShow or the adapter reads it.
     */
    private float mCornerRadius = 5f;
    private int mTitleBgColor = Color.parseColor("#FFFFFF");
    private String mTitle = "提示";
    private float mTitleHeight = 48f;
    private int mTitleTextColor = Color.parseColor("#666666");
    private float mTitleTextSize = 17.5f;

    private int mLvBgColor = Color.parseColor("#FFFFFF");
    private int mDividerColor = Color.parseColor("#F6F6F6");
    private float mDividerHeight = 0.8f;
    private int mItemPressColor = Color.parseColor("#ffcccccc");
    private int mItemTextColor = Color.parseColor("#333333");
    private float mItemTextSize = 17.5f;
    private float mItemHeight = 48f;

    private boolean mIsTitleShow = true;

    private String mCancelText = "取消";
    private int mCancelTextColor = Color.parseColor("#333333");
    private float mCancelTextSize = 17.5f;

    /**
     * Set on mLv in setUiBeforShow; replacing it through layoutAnimation after that call does not
     * change the list already configured.
     */
    private LayoutAnimationController mLac;

    private TextView mTvTitle;
    private TextView mTvCancel;
    private View mVLineTitle;
    private ListView mLv;

    private BaseAdapter mAdapter;
    /**
     * Backs the built-in adapter; it stays empty when the adapter constructor is used, because
     * that caller's adapter is used instead.
     */
    private ArrayList<DialogMenuItem> mContents = new ArrayList<>();

    private OnOperItemClickL mOnOperItemClickL;
    private OnBtnClickL mOnBtnClickL;

    /**
     * -1 means no row is recolored; any other value is matched against row positions in the
     * built-in adapter, and that row's text takes mChangeColor instead of mItemTextColor.
     */
    private int mPosition = -1;
    private int mChangeColor;

    /**
     * The caller's adapter replaces ListDialogAdapter, so item text, height, press color and
     * colorByPosition settings do not reach its rows.
     */
    public BottomSheetDialog(Context context, BaseAdapter adapter, View animateView) {
        super(context, animateView);
        mAdapter = adapter;
        init();
    }

    public BottomSheetDialog(Context context, ArrayList<DialogMenuItem> contents, View animateView) {
        super(context, animateView);
        // Items go into the dialog's own list, so adding to or removing from the caller's list
        // afterwards does not change the rows.
        mContents.addAll(contents);
        init();
    }

    public BottomSheetDialog(Context context, String[] titles, View animateView) {
        super(context, animateView);
        mContents = new ArrayList<>();
        for (String title : titles) {
            // Each title becomes an item with resource id 0, which the adapter treats as no icon,
            // so these rows show text only.
            mContents.add(new DialogMenuItem(title, 0));
        }
        init();
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        mOnOperItemClickL = onOperItemClickL;
    }

    public void setOnCancelClickL(OnBtnClickL onBtnClickL) {
        mOnBtnClickL = onBtnClickL;
    }

    /**
     * Runs at the end of every constructor; it touches no views, because those do not exist until
     * onCreateView.
     */
    private void init() {
        widthScale(0.9f);

        //规定LayoutAnimationController在列表中项的动画
        TranslateAnimation translateAnimation =
            //从底部到顶部出现
            new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 6, Animation.RELATIVE_TO_SELF, 0);
        // Each row starts six of its own heights below its slot (fromY 6 relative to self) and
        // decelerates up into place over 350 ms, after a 150 ms start offset.
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setDuration(350);
        translateAnimation.setStartOffset(150);

        // The 0.12 delay is a fraction of the 350 ms duration, so each row starts about 42 ms
        // after the previous one: the third row (index 2) begins 84 ms later and then waits its
        // own 150 ms offset.
        mLac = new LayoutAnimationController(translateAnimation, 0.12f);
        mLac.setInterpolator(new DecelerateInterpolator());
    }

    @Override
    public View onCreateView() {
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        // The transparent root lets the gap from the cancel button's top margin show what lies
        // behind the dialog, which separates the button from the list.
        ll.setBackgroundColor(Color.TRANSPARENT);

        mTvTitle = new TextView(mContext);
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setPadding(dp2px(20), dp2px(16), dp2px(20), dp2px(16));
        mTvTitle.setBackgroundResource(R.color.white);
        LinearLayout.LayoutParams lpWM = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvTitle.setLayoutParams(lpWM);
        ll.addView(mTvTitle);

        mVLineTitle = new View(mContext);
        // The divider sits inside a white row so the 16 dp side margins set on it in
        // setUiBeforShow appear white, matching the list rather than the transparent root.
        LinearLayout llDivider = new LinearLayout(mContext);
        llDivider.setOrientation(LinearLayout.HORIZONTAL);
        llDivider.setBackgroundColor(Color.WHITE);
        lpWM = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llDivider.setLayoutParams(lpWM);
        llDivider.addView(mVLineTitle);
        ll.addView(llDivider);

        mLv = new ListView(mContext);
        // Weight 1 gives the list any vertical space left over by the title, divider and cancel
        // button.
        lpWM = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        mLv.setLayoutParams(lpWM);
        mLv.setBackgroundResource(R.color.white);
        mLv.setFadingEdgeLength(0);
        mLv.setVerticalScrollBarEnabled(false);
        // A plain white selector hides the list's own press highlight; pressed feedback comes from
        // each row's background drawable instead.
        mLv.setSelector(new ColorDrawable(Color.WHITE));
        mLv.setPadding(dp2px(16), 0, dp2px(16), 0);
        ll.addView(mLv);

        mTvCancel = new TextView(mContext);
        mTvCancel.setGravity(Gravity.CENTER);
        lpWM = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpWM.topMargin = dp2px(17);
        lpWM.bottomMargin = dp2px(30);
        mTvCancel.setLayoutParams(lpWM);
        mTvCancel.setBackgroundColor(Color.WHITE);
        ll.addView(mTvCancel);

        return ll;
    }

    /**
     * Reads every builder field and applies it to the views made in onCreateView, so it must run
     * after that method or the view fields are still null.
     */
    @Override
    public void setUiBeforShow() {
        // The dp radius is converted once and reused for the title, list and cancel backgrounds,
        // so all of their corners match.
        float radius = dp2px(mCornerRadius);
        // Only the first four entries of this radii array are set, which are the entries the
        // list's array leaves at zero when the title shows, so the two drawables complement each
        // other.
        mTvTitle.setBackgroundDrawable(CornerUtils.cornerDrawable(mTitleBgColor, new float[]{radius, radius, radius, radius, 0, 0, 0, 0}));
        mTvTitle.setText(mTitle);
        mTvTitle.setMaxLines(3);
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleTextSize);
        mTvTitle.setMinHeight(dp2px(mTitleHeight));
        mTvTitle.setTextColor(mTitleTextColor);
        // GONE makes the title and its divider take no space, so the list moves to the top.
        mTvTitle.setVisibility(mIsTitleShow ? View.VISIBLE : View.GONE);

        // The divider uses mDividerHeight, the same value as the gaps between rows, and its 16 dp
        // side margins match the list's 16 dp horizontal padding.
        LinearLayout.LayoutParams lpWM = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(mDividerHeight));
        lpWM.setMargins(dp2px(16), 0, dp2px(16), 0);
        mVLineTitle.setLayoutParams(lpWM);
        mVLineTitle.setBackgroundColor(mDividerColor);
        mVLineTitle.setVisibility(mIsTitleShow ? View.VISIBLE : View.GONE);

        mTvCancel.setHeight(dp2px(mItemHeight));
        mTvCancel.setText(mCancelText);
        mTvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, mCancelTextSize);
        mTvCancel.setTextColor(mCancelTextColor);
        // Built with count 1 and position 0, the same form the adapter uses for an untitled row,
        // so the cancel button gets the list color and press color in a single-row selector.
        mTvCancel.setBackgroundDrawable(CornerUtils.listItemSelector(radius, mLvBgColor, mItemPressColor, 1, 0));
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBtnClickL != null) {
                    mOnBtnClickL.onBtnClick();
                }
                // Dismissal happens after the listener runs, and also when no listener was set.
                dismiss();
            }
        });

        mLv.setDivider(new ColorDrawable(mDividerColor));
        mLv.setDividerHeight(dp2px(mDividerHeight));
        // With the title hidden the list forms the top of the card, so it is rounded on all
        // corners instead of only the last four radii.
        if (mIsTitleShow) {
            mLv.setBackgroundDrawable(CornerUtils.cornerDrawable(mLvBgColor, new float[]{0, 0, 0, 0, radius, radius, radius, radius}));
        } else {
            mLv.setBackgroundDrawable(CornerUtils.cornerDrawable(mLvBgColor, radius));
        }

        // A null adapter here means a content constructor was used; the built-in adapter is
        // created on the first call and kept, so a later show reuses it.
        if (mAdapter == null) {
            mAdapter = new ListDialogAdapter();
        }
        mLv.setAdapter(mAdapter);
        // Row taps only notify the listener; the dialog stays open unless that listener dismisses
        // it.
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnOperItemClickL != null) {
                    mOnOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });

        mLv.setLayoutAnimation(mLac);
    }

    public BottomSheetDialog titleBgColor(int bgColor) {
        mTitleBgColor = bgColor;
        return this;
    }

    public BottomSheetDialog title(String title) {
        mTitle = title;
        return this;
    }

    public BottomSheetDialog titleHeight(float height) {
        mTitleHeight = height;
        return this;
    }

    public BottomSheetDialog titleTextSize_SP(float titleTextSize) {
        mTitleTextSize = titleTextSize;
        return this;
    }

    public BottomSheetDialog titleTextColor(int textColor) {
        mTitleTextColor = textColor;
        return this;
    }

    public BottomSheetDialog isTitleShow(boolean isTitleShow) {
        mIsTitleShow = isTitleShow;
        return this;
    }

    public BottomSheetDialog lvBgColor(int bgColor) {
        mLvBgColor = bgColor;
        return this;
    }

    public BottomSheetDialog cornerRadius(float cornerRadius) {
        mCornerRadius = cornerRadius ;
        return this;
    }

    public BottomSheetDialog dividerColor(int dividerColor) {
        mDividerColor = dividerColor;
        return this;
    }

    public BottomSheetDialog dividerHeight(float dividerHeight) {
        mDividerHeight = dividerHeight;
        return this;
    }

    public BottomSheetDialog itemPressColor(int itemPressColor) {
        mItemPressColor = itemPressColor;
        return this;
    }

    public BottomSheetDialog itemTextColor(int itemTextColor) {
        mItemTextColor = itemTextColor;
        return this;
    }

    public BottomSheetDialog itemTextSize(float itemTextSize) {
        mItemTextSize = itemTextSize;
        return this;
    }

    public BottomSheetDialog itemHeight(float itemHeight) {
        mItemHeight = itemHeight;
        return this;
    }

    public BottomSheetDialog layoutAnimation(LayoutAnimationController layoutAnimationController) {
        mLac = layoutAnimationController;
        return this;
    }

    public BottomSheetDialog cancelText(String cancelText) {
        mCancelText = cancelText;
        return this;
    }

    /**
     * This overload takes an int and sets the cancel text color, not the text.
     */
    public BottomSheetDialog cancelText(int cancelTextColor) {
        mCancelTextColor = cancelTextColor;
        return this;
    }

    public BottomSheetDialog cancelTextSize(float cancelTextSize) {
        mCancelTextSize = cancelTextSize;
        return this;
    }

    /**
     * Only the built-in adapter reads these values; pass -1 as position to stop recoloring.
     */
    public BottomSheetDialog colorByPosition(int position,int changeColor) {
        mPosition = position;
        mChangeColor = changeColor;
        return this;
    }

    /**
     * Row adapter over mContents; each getView call builds a row from scratch and reads the item
     * styling fields at that moment.
     */
    class ListDialogAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mContents.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DialogMenuItem item = mContents.get(position);
            LinearLayout ll = new LinearLayout(mContext);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setGravity(Gravity.CENTER_VERTICAL);
            ImageView iv = new ImageView(mContext);
            iv.setPadding(0, dp2px(16), 0, dp2px(15));
            ll.addView(iv);
            TextView tv = new TextView(mContext);
            LinearLayout.LayoutParams lpWM = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(lpWM);
            tv.setSingleLine(true);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(mItemTextColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mItemTextSize);
            tv.setHeight(dp2px(mItemHeight));

            // Only the row whose position equals mPosition is recolored; for example,
            // colorByPosition(2, red) turns the third row red and leaves the others in
            // mItemTextColor.
            if (mPosition != -1){
                if (position == mPosition){
                    tv.setTextColor(mChangeColor);
                }
            }

            ll.addView(tv);

            float radius = dp2px(mCornerRadius);
            // With a title shown, the selector only learns whether this is the last row, so with 3
            // items only position 2 passes true; without a title it gets the item count and
            // position, the same form the cancel button uses.
            if (mIsTitleShow) {
                ll.setBackgroundDrawable(CornerUtils.listItemSelector(radius, Color.TRANSPARENT, mItemPressColor,
                        position == mContents.size() - 1));
            } else {
                ll.setBackgroundDrawable(CornerUtils.listItemSelector(radius, Color.TRANSPARENT, mItemPressColor, mContents.size(), position));
            }

            iv.setImageResource(item.mResId);
            tv.setText(item.mOperName);
            // A resource id of 0 hides the icon, so the text is not offset by an empty image view.
            iv.setVisibility(item.mResId == 0 ? View.GONE : View.VISIBLE);

            return ll;
        }
    }
}
