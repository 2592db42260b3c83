/*
 * Coordinates two attribution trackers, MyFlyer and AppsFlyer, to settle the app's channel and
 * then start ActionStatisticsLogic. Callers attach the Application, a FlyerBuilder with ids plus a
 * callback, and the built-in channel, then call init, which subscribes to purchase and
 * registration events on LiveEventBus and starts MyFlyer. MyFlyer's attribution result decides
 * whether AppsFlyer is started and whether it may change the channel; AppsFlyer may in turn fall
 * back to AdvertiseTrackHelper. Each channel change goes through changeAppType, which saves it to
 * AppConfig and notifies the FlyerCallback.
 */
package com.pelnemex.common.business.flyer;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.pelnemex.common.business.api.AppConfig;
import com.pelnemex.common.business.builder.FlyerBuilder;
import com.pelnemex.common.event.LiveEventBus;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.tracker.advertise.AdvertiseTrackHelper;
import com.pelnemex.tracker.appsflyer.AppsFlyerHelper;
import com.pelnemex.tracker.appsflyer.AppsFlyerUtil;
import com.pelnemex.tracker.myflyer.MyFlyerEvent;
import com.pelnemex.tracker.myflyer.MyFlyerHelper;
import com.melvovan.client.logic.ActionStatisticsLogic;

import java.util.Map;

public class AppsflyerLogic {
    private String TAG = AppsflyerLogic.class.getSimpleName();

    public final int OS_ANDROID_6 = 23;

    public final int OS_ANDROID_9 = 28;

    public final int OS_ANDROID_10 = 29;

    private Application application;

    private FlyerBuilder flyerBuilder;

    private String builtInAppType;

    private FlyerCallback flyerCallback;

    private AppsflyerLogic() {

    }

    /**
     * Holder class: the instance is built when getInstance first touches it, through JVM class
     * initialization.
     */
    private static class Instance {
        public static final AppsflyerLogic INSTANCE = new AppsflyerLogic();
    }

    public static AppsflyerLogic getInstance() {
        return AppsflyerLogic.Instance.INSTANCE;
    }

    public AppsflyerLogic attachApplication(Application application) {
        this.application = application;
        return this;
    }

    /**
     * Both values must be set before init; a null builder makes both ids empty, so AppsFlyer is
     * never started.
     */
    public AppsflyerLogic setFlyerBuilder(FlyerBuilder flyerBuilder, FlyerCallback flyerCallback) {
        this.flyerBuilder = flyerBuilder;
        this.flyerCallback = flyerCallback;
        return this;
    }

    public AppsflyerLogic setBuiltInAppType(String builtInAppType) {
        this.builtInAppType = builtInAppType;
        return this;
    }


    /**
     * attachApplication must be called before this, as the observers and tracker callbacks
     * dereference application.
     */
    public void init() {
        observerConversion();
        initMyFlyer();
    }


    private void observerConversion() {
        // Each posted purchase or registration event is forwarded to both MyFlyer and AppsFlyer;
        // the map payload is not read.
        LiveEventBus.get().with("flyer_conversion_purchase", Map.class).myObserveForever(new Observer<Map>() {
            @Override
            public void onChanged(Map map) {
                Logger.d(TAG, "conversion purchase success.");
                trackPurchaseEvent(application.getApplicationContext());
            }
        });
        LiveEventBus.get().with("flyer_conversion_registration", Map.class).myObserveForever(new Observer<Map>() {
            @Override
            public void onChanged(Map map) {
                Logger.d(TAG, "conversion registration success.");
                trackRegisterEvent(application.getApplicationContext());
            }
        });
    }

    private void initMyFlyer() {

        // afDevKey is captured here and read later inside the callback; an empty key keeps
        // AppsFlyer off in both branches.
        String proId = flyerBuilder == null ? "" : flyerBuilder.getProId();
        String afDevKey = flyerBuilder == null ? "" : flyerBuilder.getAfDevKey();

        MyFlyerHelper.getInstance().setFlyerAppId(proId).setBuiltInAppType(builtInAppType).setCallback(new MyFlyerHelper.Callback() {
            @Override
            public void onAttribution(String selfAttributionId, String channel, boolean selfAttributionResult) {

                String defaultChannel = builtInAppType == null ? "" : builtInAppType;
                Logger.d(TAG, "original channel : " + defaultChannel);
                Logger.d(TAG, "MyFlyer onAttribution: " + channel);

                // The self-attribution id is stored whatever the attribution result is.
                AppConfig.meta().saveSelfAttributionId(selfAttributionId);

                //到此处为止，已经获取到了mf的归因数据

                //是mf广告渠道的
                if (selfAttributionResult) {
                    //记录下来channel
                    changeAppType(channel);

                    //开始统计
                    ActionStatisticsLogic.startRunning(application.getApplicationContext());

                    //启动af,只执行上报，不记录数据
                    if (!TextUtils.isEmpty(afDevKey)) {
                        // Passing true makes AppsFlyer's channel callback return at once, so the
                        // MyFlyer channel saved above is kept.
                        initAppsFlyer(true);
                    }
                } else {
                    //不是mf广告渠道的
                    //启动af，记录channel
                    if (TextUtils.isEmpty(afDevKey)) {
                        //开始统计
                        ActionStatisticsLogic.startRunning(application.getApplicationContext());
                    } else {
                        initAppsFlyer(false);
                    }
                }

            }
        }).init(application);
        // Tracking starts right after init; the attribution result arrives later through the
        // callback.
        MyFlyerHelper.getInstance().startTracking();
    }

    private void initAppsFlyer(boolean selfAttributionResult) {
        String proId = flyerBuilder == null ? "" : flyerBuilder.getProId();
        String afDevKey = flyerBuilder == null ? "" : flyerBuilder.getAfDevKey();

        AppsFlyerHelper.getInstance().setDebug(false).setProId(proId)
                .setOriginalChannel(builtInAppType)
                .setCallback(new AppsFlyerHelper.AfCallback() {
                    @Override
                    public void changeAppChannel(final String trackChannel) {
                        String defaultChannel = builtInAppType == null ? "" : builtInAppType;
                        Logger.d(TAG, "original channel : " + defaultChannel);

                        // In the self-attributed case MyFlyer has already set the channel and
                        // started statistics, so AppsFlyer's channel is ignored.
                        if (selfAttributionResult) {
                            return;
                        }

                        // A built-in channel starting with "ads-" is kept as is; AppsFlyer's
                        // channel is not applied and statistics start right away.
                        if (defaultChannel.startsWith("ads-")) {
                            ActionStatisticsLogic.startRunning(application.getApplicationContext());

                            Logger.d(TAG, "ads channel : " + defaultChannel);
                        } else {
                            if (!TextUtils.isEmpty(trackChannel)) {
                                changeAppType(trackChannel);
                                ActionStatisticsLogic.startRunning(application.getApplicationContext());
                            } else {
                                // With no AppsFlyer channel, AdvertiseTrackHelper's install info
                                // is the last source; statistics start in its callback even if it
                                // yields no channel.
                                AdvertiseTrackHelper.getInstance().getTrackInfoAndInstall(application.getApplicationContext(), new AdvertiseTrackHelper.AtCallback() {
                                    @Override
                                    public void changeAppChannel(String channelFromAdvertiseTrack) {
                                        if (!TextUtils.isEmpty(channelFromAdvertiseTrack)) {
                                            changeAppType(channelFromAdvertiseTrack);
                                        }
                                        //开始统计
                                        ActionStatisticsLogic.startRunning(application.getApplicationContext());
                                    }
                                });

                            }
                        }
                    }
                });

        // init gets the dev key after the callback and original channel are configured, so both
        // are in place once AppsFlyer starts.
        AppsFlyerHelper.getInstance().init(application, afDevKey);

    }

    private void changeAppType(String channel) {
        // Empty channels are ignored, so an empty attribution never overwrites the stored app type
        // or triggers onAttributionFinish.
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        AppConfig.meta().updateAppType(channel);

        if (flyerCallback != null) {
            flyerCallback.onAttributionFinish(channel);
        }
    }


    public void reportTrackSession() {
        MyFlyerHelper.getInstance().reportTrackSession();
        AppsFlyerHelper.getInstance().reportTrackSession();
    }

    public boolean isNeedAuthGetIMEI() {
        // True for API levels 23 through 28: for example 28 gives true, while 22 and 29 give
        // false.
        return Build.VERSION.SDK_INT >= OS_ANDROID_6 && Build.VERSION.SDK_INT < OS_ANDROID_10;
    }

    /**
     * 自定义事件
     *
     * @param context
     * @param eventName
     */
    public static void trackCustomEvent(Context context, String eventName) {
        AppsFlyerUtil.trackCustomEvent(context, eventName);
    }

    /**
     * 自定义事件
     *
     * @param context
     * @param eventName
     * @param eventValues
     */
    public static void trackCustomEvent(Context context, String eventName, Map<String, Object> eventValues) {
        AppsFlyerUtil.trackCustomEvent(context, eventName, eventValues);
    }

    public static void trackFirstInstallEvent(Context context) {
        AppsFlyerUtil.trackFirstInstallEvent(context);
    }

    public static void trackPurchasePageEvent(Context context, String purchaseSource, String startedPurchaseFunc) {
        AppsFlyerUtil.trackPurchasePageEvent(context, purchaseSource, startedPurchaseFunc);
    }

    public static void trackCheckoutEvent(Context context, String sku, String currency, float price) {
        // Checkout, like the purchase and registration events below, is recorded in MyFlyer first
        // and then in AppsFlyer; the other track methods go to AppsFlyer only.
        MyFlyerEvent.trackCheckoutEvent();
        AppsFlyerUtil.trackCheckoutEvent(context, sku, currency, price);
    }

    private static void trackPurchaseEvent(Context context) {
        // Private: reached only through the flyer_conversion_purchase bus event observed in init.
        MyFlyerEvent.trackPurchaseEvent();
        AppsFlyerUtil.trackPurchaseEvent(context);
    }

    private static void trackRegisterEvent(Context context) {
        // Private: reached only through the flyer_conversion_registration bus event observed in
        // init.
        MyFlyerEvent.trackRegisterEvent();
        AppsFlyerUtil.trackRegisterEvent(context);
    }
}
