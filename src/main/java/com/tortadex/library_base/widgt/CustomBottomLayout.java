/*
 * Shows a bottom-sheet style overlay with a dimming view and a content panel that holds a
 * RecyclerView, a back button and an optional exchange button. show() makes the view visible,
 * fades the dimming view in and slides the panel up from its own height. hide() runs the reverse,
 * and a main-thread message sent ANIM_DELAY ms later makes the whole view invisible.
 * isStatusChanging is set at the start of each transition and cleared by that message, so calls
 * that come in between are dropped. blurHeight marks the area above the panel: a tap there, or a
 * downward drag longer than SLOP_DISTANCE, calls hide().
 */
package com.tortadex.library_base.widgt;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.tortadex.library_base.R;
import io.github.treech.ui.utils.DensityUtils;

public class CustomBottomLayout extends FrameLayout
{
    private static final String TAG = "CustomBottomLayout";

    /**
     * onBack runs only in ratio model when the back button is pressed, before hide(). onHide runs
     * on each hide() that gets past the transition guard, as soon as the animations start and not
     * when the view turns invisible.
     */
    public interface OnHideListener{
        /**
         * 返回按钮点击
         */
        void onBack();
        /**
         * 组件隐藏
         */
        void onHide();
    }

    /**
     * Minimum downward travel in pixels, local y from ACTION_DOWN to ACTION_UP, that counts as a
     * swipe to hide.
     */
    private static final int SLOP_DISTANCE = 50;
    /**
     * Message codes for mHandler; each delayed message marks the end of one transition.
     */
    private static final int KEY_HIDE = 0;
    private static final int KEY_SHOW = 1;

    private Context   mContext;
    /**
     * Used as the length of all four animators and as the delay of the end-of-transition message,
     * so the view turns invisible just as the panel finishes falling. Changes apply only to later
     * transitions.
     */
    private int       ANIM_DELAY = 500; // 动画时长，默认500

    private View  blurView;
    private RelativeLayout contentLayout;
    private RelativeLayout exchangeBtn;
    private ImageView      exchangeIv;
    private TextView       exchangeTv;
    private Button   backBtn;
    private RecyclerView recyclerView;
    private ObjectAnimator alphaAnim;
    private ObjectAnimator translateAnim;

    // 点击其他区域是否需要自动消失
    private boolean clickOtherNeedHide = true;

    // 顶部可点击区域
    private int blurHeight = 0;
    /**
     * When true, the back button also calls onBack before hiding.
     */
    private boolean ratioModel = false;

    private OnHideListener onHideListener;

    /**
     * Runs on the main looper so visibility changes happen on the UI thread. KEY_HIDE uses
     * INVISIBLE rather than GONE, so the view keeps its layout size. Both cases clear the guard so
     * the next show() or hide() can run.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case KEY_HIDE:
                    setVisibility(View.INVISIBLE);
                    isStatusChanging = false;
                    break;
                case KEY_SHOW:
                    isStatusChanging = false;
                    break;
            }
        }
    };


    /**
     * Y of the last ACTION_DOWN, saved in onInterceptTouchEvent and compared with the ACTION_UP y
     * in onTouchEvent.
     */
    private float initY = 0.0f;

    /**
     * True from the start of show() or hide() until its handler message arrives.
     */
    private boolean isStatusChanging = false;

    public CustomBottomLayout(@NonNull Context context)
    {
        // The assignment after chaining repeats what the three-argument constructor already did
        // before initView.
        this(context, null);
        this.mContext = context;
    }

    public CustomBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
        this.mContext = context;
    }

    public CustomBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // mContext must be set before initView, because the inflater is created from it.
        this.mContext = context;
        initView();
    }

    /**
     * Cancels any running alpha animator first, because fadeIn and fadeOut share alphaAnim and two
     * animators must not drive the same alpha. The keyframes are evenly spaced, so the fade is
     * linear from 0 to 1.
     */
    private void fadeIn(View obj)
    {
        if (null == obj)
        {
            return;
        }
        if (null != alphaAnim)
        {
            alphaAnim.cancel();
        }
        alphaAnim = ObjectAnimator.ofFloat(obj, "alpha", 0f, 0.2f, 0.4f, 0.6f, 0.8f, 1f);
        alphaAnim.setDuration(ANIM_DELAY);
        alphaAnim.start();
    }

    private void fadeOut(View obj)
    {
        if (null == obj)
        {
            return;
        }
        if (null != alphaAnim)
        {
            alphaAnim.cancel();
        }
        alphaAnim = ObjectAnimator.ofFloat(obj, "alpha", 1f, 0.8f, 0.6f, 0.4f, 0.2f, 0f);
        alphaAnim.setDuration(ANIM_DELAY);
        alphaAnim.start();
    }

    /**
     * Moves the view from its resting place to one full height below it. The height is read when
     * the call is made, so a view that has not been laid out yet (height 0) does not move.
     */
    private void fallDown(View obj)
    {
        if (null == obj)
        {
            return;
        }
        if (null != translateAnim)
        {
            translateAnim.cancel();
        }
        translateAnim = ObjectAnimator.ofFloat(obj, "translationY", 0, obj.getHeight());
        translateAnim.setDuration(ANIM_DELAY);
        translateAnim.start();
    }

    private void initView()
    {
        Log.d(TAG, "initView");
        // Passing this as the root attaches the inflated children to this FrameLayout and returns
        // this, so the lookups below search the inflated tree.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.base_layout_custom_bottom, this);

        blurView = rootView.findViewById(R.id.blur_view);
        contentLayout = rootView.findViewById(R.id.rl_content);
        exchangeBtn = rootView.findViewById(R.id.exchange_btn);

        exchangeIv = rootView.findViewById(R.id.iv_exchange);
        exchangeTv = rootView.findViewById(R.id.tv_exchange);

        backBtn = rootView.findViewById(R.id.back_btn);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        // 点击返回
        backBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The back button always tries to hide. onBack is added only in ratio model and
                // only when a listener is set.
                if (ratioModel && null != onHideListener)
                {
                    onHideListener.onBack();
                }
                hide();
            }
        });

        // 点击切换按钮
        exchangeBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Forwards the click to the listener from setExchangeListener; nothing happens if
                // none is set.
                if (null != onExchangeBtnClickListener)
                {
                    onExchangeBtnClickListener.onClick(exchangeBtn);
                }
            }
        });
    }

    private void raiseUp(View obj)
    {
        if (null == obj)
        {
            return;
        }
        if (null != translateAnim)
        {
            translateAnim.cancel();
        }
        // Mirror of fallDown: starts one height below and ends at 0. It shares translateAnim, so a
        // slide that is still running is cancelled first.
        translateAnim = ObjectAnimator.ofFloat(obj, "translationY", obj.getHeight(), 0);
        translateAnim.setDuration(ANIM_DELAY);
        translateAnim.start();
    }

    public BaseQuickAdapter getAdapter()
    {
        if (null != recyclerView)
        {
            // Returns null when no adapter has been set. The cast expects the adapter passed to
            // initRecyclerView.
            return (BaseQuickAdapter)recyclerView.getAdapter();
        }
        return null;
    }

    public void hasBlur(boolean has)
    {
        if (blurView != null)
        {
            // INVISIBLE keeps the dimming view's size, so blurHeight, which is derived from its
            // height, stays valid.
            blurView.setVisibility(has ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void hasExchangeBtn(boolean has)
    {
        if (exchangeBtn != null)
        {
            // GONE takes the button out of layout, and setExchangeHorMargin then does nothing.
            exchangeBtn.setVisibility(has ? View.VISIBLE : View.GONE);
        }
    }

    public void hide()
    {
        Log.d(TAG, "hide");
        if (isStatusChanging)
        {
            Log.d(TAG, "isStatusChanging");
            return;
        }
        isStatusChanging = true;
        // Clears any pending end message so an old one cannot flip visibility or clear the guard
        // during this transition.
        mHandler.removeMessages(KEY_SHOW);
        mHandler.removeMessages(KEY_HIDE);
        fadeOut(blurView);
        fallDown(contentLayout);
        // Invisibility is deferred until the fall-down animation has had time to finish.
        mHandler.sendEmptyMessageDelayed(KEY_HIDE, ANIM_DELAY);

        if (null != onHideListener)
        {
            onHideListener.onHide();
        }
    }

    public void initRecyclerView(BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager)
    {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public boolean isRatioModel()
    {
        return ratioModel;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        int action = ev.getAction();
        Log.d(TAG, "onInterceptTouchEvent:" + action);

        // Only a down above blurHeight is intercepted, which sends the rest of the gesture to
        // onTouchEvent. For example, a dimming view of 1000 and a panel of 400 give blurHeight
        // 600, so a down at y=300 is taken here, while a down at y=800 reaches the panel's
        // children first.
        if (action == MotionEvent.ACTION_DOWN)
        {
            initY = ev.getY();
            if (initY < blurHeight)
            {
                Log.d(TAG, "intercept");
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Height of the dimming view not covered by the panel, e.g. 1000 - 400 = 600.
        blurHeight = blurView.getHeight() - contentLayout.getHeight();
        Log.d(TAG, "onSizeChanged blurHeight:" + blurHeight);

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // Children are laid out now, so their heights are current.
        blurHeight = blurView.getHeight() - contentLayout.getHeight();
        Log.d(TAG, "onLayout blurHeight:" + blurHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int action = event.getAction();
        float curY = event.getY();

        switch (action)
        {
            // A tap counts only when both the down and the up fall above blurHeight and
            // clickOtherNeedHide is true. Otherwise any downward travel over SLOP_DISTANCE hides,
            // e.g. initY 700, curY 760 gives 60 > 50.
            case MotionEvent.ACTION_UP:
                if (clickOtherNeedHide
                        && curY < blurHeight
                        && initY < blurHeight)
                {
                    Log.d(TAG, "touch blur");
                    hide();
                    return true;
                }
                else if (curY - initY > SLOP_DISTANCE)
                {
                    Log.d(TAG, "slide");
                    hide();
                    return true;
                }
                break;

            case MotionEvent.ACTION_DOWN:
                // Claiming the down keeps later MOVE and UP events of this gesture coming to this
                // view.
                return true;
        }

        return super.onTouchEvent(event);
    }

    public void setAnimDuring(int duringMs)
    {
        ANIM_DELAY = duringMs;
    }

    public void setBackBtnText(int stringId)
    {
        if (backBtn != null)
        {
            backBtn.setText(stringId);
        }
    }

    public void setClickOtherNeedHide(boolean need)
    {
        clickOtherNeedHide = need;
    }

    public void setExchangeBtn(int iconId, int stringId)
    {
        if (exchangeIv != null)
        {
            exchangeIv.setImageResource(iconId);
        }
        if (exchangeTv != null)
        {
            exchangeTv.setText(stringId);
        }
    }

    public void setExchangeHorMargin(int leftMargin, int rightMargin)
    {
        if (exchangeBtn != null && exchangeBtn.getVisibility() != View.GONE)
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) exchangeBtn.getLayoutParams();
            // Values are taken in dp and converted to pixels. The call is skipped while the button
            // is GONE.
            params.leftMargin = DensityUtils.dp2px(mContext, leftMargin);
            params.rightMargin = DensityUtils.dp2px(mContext, rightMargin);
            exchangeBtn.setLayoutParams(params);
        }
    }

    private View.OnClickListener onExchangeBtnClickListener;

    public void setExchangeListener(OnClickListener listener)
    {
        this.onExchangeBtnClickListener = listener;
    }

    public void setOnHideListener(OnHideListener listener)
    {
        this.onHideListener = listener;
    }

    public void setRatioModel(boolean mode)
    {
        this.ratioModel = mode;
    }


    public void setRecyclerViewHorMargin(int leftMargin, int rightMargin)
    {
        if (recyclerView != null)
        {
            // The cast requires the RecyclerView's layout params to be
            // RelativeLayout.LayoutParams.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            params.leftMargin = DensityUtils.dp2px(mContext, leftMargin);
            params.rightMargin = DensityUtils.dp2px(mContext, rightMargin);
            recyclerView.setLayoutParams(params);
        }
    }

    public void show()
    {
        Log.d(TAG, "show");
        if (isStatusChanging)
        {
            Log.d(TAG, "isStatusChanging");
            return;
        }
        isStatusChanging = true;
        mHandler.removeMessages(KEY_SHOW);
        mHandler.removeMessages(KEY_HIDE);

        // The view must be visible before the animations start, or the fade-in and slide-up would
        // not be seen.
        setVisibility(View.VISIBLE);
        fadeIn(blurView);
        raiseUp(contentLayout);

        mHandler.sendEmptyMessageDelayed(KEY_SHOW, ANIM_DELAY);

        // init blurHeight
        blurHeight = blurView.getHeight() - contentLayout.getHeight();
        Log.d(TAG, "show blurHeight:" + blurHeight);
    }
}
