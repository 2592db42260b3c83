/*
 * Static shortcuts that pass fixed event names to MyFlyerHelper.trackEvent; whether anything is
 * sent depends entirely on that method.
 */
package com.pelnemex.tracker.myflyer;

/**
 * MyFlyer conversion events; only MyFlyer-attributed installs report them.
 */
public class MyFlyerEvent {

    public static void trackCheckoutEvent() {
        MyFlyerHelper.getInstance().trackEvent("mf_checkout");
    }

    public static void trackPurchaseEvent() {
        MyFlyerHelper.getInstance().trackEvent("mf_purchase");
    }

    public static void trackRegisterEvent() {
        MyFlyerHelper.getInstance().trackEvent("mf_register");
    }
}
