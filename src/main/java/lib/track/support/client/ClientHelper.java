package lib.track.support.client;

import android.content.Context;

import com.melvovan.client.logic.ActionStatisticsLogic;

/**
 * Starts the support client's statistics once the device id is known: the run time of this
 * session is recorded and the previous session's run time is reported.
 */
public class ClientHelper {

    public static void init(Context context) {
        ActionStatisticsLogic.startRunning(context.getApplicationContext());
    }
}
