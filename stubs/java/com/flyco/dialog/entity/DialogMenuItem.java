// Stand-in for FlycoDialog (com.flyco.dialog:FlycoDialog_Lib), not served by the registry: only the members this project calls.
package com.flyco.dialog.entity;

/** One row of a menu dialog: its text and an icon (0 for none). */
public class DialogMenuItem {
    public String mOperName;
    public int mResId;

    public DialogMenuItem(String operName, int resId) {
        mOperName = operName;
        mResId = resId;
    }
}
