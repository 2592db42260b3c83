// Stand-in for FlycoDialog (com.flyco.dialog:FlycoDialog_Lib), not served by the registry: only the members this project calls.
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.flyco.animation.BaseAnimatorSet;

/**
 * A dialog whose content comes from onCreateView() (built once) and is set up by
 * setUiBeforShow() on every show. Width can be a share of the screen width; enter and exit
 * animations play on the content view.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    protected Context mContext;
    private float widthScale;
    private boolean dimEnabled = true;
    private BaseAnimatorSet showAnim;
    private BaseAnimatorSet dismissAnim;
    private View contentView;
    private boolean dismissing;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BaseDialog(Context context, boolean cancelable) {
        this(context);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    /** Builds the dialog's content view; called once, when the dialog is first shown. */
    public abstract View onCreateView();

    /** Sets the content up; called each time the dialog is shown. */
    public abstract void setUiBeforShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = onCreateView();
        setContentView(contentView, new ViewGroup.LayoutParams(
                widthScale > 0 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onStart() {
        super.onStart();
        dismissing = false;
        setUiBeforShow();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            lp.width = widthScale > 0 ? (int) (dm.widthPixels * widthScale) : WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            onLayoutWindow(lp, contentView);
            window.setAttributes(lp);
            if (dimEnabled) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        if (contentView != null) {
            if (showAnim != null) {
                showAnim.playOn(contentView, null);
            } else {
                contentView.setAlpha(1f);
                contentView.setScaleX(1f);
                contentView.setScaleY(1f);
                contentView.setTranslationY(0f);
            }
        }
    }

    /** Lets a subclass place the window (gravity, x, y) before it is shown. */
    protected void onLayoutWindow(WindowManager.LayoutParams lp, View content) {
    }

    @Override
    public void dismiss() {
        if (dismissAnim != null && contentView != null && isShowing()) {
            if (dismissing) {
                return;
            }
            dismissing = true;
            dismissAnim.playOn(contentView, () -> {
                dismissing = false;
                BaseDialog.super.dismiss();
            });
        } else {
            super.dismiss();
        }
    }

    /** The dialog's width as a share (0..1) of the screen width; 0 wraps the content. */
    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        this.widthScale = widthScale;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T showAnim(BaseAnimatorSet showAnim) {
        this.showAnim = showAnim;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T dismissAnim(BaseAnimatorSet dismissAnim) {
        this.dismissAnim = dismissAnim;
        return (T) this;
    }

    /** Whether the screen behind the dialog is dimmed. */
    @SuppressWarnings("unchecked")
    public T dimEnabled(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
        return (T) this;
    }

    protected int dp2px(float dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
