// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule), not served by the registry: only the members this project calls.
package com.android.dingtalk.share.ddsharemodule.message;

/** A response from the DingTalk app: its type, error code (0 = ok, -2 = cancelled) and error text. */
public abstract class BaseResp {
    public int mErrCode;
    public String mErrStr;

    public abstract int getType();
}
