// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule), not served by the registry: only the members this project calls.
package com.android.dingtalk.share.ddsharemodule.message;

public final class SendAuth {
    /** Response type of an authorisation. */
    public static final int TYPE = 100;

    private SendAuth() {
    }

    /** Authorisation request: scope and state as the caller sets them. */
    public static class Req extends BaseReq {
        public static final String SNS_LOGIN = "sns_login";
        public String scope;
        public String state;
    }

    /** Authorisation response; code is the one-time auth code. */
    public static class Resp extends BaseResp {
        public String code;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
