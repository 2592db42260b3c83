// Stand-in for a helper of io.github.treech (XUI-style UI/common kit, Maven coordinates unknown), not served by the registry: only the members this project calls.
package io.github.treech.ui.widget.dialog.materialdialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ScrollView;

/** Dialog that shows the custom layout given to its Builder. */
public class MaterialDialog extends Dialog {

    MaterialDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (builder.customViewRes != 0) {
            if (builder.wrapInScrollView) {
                ScrollView scroll = new ScrollView(getContext());
                LayoutInflater.from(getContext()).inflate(builder.customViewRes, scroll, true);
                setContentView(scroll);
            } else {
                setContentView(builder.customViewRes);
            }
        }
    }

    public static class Builder {
        final android.content.Context context;
        int customViewRes;
        boolean wrapInScrollView;

        public Builder(android.content.Context context) {
            this.context = context;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.customViewRes = layoutRes;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
