package com.pelnemex.tortadex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * Radio button for MyRadioGroup: besides the usual listener it reports checked-state changes to a
 * widget listener, which the group uses to keep a single selection across its grid.
 */
public class MyRadioButton extends AppCompatRadioButton {

    public interface OnCheckedChangeWidgetListener {
        void onCheckedChanged(android.view.View buttonView, boolean isChecked);
    }

    private OnCheckedChangeWidgetListener onCheckedChangeWidgetListener;

    public MyRadioButton(Context context) {
        super(context);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCheckedChangeWidgetListener(OnCheckedChangeWidgetListener listener) {
        this.onCheckedChangeWidgetListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && onCheckedChangeWidgetListener != null) {
            onCheckedChangeWidgetListener.onCheckedChanged(this, checked);
        }
    }
}
