/*
 * A RecyclerView that passes each touch event to an optional GestureDetector and then dispatches
 * it normally, so gestures are seen without changing scrolling or child touch handling.
 */
package com.tortadex.module_edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {
    /**
     * Optional; while null, touch handling is the same as a plain RecyclerView.
     */
    private GestureDetector gestureDetector;

    public MyRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    // Feeds every touch event to the gesture detector before normal dispatch
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (gestureDetector != null) {
            // The detector's boolean result is ignored, so detecting a gesture never consumes the
            // event.
            gestureDetector.onTouchEvent(e);
        }
        return super.dispatchTouchEvent(e);
    }
}
