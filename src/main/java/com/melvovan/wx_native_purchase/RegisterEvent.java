package com.melvovan.wx_native_purchase;

/**
 * Outcome of a purchase started from PayChinaActivity / PayOverseaActivity, posted on EventBus and
 * answered to Dart by WxNativePurchasePlugin: 1 ok, 0 cancel, negative codes are failures.
 */
public class RegisterEvent {
    private final boolean suc;
    private final int code;
    private final String msg;

    public RegisterEvent(boolean suc, int code, String msg) {
        this.suc = suc;
        this.code = code;
        this.msg = msg;
    }

    public boolean isSuc() {
        return suc;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "RegisterEvent{suc=" + suc + ", code=" + code + ", msg='" + msg + "'}";
    }
}
