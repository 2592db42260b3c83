// Stand-in for PlayerBase (com.kk.taurus.playerbase:playerbase, jcenter only), not served by the registry: only the members this project calls.
package com.kk.taurus.playerbase.receiver;

import android.os.Bundle;

/** Events sent by covers (notifyReceiverEvent and the request methods). */
public interface OnReceiverEventListener {
    void onReceiverEvent(int eventCode, Bundle bundle);
}
