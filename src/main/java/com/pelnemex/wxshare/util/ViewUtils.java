/*
 * Static helpers for Android views with no shared state: detaching a view from its parent, pushing
 * layout requests up the parent chain, hit-testing a raw touch point against a view's on-screen
 * bounds, converting between dp, sp and pixels with rounding, recoloring an EditText cursor
 * through reflection, and measuring a view from its own layout params before layout. Each method
 * works only on the view or context passed in, so they can be called in any order.
 */
package com.pelnemex.wxshare.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * 自定义view的工具类
 */

public class ViewUtils {
    /**
     * A null child is ignored, and the child is detached only when its parent is a ViewGroup.
     */
    public static void removeSelfFromParent(View child) {
        if (child != null) {
            ViewParent parent = child.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(child);
            }
        }
    }

    /**
     * Walks up the ancestors that are Views and calls requestLayout on any not already flagged;
     * already-flagged ancestors are passed over. In non-recursive mode the walk stops after the
     * first ancestor it actually flags. The view must be non-null.
     */
    public static void requestLayoutParent(View view, boolean recursive) {
        ViewParent parent = view.getParent();
        while (parent != null && parent instanceof View) {
            if (!parent.isLayoutRequested()) {
                parent.requestLayout();
                if (!recursive) {
                    break;
                }
            }
            parent = parent.getParent();
        }
    }

    /**
     * Compares raw screen coordinates with the view's screen position, and the edges count as
     * inside. Example: a view at (100,200) sized 50x40 accepts raw x from 100 to 150 and y from
     * 200 to 240.
     */
    public static boolean isTouchInView(MotionEvent event, View view) {
        int[] rect = new int[2];
        view.getLocationOnScreen(rect);
        float x = event.getRawX();
        float y = event.getRawY();
        return (x >= rect[0] && x <= rect[0] + view.getWidth() && y >= rect[1] && y <= rect[1] + view.getHeight());
    }

    /**
     * Unchecked cast, so a wrong target type fails with ClassCastException at the caller's
     * assignment, not here.
     */
    public static <T> T findViewById(View contentView, int id) {
        return (T) contentView.findViewById(id);
    }

    public static int dip2px(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: density 2.75
        // and 10 dip give 27.5 + 0.5 = 28.
        return (int) (density * dip + 0.5f);
    }

    public static int px2dip(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 45 px at density 2.0 gives 22.5 + 0.5 = 23 dip.
        return (int) (px / density + 0.5f);
    }

    /**
     * Reads the cursor drawable resource id from TextView's private field, loads it twice, tints
     * both copies with SRC_IN so the color keeps the drawable's shape, and stores the pair into
     * the editor's private cursor array. Any Throwable, such as a field that is not present, is
     * swallowed, and the cursor is then left unchanged.
     */
    public static void setCursorDrawableColor(EditText editText, int color) {
        try {
            Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            int mCursorDrawableRes = fCursorDrawableRes.getInt(editText);
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(editText);
            Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
            fCursorDrawable.setAccessible(true);
            Drawable[] drawables = new Drawable[2];
            drawables[0] = editText.getContext().getResources().getDrawable(mCursorDrawableRes);
            drawables[1] = editText.getContext().getResources().getDrawable(mCursorDrawableRes);
            drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            fCursorDrawable.set(editor, drawables);
        } catch (Throwable ignored) {
        }
    }

    public static int px2sp(Context context, float pxValue) {
        // scaledDensity includes the user's font-size setting, so the same px value maps to fewer
        // sp when larger fonts are chosen.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }


    /**
     * A positive explicit size is measured EXACTLY, while MATCH_PARENT, WRAP_CONTENT or 0 is
     * measured UNSPECIFIED so the view reports its natural size. Without layout params it returns
     * without measuring. Results are read afterwards from getMeasuredWidth and getMeasuredHeight.
     */
    public static void measureView(View child) {
        ViewGroup.LayoutParams pl = child.getLayoutParams();
        if (pl == null) {
            return;
        }
        int childWidth = pl.width;
        int childHeight = pl.height;
        if (childWidth > 0) {
            childWidth = View.MeasureSpec.makeMeasureSpec(childWidth,
                    View.MeasureSpec.EXACTLY);
        } else {
            childWidth = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }
        if (childHeight > 0) {
            childHeight = View.MeasureSpec.makeMeasureSpec(childHeight,
                    View.MeasureSpec.EXACTLY);
        } else {
            childHeight = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidth, childHeight);
    }
}
