package io.flutter.plugins;

import com.melvovan.wx_ali_cloud_log.WxAliCloudLogPlugin;
import com.melvovan.wx_login.WxLoginPlugin;
import com.melvovan.wx_native_purchase.WxNativePurchasePlugin;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's Flutter plugins with the engine (the Flutter tool writes this class for an app).
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new WxLoginPlugin());
        flutterEngine.getPlugins().add(new WxNativePurchasePlugin());
        flutterEngine.getPlugins().add(new WxAliCloudLogPlugin());
    }
}
