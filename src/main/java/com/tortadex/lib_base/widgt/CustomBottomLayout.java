/*
 * Implements a bottom sheet: a backdrop view with a content panel above it that holds a back
 * button, an optional exchange button and a RecyclerView. show() and hide() fade the backdrop and
 * slide the panel vertically over ANIM_DELAY milliseconds. A main-looper Handler message posted
 * after that same delay clears isStatusChanging, and on hide it also makes the whole layout
 * INVISIBLE, so any show or hide requested mid-animation is ignored. blurHeight, the backdrop
 * height minus the panel height, is the y boundary the touch handlers use to close the sheet on a
 * backdrop tap or a downward swipe. Callers are told about closing through IOnHideListener.
 */
package com.tortadex.lib_base.widgt;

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

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnemex.wxshare.util.ViewUtils;
import com.melvovan.lib_base.R;

public class CustomBottomLayout extends FrameLayout {
    private final static String TAG = "CustomBottomLayout";

    /**
     * Minimum downward travel in pixels, from the recorded DOWN y to the UP y, that counts as a
     * swipe to close.
     */
    private final static int SLOP_DISTANCE = 50;
    /**
     * What-codes for mHandler's end-of-transition messages.
     */
    private final static int KEY_HIDE = 0;
    private final static int KEY_SHOW = 1;

    private Context mContext;

    private Button backBtn;
    private RecyclerView recyclerView;
    private View blurView;
    private RelativeLayout exchangeBtn;
    private ImageView exchangeIv;
    private TextView exchangeTv;
    private RelativeLayout contentLayout;

    private View.OnClickListener onExchangeBtnClickListener;

    /**
     * Shared by both animators as their duration and by the handler as the delay before the
     * transition ends. A new value applies from the next show or hide.
     */
    private int ANIM_DELAY=500;
    private IOnHideListener onHideListener;
    /**
     * When true, a tap that starts and ends above blurHeight closes the sheet. The swipe-down
     * close works regardless of this flag.
     */
    private boolean clickOtherNeedHide = true;
    /**
     * Pixel height of the backdrop strip above the panel. It stays 0 until onSizeChanged or show
     * computes it, and while it is 0 no touch counts as being on the backdrop.
     */
    private int blurHeight = 0;
    /**
     * In ratio mode the back button reports onSure before hiding, so the listener sees onSure and
     * then onHide.
     */
    private boolean ratioModel = false;

    public CustomBottomLayout(Context context) {
        this(context,null);
        mContext=context;
    }

    public CustomBottomLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        mContext=context;
    }


    public CustomBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        mContext = context;
        initView();
    }

    public void setOnHideListener(IOnHideListener onHideListener) {
        this.onHideListener = onHideListener;
    }

    public void setExchangeListener(OnClickListener listener){

        this.onExchangeBtnClickListener = listener;
    }

    public boolean isRatioModel() {
        return ratioModel;
    }

    public void setRatioModel(boolean ratioModel) {
        this.ratioModel = ratioModel;
    }

    private void initView(){
        Log.d(TAG, "initView");
        // Passing this as the root attaches the inflated children directly to this FrameLayout, so
        // rootView is this layout and the lookups search its new children.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.base_layout_custom_bottom, this);
        blurView = rootView.findViewById(R.id.blur_view);
        contentLayout = rootView.findViewById(R.id.rl_content);
        exchangeBtn = rootView.findViewById(R.id.exchange_btn);
        exchangeIv = rootView.findViewById(R.id.iv_exchange);
        exchangeTv = rootView.findViewById(R.id.tv_exchange);
        backBtn = rootView.findViewById(R.id.back_btn);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( ratioModel && onHideListener!=null){
                    onHideListener.onSure();
                }
                hide();
            }
        });

        exchangeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onExchangeBtnClickListener!=null){
                    // The listener receives exchangeBtn, the same view this click listener is
                    // registered on.
                    onExchangeBtnClickListener.onClick(exchangeBtn);
                }
            }
        });
    }

    /**
     * 数值动画时长
     * @param during
     */
    public void setAnimDuring(int during){
        ANIM_DELAY = during;
    }

    public void hasBlur(boolean blur){
        if (blurView != null){
            // INVISIBLE rather than GONE keeps the backdrop laid out, so its height still feeds
            // blurHeight.
            blurView.setVisibility(blur?VISIBLE:INVISIBLE);
        }
    }
    public void setClickOtherNeedHide(boolean clickOtherNeedHide) {
        this.clickOtherNeedHide = clickOtherNeedHide;
    }

    public void hasExchangeBtn(boolean has){
        if (exchangeBtn != null){
            exchangeBtn.setVisibility(has?VISIBLE:GONE);
        }
    }

    public void initRecyclerView(BaseQuickAdapter adapter, RecyclerView.LayoutManager manager){
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }


    public BaseQuickAdapter getAdapter(){
        if (recyclerView!=null ){
            // Returns null until initRecyclerView has set an adapter, since getAdapter is then
            // null.
            return (BaseQuickAdapter) recyclerView.getAdapter();
        }
        return null;
    }


    public void setBackBtnText(int id){
        if (backBtn!=null) {
            backBtn.setText(id);
        }
    }

    public void setExchangeBtn(int iconId,int textId){
        if (exchangeIv!=null) {
            exchangeIv.setImageResource(iconId);
        }
        if (exchangeTv!=null) {
            exchangeTv.setText(textId);
        }
    }

    public void setExchangeHorMargin(int left,int right){
        // Margins are given in dp and converted to pixels. The call is skipped while the button is
        // GONE, and the cast requires the button's parent to be a RelativeLayout.
        if (exchangeBtn!=null && exchangeBtn.getVisibility()!=GONE) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) exchangeBtn.getLayoutParams();
            params.leftMargin = ViewUtils.dip2px(mContext, left);
            params.rightMargin = ViewUtils.dip2px(mContext, right);
            exchangeBtn.setLayoutParams(params);
        }
    }

    public void setRecyclerViewHorMargin(int left,int right){
        if (recyclerView!=null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            params.leftMargin = ViewUtils.dip2px(mContext, left);
            params.rightMargin = ViewUtils.dip2px(mContext, right);
            recyclerView.setLayoutParams(params);
        }
    }



    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Example: a backdrop 1920 px tall and a panel 600 px tall give blurHeight 1320, so
        // touches with y below 1320 fall on the uncovered backdrop.
        blurHeight = blurView.getHeight() - contentLayout.getHeight();
        Log.d(TAG, "onSizeChanged blurHeight:" + blurHeight);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        Log.d(TAG, "onInterceptTouchEvent:" + action);
        switch (action){
            case MotionEvent.ACTION_DOWN:
                initY = ev.getY();
                // initY is recorded on every DOWN before this check, so onTouchEvent has a start
                // point for the swipe test. Intercepting a DOWN above the boundary sends the rest
                // of that gesture to onTouchEvent instead of the children.
                if (initY < blurHeight){
                    Log.d(TAG, "intercept");
                    //拦截事件 需要隐藏
                    return true;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    private float initY = 0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float curY = event.getY();
        switch (action){
            case MotionEvent.ACTION_DOWN://如果消费事件 则会触发 否则不会触发事件 但是会触发onInterceptTouchEvent
                return true;
            case MotionEvent.ACTION_UP:
                if (clickOtherNeedHide){
                    // Both ends must lie above blurHeight. With blurHeight 1320, a press at y=300
                    // released at y=900 closes the sheet, but a press on the panel released on the
                    // backdrop does not.
                    if (curY < blurHeight && initY < blurHeight){
                        Log.d(TAG, "touch blur");
                        //触摸上部分需要隐藏
                        hide();
                        return true;
                    }
                }

                // Example: DOWN at y=1400 and UP at y=1470 give 70 > 50, so the sheet closes. An
                // upward drag gives a negative difference and does not close it.
                if (curY - initY > SLOP_DISTANCE){
                    Log.d(TAG,"slide");
                    //下滑需要隐藏
                    hide();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean isStatusChanging = false;
    public void hide(){
        Log.d(TAG,"hide");
        if (isStatusChanging){
            Log.d(TAG,"isStatusChanging");
            return;
        }
        // Order: the flag is raised, stale messages are dropped, both animations start, and
        // KEY_HIDE ends the transition later. onHide fires at the start of the animation, not when
        // the layout turns invisible.
        isStatusChanging = true;
        mHandler.removeMessages(KEY_SHOW);
        mHandler.removeMessages(KEY_HIDE);
        fadeOut(blurView);
        fallDown(contentLayout);
        mHandler.sendEmptyMessageDelayed(KEY_HIDE,ANIM_DELAY);
        if (onHideListener!=null){
            onHideListener.onHide();
        }
    }

    public void show(){
        Log.d(TAG,"show");
        if (isStatusChanging){
            Log.d(TAG,"isStatusChanging");
            return;
        }
        isStatusChanging = true;
        mHandler.removeMessages(KEY_SHOW);
        mHandler.removeMessages(KEY_HIDE);
        // The layout must be VISIBLE before animating or nothing is drawn. blurHeight is then
        // re-read from the children's current heights.
        setVisibility(VISIBLE);
        fadeIn(blurView);
        raiseUp(contentLayout);
        mHandler.sendEmptyMessageDelayed(KEY_SHOW,ANIM_DELAY);
        blurHeight = blurView.getHeight() - contentLayout.getHeight();
        Log.d(TAG, "show blurHeight:" + blurHeight);
    }

    /**
     * Runs on the main looper so visibility changes happen on the UI thread. Making the layout
     * invisible only in KEY_HIDE lets the panel be seen sliding out first.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case KEY_HIDE:
                    setVisibility(INVISIBLE);
                    isStatusChanging = false;
                    break;
                case KEY_SHOW:
                    isStatusChanging = false;
                    break;
            }
        }
    };

    /**
     * A single alpha animator is shared by both fades, so starting one cancels the other and the
     * two never run against each other on the backdrop.
     */
    private ObjectAnimator alphaAnim;
    private void fadeIn(View view){
        if (view==null)return;
        if (alphaAnim!=null){
            alphaAnim.cancel();
        }
        // The fade starts at 0 whatever the current alpha is, so an interrupted fade-out jumps to
        // transparent and then rises.
        alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0f,0.2f,0.4f,0.6f,0.8f, 1f);
        alphaAnim.setDuration(ANIM_DELAY);
        alphaAnim.start();
    }

    private void fadeOut(View view){
        if (view==null)return;
        if (alphaAnim!=null){
            alphaAnim.cancel();
        }
        alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 1f,0.8f,0.6f,0.4f,0.2f,0f);
        alphaAnim.setDuration(ANIM_DELAY);
        alphaAnim.start();
    }

    private ObjectAnimator translateAnim;
    private void raiseUp(View view){
        if (view==null)return;
        if (translateAnim!=null){
            translateAnim.cancel();
        }
        // The panel starts one full height below its resting place, read at call time: a 600 px
        // panel runs translationY from 600 to 0, and a panel not yet laid out (height 0) does not
        // move.
        translateAnim = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(),0);
        translateAnim.setDuration(ANIM_DELAY);
        translateAnim.start();
    }

    private void fallDown(View view){
        if (view==null)return;
        if (translateAnim!=null){
            translateAnim.cancel();
        }
        // Mirror of raiseUp: translationY runs from 0 to the panel height, pushing the panel out
        // through the bottom edge.
        translateAnim = ObjectAnimator.ofFloat(view, "translationY", 0, view.getHeight());
        translateAnim.setDuration(ANIM_DELAY);
        translateAnim.start();
    }

    /**
     * onHide fires each time hide() starts a transition. onSure fires only from the back button in
     * ratio mode, just before hide().
     */
    public interface IOnHideListener{

        void onHide();
        void onSure();
    }


}
