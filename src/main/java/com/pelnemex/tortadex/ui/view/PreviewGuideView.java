/*
 * Draws a dimmed, full-screen guide over the video preview that walks through three steps in turn.
 * First comes a swipe hint with a hand moving up a track, then a mock aspect-ratio picker with an
 * arrow and caption, then an arrow pointing to a round add button. init builds all three groups of
 * child views from the screen size, the given resolution and the arrow flag, fades the background
 * in and shows the swipe step. Each tap on the overlay fades it out, and a task posted 500 ms
 * later removes the current step's views and either shows the next step with a fade-in or, after
 * the last step, calls the ViewClosedListener. The step flags record which group is attached, and
 * bClickable blocks taps while a swap is pending.
 */
package com.pelnemex.tortadex.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.common.HandlerUtil;
import com.pelnemex.tortadex.R;

import com.pelnemex.tortadex.util.DisplayUtil;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.util.UiUtil;

/**
 * 视频预览引导图
 */
public class PreviewGuideView extends RelativeLayout {
    private View mPreviewGuideView;
    private RelativeLayout rlSelectRatio;
    private TextView tvSlide, tvClick, tvRatio;
    private ImageView ivSlide, ivHand, ivCircle, ivArrow, ivArrowRatio;
    /**
     * Each is set by its show method and cleared by its remove method (bRatioShowing also at the
     * tap), and the tap handler picks the step to leave from them.
     */
    private boolean bSwipeShowing = false, bRatioShowing = false, bClickShowing = false;
    private int windowWidth, windowHeight;
    private View mTargetView;
    private ObjectAnimator animator1, animator2;
    private String resolution;
    private ViewClosedListener onViewClosedListener;
    /**
     * bClickable is false while a step swap is pending; bShowArrow decides whether the mock ratio
     * picker gets a drop-down arrow.
     */
    private boolean bClickable = true, bShowArrow;

    /**
     * The three checks are separate ifs, not else-ifs. The first and third clear bClickable at
     * once, so no later check in the same tap or in the 500 ms gap can fire. The ratio step clears
     * bRatioShowing at once instead, which keeps a repeat tap from re-running it, because
     * bClickShowing only turns true when the posted task runs.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (bSwipeShowing && bClickable) {
                bClickable = false;
                backgroundFadeOut(500);
                // The swap waits 500 ms, the same length as the fade-out, before replacing the
                // views.
                HandlerUtil.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeSlideAnim();
                        showRatioAnim();
                        backgroundFadeIn(500);
                        bClickable = true;
                    }
                }, 500);
            }
            if (bRatioShowing && bClickable) {
                bRatioShowing = false;
                backgroundFadeOut(500);
                HandlerUtil.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeRatioAnim();
                        showClickAnim();
                        backgroundFadeIn(500);
                        bClickable = true;
                    }
                }, 500);
            }
            // The last step does not fade back in: after removing its views it only calls the
            // close listener, and this view does not detach itself.
            if (bClickShowing && bClickable) {
                bClickable = false;
                backgroundFadeOut(500);
                HandlerUtil.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeClickAnim();
                        if(null != onViewClosedListener){
                            onViewClosedListener.onViewClosed();
                        }
                    }
                }, 500);
            }
        }
    };

    public PreviewGuideView(Context context) {
        this(context, null);
    }

    public PreviewGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Holder idiom: the instance is built on the first getInstance() call with the application
     * context, and every call returns the same view object.
     */
    private static class InstanceHolder {
        public static final PreviewGuideView instance = new PreviewGuideView(GlobalApplication.getAppContext());
    }

    public static PreviewGuideView getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The assignments and display metrics come first because the init methods below read them,
     * including getRatioLayout reading resolution and bShowArrow. Each call builds fresh child
     * views, re-arms taps and restarts at the swipe step.
     */
    public void init(String resolution, boolean bShowArrow) {
        this.resolution = resolution;
        this.bShowArrow = bShowArrow;
        bClickable = true;
        mPreviewGuideView = this;
        setBackgroundColor(getResources().getColor(R.color.black_transparent_60));
        setOnClickListener(mListener);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        windowHeight = dm.heightPixels;
        windowWidth = dm.widthPixels;
        initSlideView();
        initClickView();
        initRatioClickView();
        backgroundFadeIn(500);
        showSlideAnim();
    }

    private void initSlideView() {
        // 插入滑动引导图
        ivSlide = new ImageView(getContext());
        ivSlide.setImageDrawable(getResources().getDrawable(R.drawable.ic_hand_slide));
        ivSlide.setId(R.id.iv_hand_slide);
        ivSlide.setScaleType(ImageView.ScaleType.FIT_XY);
        // The track is 6 dp wide and a third of the screen height, centred; a 1920 px tall screen
        // gives a 640 px track.
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(UiUtil.dip2px(getContext(), 6), windowHeight / 3);
        params4.addRule(CENTER_IN_PARENT, TRUE);
        ivSlide.setLayoutParams(params4);
        // 插入手
        ivHand = new ImageView(getContext());
        ivHand.setImageDrawable(getResources().getDrawable(R.drawable.ic_hand_tip));
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, windowWidth / 4);
        params5.addRule(ALIGN_LEFT, ivSlide.getId());
        params5.addRule(BELOW, ivSlide.getId());
        // Negative margins pull the hand 4 dp left and windowWidth/9 up so it overlaps the bottom
        // of the track, e.g. 120 px up on a 1080 px wide screen.
        params5.setMargins(-UiUtil.dip2px(getContext(), 4), -windowWidth / 9, 0, 0);
        ivHand.setLayoutParams(params5);
        // 插入提示语
        tvSlide = new TextView(getContext());
        tvSlide.setText(R.string.guide_show_more);
        tvSlide.setTextColor(getResources().getColor(R.color.white));
        tvSlide.setTextSize(13f);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.addRule(CENTER_IN_PARENT, TRUE);
        params1.addRule(BELOW, ivSlide.getId());
        params1.setMargins(0, UiUtil.dip2px(getContext(), 24), 0, 0);
        tvSlide.setLayoutParams(params1);
    }

    private void initClickView() {
        //插入箭头
        ivArrow = new ImageView(getContext());
        ivArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_tips_arrow));
        ivArrow.setId(R.id.iv_tip_arrow);
        // Bottom-right arrow, a quarter of the screen width tall, inset 80 dp from the right and
        // 65 dp from the bottom.
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, windowWidth / 4);
        params3.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        params3.addRule(ALIGN_PARENT_RIGHT, TRUE);
        params3.setMargins(0, 0, UiUtil.dip2px(getContext(), 80), UiUtil.dip2px(getContext(), 65));
        ivArrow.setLayoutParams(params3);
        // 插入引导语
        tvClick = new TextView(getContext());
        tvClick.setText(R.string.guide_make_video);
        tvClick.setTextColor(getResources().getColor(R.color.white));
        tvClick.setTextSize(13);
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params6.setMargins(0, 0, UiUtil.dip2px(getContext(), 50), 0);
        params6.addRule(ALIGN_PARENT_RIGHT, TRUE);
        // The caption is placed above the arrow through the arrow's id, which is why ivArrow gets
        // an id before this rule is built.
        params6.addRule(ABOVE, ivArrow.getId());
        tvClick.setLayoutParams(params6);
        // 引导图
        ivCircle = new ImageView(getContext());
        ivCircle.setImageDrawable(getResources().getDrawable(R.drawable.ic_add));
        ivCircle.setBackground(getResources().getDrawable(R.drawable.btn_background_round));
        // Adding 0.5f before the int cast rounds the pixel dimension to the nearest whole pixel,
        // e.g. 42.6 becomes 43 instead of 42.
        ivCircle.setPadding((int) (getResources().getDimension(R.dimen.dp_16) + 0.5f),
                (int) (getResources().getDimension(R.dimen.dp_16) + 0.5f),
                (int) (getResources().getDimension(R.dimen.dp_16) + 0.5f),
                (int) (getResources().getDimension(R.dimen.dp_16) + 0.5f));
        // A circle sized by dp_60 with dp_16 padding on every side, placed near the bottom-right
        // corner as the mock add button.
        RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams((int) (getResources().getDimension(R.dimen.dp_60) + 0.5f),
                (int) (getResources().getDimension(R.dimen.dp_60) + 0.5f));
        params7.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        params7.addRule(ALIGN_PARENT_RIGHT, TRUE);
        params7.setMargins(0, 0,
                (int) (getResources().getDimension(R.dimen.dp_16) + 0.5f),
                (int) (getResources().getDimension(R.dimen.dp_32) + 0.5f));
        ivCircle.setLayoutParams(params7);
    }

    private void initRatioClickView() {
        // 插入比例框
        rlSelectRatio = getRatioLayout();
        rlSelectRatio.setId(R.id.rl_select_ratio);
        //插入箭头
        ivArrowRatio = new ImageView(getContext());
        ivArrowRatio.setImageDrawable(getResources().getDrawable(R.drawable.ic_tips_arrow_top));
        ivArrowRatio.setId(R.id.iv_tip_arrow_top);
        ivArrowRatio.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The arrow is a seventh of the screen width tall and its left edge starts at the
        // horizontal centre, e.g. 540 px in on a 1080 px wide screen, just below the ratio box.
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, windowWidth / 7);
        params3.addRule(BELOW, rlSelectRatio.getId());
        params3.setMargins(windowWidth / 2, UiUtil.dip2px(getContext(), 6), 0, 0);
        ivArrowRatio.setLayoutParams(params3);
        // 提示语
        tvRatio = new TextView(getContext());
        tvRatio.setText(R.string.guide_ratio_change);
        tvRatio.setTextColor(getResources().getColor(R.color.white));
        tvRatio.setTextSize(13);
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params6.setMargins(0, UiUtil.dip2px(getContext(), 4), 0, 0);
        params6.addRule(CENTER_HORIZONTAL, TRUE);
        params6.addRule(BELOW, ivArrowRatio.getId());
        tvRatio.setLayoutParams(params6);
    }

    /**
     * animator1 repeats forever, so it is cancelled before the hand is removed; this needs
     * showSlideAnim to have run first, since that is where animator1 is created.
     */
    private void removeSlideAnim() {
        animator1.cancel();
        removeView(ivSlide);
        removeView(ivHand);
        removeView(tvSlide);
        bSwipeShowing = false;
    }

    private void removeRatioAnim() {
        removeView(rlSelectRatio);
        removeView(ivArrowRatio);
        removeView(tvRatio);
        bRatioShowing = false;
    }

    private void removeClickAnim() {
        removeView(ivArrow);
        removeView(tvClick);
        removeView(ivCircle);
        bClickShowing = false;
    }

    private void showSlideAnim() {
        addView(ivSlide);
        addView(ivHand);
        addView(tvSlide);
        // The hand rises by exactly the track height, windowHeight/3, so each 2 s loop sweeps it
        // from the bottom of the track to the top until removeSlideAnim cancels it.
        animator1 = ObjectAnimator.ofFloat(ivHand, "translationY", 0f, -windowHeight / 3f);
        animator1.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
        animator1.setDuration(2000);
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator1.setStartDelay(500);
        animator1.start();
        bSwipeShowing = true;
    }

    /**
     * The ratio and click steps have no animator; only their views and flag change.
     */
    private void showRatioAnim() {
        addView(rlSelectRatio);
        addView(ivArrowRatio);
        addView(tvRatio);
        bRatioShowing = true;
    }

    private void showClickAnim() {
        addView(ivArrow);
        addView(tvClick);
        addView(ivCircle);
        bClickShowing = true;
    }

    private void backgroundFadeIn(long duration) {
        // An AlphaAnimation on the whole overlay, so the children fade with the dim background; it
        // does not change the view's alpha property.
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(duration);
        startAnimation(fadeInAnimation);
    }

    private void backgroundFadeOut(long duration) {
        AlphaAnimation fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(duration);
        startAnimation(fadeOutAnimation);
    }

    private RelativeLayout getRatioLayout() {
        RelativeLayout rlRatio = new RelativeLayout(getContext());
        rlRatio.setBackgroundResource(R.drawable.shape_black33_bg);
        rlRatio.setPadding((int) (getResources().getDimension(R.dimen.dp_18) + 0.5f),
                (int) (getResources().getDimension(R.dimen.dp_7) + 0.5f),
                (int) (getResources().getDimension(R.dimen.dp_18) + 0.5f),
                (int) (getResources().getDimension(R.dimen.dp_7) + 0.5f));
        RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, so the box is centred horizontally.
        params0.addRule(CENTER_HORIZONTAL, -1);
        params0.setMargins(0, (int) (getResources().getDimension(R.dimen.dp_16) + 0.5f), 0, 0);
        // On notched screens the dp_16 top margin is replaced, and the first matching type wins:
        // primary notch height, then secondary notch height, then status bar height for either
        // status-bar type, else 0.
        if (DisplayUtil.hasNotch(getContext())) {// 刘海屏：顶部边距取刘海或状态栏高度
            params0.setMargins(
                    0,
                    DisplayUtil.isPrimaryNotchType(getContext()) ? DisplayUtil.getPrimaryNotchSize(getContext())[1]
                            : DisplayUtil.isSecondaryNotchType(getContext()) ? DisplayUtil.getSecondaryNotchSize(getContext())[1]
                            : (DisplayUtil.isStatusBarNotchType(getContext()) || DisplayUtil.isAltStatusBarNotchType(getContext()))
                                    ? DisplayUtil.getStatusBarHeight(getContext()) : 0,
                    0, 0);
        }
        rlRatio.setLayoutParams(params0);
        // 插入图标
        ImageView ivSelectRatio = new ImageView(getContext());
        ivSelectRatio.setId(R.id.iv_select_ratio);
        RelativeLayout.LayoutParams params1;
        // Icon and raw pixel size follow the resolution string: 9x16 gives a 36x60 vertical icon,
        // 16x9 a 60x36 horizontal one, 1x1 a 60x60 square; null or any other value falls back to
        // the vertical one.
        if (resolution != null && resolution.equals("9x16")) {
            ivSelectRatio.setImageDrawable(getResources().getDrawable(R.drawable.vertical));
            params1 = new RelativeLayout.LayoutParams(36, 60);
        } else if (resolution != null && resolution.equals("16x9")) {
            ivSelectRatio.setImageDrawable(getResources().getDrawable(R.drawable.horizontal));
            params1 = new RelativeLayout.LayoutParams(60, 36);
        } else if (resolution != null && resolution.equals("1x1")){
            ivSelectRatio.setImageDrawable(getResources().getDrawable(R.drawable.square));
            params1 = new RelativeLayout.LayoutParams(60, 60);
        } else {
            ivSelectRatio.setImageDrawable(getResources().getDrawable(R.drawable.vertical));
            params1 = new RelativeLayout.LayoutParams(36, 60);
        }
        params1.addRule(CENTER_VERTICAL, -1);
        ivSelectRatio.setLayoutParams(params1);
        rlRatio.addView(ivSelectRatio);
        // 插入ratio
        TextView tvSelectRatio = new TextView(getContext());
        tvSelectRatio.setId(R.id.tv_select_ratio);
        // The label is the trimmed resolution with x turned into a colon, e.g. " 16x9 " becomes
        // "16:9"; an unknown value such as "4x3" still shows "4:3" next to the vertical icon, and
        // null shows "9:16".
        if (resolution != null) {
            tvSelectRatio.setText(resolution.trim().replace("x",":"));
        } else {
            tvSelectRatio.setText("9:16");
        }
        tvSelectRatio.setTextColor(getResources().getColor(R.color.white));
        tvSelectRatio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_13));
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.addRule(CENTER_VERTICAL, -1);
        params2.setMargins((int) (getResources().getDimension(R.dimen.dp_5) + 0.5f), 0, 0, 0);
        params2.addRule(RIGHT_OF, ivSelectRatio.getId());
        tvSelectRatio.setLayoutParams(params2);
        rlRatio.addView(tvSelectRatio);
        // 插入下拉箭头
        if (bShowArrow) {
            ImageView ivSelectArrow = new ImageView(getContext());
            ivSelectArrow.setImageDrawable(getResources().getDrawable(R.drawable.screenarrow));
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
            params3.addRule(CENTER_VERTICAL, -1);
            params3.addRule(RIGHT_OF, tvSelectRatio.getId());
            params3.setMargins((int) (getResources().getDimension(R.dimen.dp_5) + 0.5f), 0, 0, 0);
            ivSelectArrow.setLayoutParams(params3);
            rlRatio.addView(ivSelectArrow);
        }
        return rlRatio;
    }

    /**
     * Called once the last guide step's views have been removed.
     */
    public interface ViewClosedListener{
        void onViewClosed();
    }

    public void setOnViewClosedListener(ViewClosedListener onViewClosedListener) {
        this.onViewClosedListener = onViewClosedListener;
    }
}
