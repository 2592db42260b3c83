// Stand-in for FlycoDialog (com.flyco.dialog:FlycoDialog_Lib), not served by the registry: only the members this project calls.
package com.flyco.dialog.widget.popup.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.flyco.dialog.widget.base.BaseDialog;

/**
 * A small dialog placed next to an anchor view: above it (Gravity.TOP) or below it (otherwise),
 * left-aligned with it or centred on it, moved by an offset in pixels.
 */
public abstract class BasePopup<T extends BasePopup<T>> extends BaseDialog<T> {

    private View anchorView;
    private int gravity = Gravity.BOTTOM;
    private float xOffset;
    private float yOffset;
    private boolean alignCenter;

    public BasePopup(Context context) {
        super(context);
    }

    /** Builds the popup's content view. */
    public abstract View onCreatePopupView();

    @Override
    public final View onCreateView() {
        return onCreatePopupView();
    }

    @SuppressWarnings("unchecked")
    public T anchorView(View anchorView) {
        this.anchorView = anchorView;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T gravity(int gravity) {
        this.gravity = gravity;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T offset(float xOffset, float yOffset) {
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T alignCenter(boolean alignCenter) {
        this.alignCenter = alignCenter;
        return (T) this;
    }

    @Override
    protected void onLayoutWindow(WindowManager.LayoutParams lp, View content) {
        if (anchorView == null || content == null) {
            return;
        }
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupWidth = content.getMeasuredWidth();
        int popupHeight = content.getMeasuredHeight();
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int x = alignCenter ? location[0] + (anchorView.getWidth() - popupWidth) / 2 : location[0];
        int y = gravity == Gravity.TOP ? location[1] - popupHeight : location[1] + anchorView.getHeight();
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.x = Math.max(0, x + (int) xOffset);
        lp.y = Math.max(0, y + (int) yOffset);
    }
}
