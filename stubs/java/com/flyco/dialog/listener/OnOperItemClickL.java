// Stand-in for FlycoDialog (com.flyco.dialog:FlycoDialog_Lib), not served by the registry: only the members this project calls.
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

/** A row of a menu dialog was clicked. */
public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
