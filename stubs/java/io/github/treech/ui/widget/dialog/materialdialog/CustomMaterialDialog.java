// Stand-in for a helper of io.github.treech (XUI-style UI/common kit, Maven coordinates unknown), not served by the registry: only the members this project calls.
package io.github.treech.ui.widget.dialog.materialdialog;

import android.content.Context;
import android.view.View;

/**
 * Base of a dialog with a custom layout: the subclass supplies the MaterialDialog.Builder (with its
 * custom view) and binds the views in initViews; both run in the constructor.
 */
public abstract class CustomMaterialDialog {

    private final MaterialDialog dialog;

    public CustomMaterialDialog(Context context) {
        dialog = getDialogBuilder(context).build();
        initViews(context);
    }

    protected abstract MaterialDialog.Builder getDialogBuilder(Context context);

    protected abstract void initViews(Context context);

    public <T extends View> T findViewById(int id) {
        return dialog.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends CustomMaterialDialog> T show() {
        dialog.show();
        return (T) this;
    }
}
