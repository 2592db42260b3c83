// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule), not served by the registry: only the members this project calls.
package com.android.dingtalk.share.ddsharemodule.message;

public final class SendMessageToDD {
    private SendMessageToDD() {
    }

    /** Request to send a message to a DingTalk chat. */
    public static class Req extends BaseReq {
        public DDMediaMessage mMediaMessage;
    }
}
