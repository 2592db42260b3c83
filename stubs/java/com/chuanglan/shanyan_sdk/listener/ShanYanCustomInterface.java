// Stand-in for the Shanyan carrier one-key login SDK (com.chuanglan.shanyan_sdk), not served by the registry: only the members this project calls.
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

/** Click handler of a custom view added to the auth page. */
public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
