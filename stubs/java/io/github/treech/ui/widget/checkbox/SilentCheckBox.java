// Stand-in for a helper of io.github.treech (XUI-style UI/common kit, Maven coordinates unknown), not served by the registry: only the members this project calls.
package io.github.treech.ui.widget.checkbox;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/** CheckBox whose state can be changed without notifying its OnCheckedChangeListener. */
public class SilentCheckBox extends AppCompatCheckBox {

    private OnCheckedChangeListener listener;

    public SilentCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /** With silent true the listener is not called for this change. */
    public void setChecked(boolean checked, boolean silent) {
        if (!silent) {
            setChecked(checked);
            return;
        }
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }
}
