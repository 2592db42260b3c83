package com.pelnemex.tortadex.wxapi;

import android.content.Intent;

import com.pelnemex.auth.ui.activity.WXEntryBaseActivity;
import com.pelnemex.tortadex.MainActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXEntryActivity extends WXEntryBaseActivity {
    @Override
    public void onResp(BaseResp resp) {
        // Type 1 is handled by the base activity; anything else returns to the main screen
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            super.onResp(resp);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            // Finishing takes this entry activity off the back stack, so Back does not return to
            // it.
            finish();
        }
    }
}
