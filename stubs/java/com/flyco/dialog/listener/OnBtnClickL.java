// Stand-in for FlycoDialog (com.flyco.dialog:FlycoDialog_Lib), not served by the registry: only the members this project calls.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
