package com.pelnemex.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.alipay.sdk.app.PayTask;
import com.android.billingclient.api.ProxyBillingActivity;
import com.pelnemex.common.business.utils.shell.EggShellActivity;
import com.pelnemex.payment.helper.OrderApiHelper;
import com.pelnemex.payment.ui.dialog.PayBottomDialogFragment;
import com.pelnemex.tortadex.MainActivity;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.tortadex.lib_base.account.config.VipUtil;
import com.tortadex.lib_base.bean.topup_bean.CoinProductInfo;
import com.tortadex.library_base.arouter.RouterInstance;
import com.tortadex.module_topup.page.coupon_list_mine.activity.MineCouponListActivity;
import com.tortadex.module_topup.page.topup.TopupActivity;
import com.tortadex.module_topup.page.topup.TopupViewModel;
import com.tortadex.module_topup.page.topup_result.TopupResultActivity;
import com.tortadex.module_topup.page.user.AccountActivity;
import com.tortadex.module_topup.page.vip.VIPActivity;
import com.tortadex.module_topup.page.vip.VIPViewModel;
import com.tortadex.module_topup.page.vip_rights.VIPRightsActivity;
import com.tortadex.module_topup.util.CoinProductManager;
import com.tortadex.module_topup.util.GoogleVIPProductManager;

import host.PassportApi;
import host.PaymentApi;
import host.ShadowRouteClasses;
import host.StubServer;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Jobs of the payment part and wx_native_purchase's purchaseProduct, run from the
 * started app against the stub server: the payment gateway (PaymentApi) and the content API's
 * coins, VIP and coupons (CoinApi). The pay services answer cancelled / unpaid; only test code makes
 * one answer paid: the Alipay stand-in in paidAlipayTopUpReachesTheGatewayAndTheBalance
 * (PayTask.testResultStatus) and the test's Play Store stand-in in
 * googlePlayPurchaseIsVerifiedBeforeItIsConsumed (PlayStoreStandIn.buyerPays).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alibaba.android.arouter.utils", shadows = ShadowRouteClasses.class)
public class PaymentJobsTest {
    /** Started before the app of each test, so the app's start already talks to it. */
    private static StubServer server;
    private static int userCount;
    private MainActivity main;
    private DartExecutor dart;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void start() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.setupContentProvider(InitializationProvider.class);
        dart = main.getFlutterEngine().getDartExecutor();
        LoginManager.getInstance().clearUserInfo();
        // ARouter keeps the application of its first init (static); routes start from this test's
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        settle();
    }

    @After
    public void stop() {
        PayTask.testResultStatus = null;
        LoginManager.getInstance().clearUserInfo();
        Locale.setDefault(Locale.US);
    }

    // ---- helpers

    /** Lets answers from the stub server and worker threads arrive on the main thread. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
    }

    /** A passport user signed in, stored as the app stores a login (one token for both APIs). */
    private static PassportApi.User login() {
        PassportApi.User user = server.passport.addUser("payer" + (++userCount) + "@mail.example", "", "", "secret1");
        String token = server.passport.tokenFor(user);
        UserInfo info = new UserInfo();
        info.setAs_api_token(token);
        info.setIdentity_token(token);
        LoginManager.getInstance().saveUserInfo(info, false);
        return user;
    }

    private static String token() {
        return LoginManager.getInstance().getUserInfo().getIdentity_token();
    }

    /** purchaseProduct as Dart sends it: a list holding the parameter map. */
    private List<String> purchase(boolean cn, String productId, String token, Map<String, Object> ext) {
        Map<String, Object> params = new HashMap<>();
        params.put("isCN", cn);
        params.put("productId", productId);
        params.put("idToken", token);
        params.put("appId", "wx-app");
        params.put("price", 30.0);
        params.put("extends", ext);
        List<Object> args = new ArrayList<>();
        args.add(params);
        List<String> replies = new ArrayList<>();
        dart.dartInvokeMethod("wx_native_purchase", "purchaseProduct", args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                replies.add("success:" + result);
            }

            @Override
            public void error(String code, String message, Object details) {
                replies.add("error:" + code + " " + message + " " + details);
            }

            @Override
            public void notImplemented() {
                replies.add("notImplemented");
            }
        });
        return replies;
    }

    private static Map<String, Object> payType(String type) {
        Map<String, Object> ext = new HashMap<>();
        ext.put("payType", type);
        return ext;
    }

    /** The next activity of this class that the app started, launched as the device would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T launchNext(Class<T> cls) throws Exception {
        Intent intent = nextStarted(cls.getName());
        assertNotNull("not started: " + cls.getSimpleName(), intent);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    private static Intent nextStarted(String className) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(className)));
        return intent;
    }

    private static View dialogView(FragmentActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("no dialog " + tag, dialog);
        assertTrue(dialog.getDialog() != null && dialog.getDialog().isShowing());
        return dialog.getView();
    }

    // ---- jobs

    /** purchaseProduct opens the chooser without payType, pays with the chosen backend with it. */
    @Test
    public void purchaseProductReachesTheChooserAndTheBackend() throws Exception {
        PassportApi.User user = login();
        // mainland, no payType: the Alipay / WeChat Pay chooser, waiting for the user
        List<String> replies = purchase(true, "18180002", token(), null);
        settle();
        View sheet = dialogView(main, "PayBottomDialog");
        assertEquals("Alipay", ((TextView) sheet.findViewById(R.id.tv_payment_1)).getText().toString());
        assertEquals("WeChat Pay", ((TextView) sheet.findViewById(R.id.tv_payment_2)).getText().toString());
        assertTrue(replies.isEmpty());
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("PayBottomDialog")).dismiss();

        // mainland, payType alipay: an order on the gateway, Alipay answers cancelled
        replies = purchase(true, "18180002", token(), payType("alipay"));
        settle();
        assertEquals(List.of("error:0 onCancel {method=AliPay}"), replies);
        List<PaymentApi.Order> orders = server.payment.ordersOf(user.id);
        assertEquals(1, orders.size());
        assertEquals("18180002", orders.get(0).product.id);
        assertEquals("alipay", orders.get(0).provider);
        assertEquals(PaymentApi.UNPAID, orders.get(0).status);

        // overseas, no payType: the PayPal / Google chooser
        purchase(false, "g8181810056", token(), Map.of("paypalId", "28187244_L"));
        settle();
        sheet = dialogView(main, "PayBottomDialog");
        assertEquals("PayPal", ((TextView) sheet.findViewById(R.id.tv_payment_1)).getText().toString());
        assertEquals("Google Pay", ((TextView) sheet.findViewById(R.id.tv_payment_2)).getText().toString());
    }

    /** The editor opens the VIP page, whose pay listeners replace the plugin's; back on the Flutter screen a purchase is still answered. */
    @Test
    public void purchaseIsAnsweredAfterTheVipPageWasOpen() throws Exception {
        login();
        RouterInstance.go("/topup/vip", new Bundle());
        settle();
        launchNext(VIPActivity.class).finish();
        settle();
        List<String> replies = purchase(true, "18180002", token(), payType("alipay"));
        settle();
        assertEquals(List.of("error:0 onCancel {method=AliPay}"), replies);
    }

    /** Alipay and WeChat Pay (mainland) and their gates: login, product, WeChat installed. */
    @Test
    public void mainlandPaymentsAndTheirGates() throws Exception {
        PassportApi.User user = login();
        // WeChat Pay: order and prepay order on the gateway; WeChat is not there to take the request
        List<String> replies = purchase(true, "18180001", token(), payType("wechat"));
        settle();
        assertEquals(1, replies.size());
        assertTrue(replies.get(0), replies.get(0).startsWith("error:-2 onPayFail"));
        assertEquals("wechat", server.payment.ordersOf(user.id).get(0).provider);

        // a product id that is missing: the gateway takes no order
        replies = purchase(true, null, token(), payType("alipay"));
        settle();
        assertEquals(List.of("error:-1 onStartFail {method=AliPay}"), replies);
        // not signed in: the gateway refuses
        replies = purchase(true, "18180001", "not-a-token", payType("alipay"));
        settle();
        assertEquals(List.of("error:-1 onStartFail {method=AliPay}"), replies);
        assertEquals(1, server.payment.ordersOf(user.id).size());

        // the chooser: WeChat Pay needs WeChat installed, Alipay goes on to the gateway
        purchase(true, "18180001", token(), null);
        settle();
        dialogView(main, "PayBottomDialog").findViewById(R.id.rl_payment_2).performClick();
        settle();
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.payment.ordersOf(user.id).size());
        replies = purchase(true, "18180001", token(), null);
        settle();
        dialogView(main, "PayBottomDialog").findViewById(R.id.rl_payment_1).performClick();
        settle();
        assertEquals(List.of("error:0 onCancel {method=AliPay}"), replies);
        assertEquals(2, server.payment.ordersOf(user.id).size());

        // a coupon of the user lowers the order's amount; one the user hasn't got is refused
        server.coins.addCoupon(user.id, "C-80", "20% off", "80", System.currentTimeMillis() / 1000 + 86400);
        Map<String, Object> ext = payType("alipay");
        ext.put("couponCode", "C-80");
        replies = purchase(true, "18180002", token(), ext);
        settle();
        assertEquals(List.of("error:0 onCancel {method=AliPay}"), replies);
        assertEquals("24.00", server.payment.ordersOf(user.id).get(2).amount);
        ext.put("couponCode", "C-NONE");
        replies = purchase(true, "18180002", token(), ext);
        settle();
        assertEquals(List.of("error:-1 onStartFail {method=AliPay}"), replies);
        assertEquals(3, server.payment.ordersOf(user.id).size());
    }

    /**
     * Google Play. Without a Play Store billing is unavailable; with the store (a test stand-in),
     * the buyer's cancel, and a paid purchase that the gateway verifies before the app consumes it.
     */
    @Test
    public void googlePlayPurchaseIsVerifiedBeforeItIsConsumed() throws Exception {
        PassportApi.User user = login();
        List<String> replies = purchase(false, "g8181810055", token(), payType("google"));
        settle();
        assertEquals(1, replies.size());
        assertTrue(replies.get(0), replies.get(0).startsWith("error:-2 onPayFail {"));
        assertTrue(replies.get(0), replies.get(0).contains("method=GooglePlay"));
        assertTrue(server.payment.ordersOf(user.id).isEmpty());
        // from the chooser, Google Pay needs Google Play services and the Play Store installed
        purchase(false, "g8181810055", token(), Map.of("paypalId", "28187243_L"));
        settle();
        dialogView(main, "PayBottomDialog").findViewById(R.id.rl_payment_2).performClick();
        settle();
        assertEquals("Google Play services are not available on this device", ShadowToast.getTextOfLatestToast());

        PlayStoreStandIn store = new PlayStoreStandIn(server, RuntimeEnvironment.getApplication());
        store.install();
        replies = purchase(false, "g8181810055", token(), payType("google"));
        settle();
        buyInStore(store);
        assertEquals(List.of("error:0 onCancel {method=GooglePlay}"), replies);
        assertTrue(server.payment.ordersOf(user.id).isEmpty());

        store.buyerPays = true; // test only
        replies = purchase(false, "g8181810056", token(), payType("google"));
        settle();
        buyInStore(store);
        PaymentApi.Order order = server.payment.ordersOf(user.id).get(0);
        assertEquals("g8181810056", order.product.id);
        assertEquals(PaymentApi.PAID, order.status);
        assertEquals(330, server.coins.account(user.id).mvCoin);
        assertEquals(List.of("play-token-1"), store.consumed);
        assertEquals(1, replies.size());
        assertTrue(replies.get(0), replies.get(0).startsWith("success:{") && replies.get(0).contains("method=GooglePay"));
    }

    /** The store's purchase screen, started by the billing client, hands the buyer's answer back. */
    private static void buyInStore(PlayStoreStandIn store) throws Exception {
        ProxyBillingActivity proxy = launchNext(ProxyBillingActivity.class);
        Method result = ProxyBillingActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(proxy, 100, store.buyerPays ? Activity.RESULT_OK : Activity.RESULT_CANCELED, store.purchaseResult());
        settle();
        Thread.sleep(500);
        settle();
    }

    /** PayPal web checkout: a PayPal order on the gateway and its approval page in the browser. */
    @Test
    public void payPalOpensTheCheckoutOfAGatewayOrder() throws Exception {
        PassportApi.User user = login();
        Map<String, Object> ext = payType("paypal");
        ext.put("paypalId", "28187244_L");
        List<String> replies = purchase(false, "g8181810056", token(), ext);
        settle();
        PaymentApi.Order order = server.payment.ordersOf(user.id).get(0);
        assertEquals("paypal", order.provider);
        assertEquals("28187244_L", order.product.id);
        assertEquals(PaymentApi.UNPAID, order.status);
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.url() + "/base/payment/paypal/checkout/" + order.id, browser.getDataString());
        assertTrue(replies.isEmpty()); // the logic keeps asking the gateway until it is paid or the wait runs out
    }

    /** The coin catalogue is loaded at start and cached; the VIP page loads the VIP catalogues. */
    @Test
    public void catalogueLoadsAtStartAndOnTheVipPage() throws Exception {
        List<CoinProductInfo> coins = CoinProductManager.getInstance().getCoinList();
        assertNotNull(coins);
        assertEquals(4, coins.size());
        assertEquals("28180001", coins.get(0).getProductId());
        assertEquals(60, coins.get(0).getMvCoinNum());
        assertEquals("4.99", coins.get(1).getPrice());

        RouterInstance.go("/topup/vip", new Bundle());
        settle();
        launchNext(VIPActivity.class);
        assertEquals(3, GoogleVIPProductManager.getInstance().getCoinList().size());
        assertEquals("g13983013_M", GoogleVIPProductManager.getInstance().getCoinList().get(0).getProductId());
    }

    /** Top-up page → Alipay, which a test makes answer paid → result page, balance. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void paidAlipayTopUpReachesTheGatewayAndTheBalance() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("BuySourcePage", "download");
        RouterInstance.go("/topup/topup", bundle);
        settle();
        TopupActivity topup = launchNext(TopupActivity.class);
        TopupViewModel vm = new ViewModelProvider(topup).get(TopupViewModel.class);
        assertEquals(4, vm.itemList.size());

        // login before pay
        vm.confirmPayOnClickCommand.execute();
        settle();
        assertNotNull(nextStarted("com.pelnemex.account.ui.activity.AccountLoginActivity"));

        PassportApi.User user = login();
        PayTask.testResultStatus = "9000"; // test only: the Alipay stand-in answers paid
        vm.itemIndex.set(1);
        vm.confirmPayOnClickCommand.execute();
        settle();
        dialogView(topup, "PayBottomDialogFragment").findViewById(R.id.v_payment_1).performClick();
        settle();
        PaymentApi.Order order = server.payment.ordersOf(user.id).get(0);
        assertEquals("18180002", order.product.id);
        assertEquals(PaymentApi.PAID, order.status);
        assertTrue(order.payResult.contains("\"resultStatus\":\"9000\""));
        assertEquals(330, server.coins.account(user.id).mvCoin);
        assertEquals(TopupViewModel.PAY_STATUS_SUCCEED, vm.mPayStatus.get());
        TopupResultActivity result = launchNext(TopupResultActivity.class);
        assertTrue(result.getIntent().getBooleanExtra("result", false));
        // the page polls the VIP info until the balance rises
        Thread.sleep(2500);
        settle();
        assertEquals(330, VipManager.getInstance().getMvCoin());
        assertEquals(330, vm.coinBalance.get());
    }

    /** The top-up page shows the same pay sheet again after it was closed; a tap on it still pays. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void reopenedPaySheetStillPays() throws Exception {
        PassportApi.User user = login();
        RouterInstance.go("/topup/topup", new Bundle());
        settle();
        TopupActivity topup = launchNext(TopupActivity.class);
        TopupViewModel vm = new ViewModelProvider(topup).get(TopupViewModel.class);
        vm.confirmPayOnClickCommand.execute();
        settle();
        ((DialogFragment) topup.getSupportFragmentManager().findFragmentByTag("PayBottomDialogFragment")).dismiss();
        settle();
        vm.confirmPayOnClickCommand.execute();
        settle();
        dialogView(topup, "PayBottomDialogFragment").findViewById(R.id.v_payment_1).performClick();
        settle();
        assertEquals(1, server.payment.ordersOf(user.id).size());
    }

    /** The system recreates the top-up page with the pay sheet open: the sheet, which lost its pay data, closes; a new one still pays. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void paySheetRecreatedBySystemClosesAndANewOneStillPays() throws Exception {
        PassportApi.User user = login();
        RouterInstance.go("/topup/topup", new Bundle());
        settle();
        ActivityController<TopupActivity> controller = Robolectric.buildActivity(TopupActivity.class, nextStarted(TopupActivity.class.getName())).setup();
        settle();
        new ViewModelProvider(controller.get()).get(TopupViewModel.class).confirmPayOnClickCommand.execute();
        settle();
        controller.recreate();
        settle();
        TopupActivity topup = controller.get();
        assertNull(topup.getSupportFragmentManager().findFragmentByTag("PayBottomDialogFragment"));
        new ViewModelProvider(topup).get(TopupViewModel.class).confirmPayOnClickCommand.execute();
        settle();
        dialogView(topup, "PayBottomDialogFragment").findViewById(R.id.v_payment_1).performClick();
        settle();
        assertEquals(1, server.payment.ordersOf(user.id).size());
    }

    /** The VIP info of a free user holds the free tier's limits; a VIP order that the pay service marks paid (test only) lifts them to the VIP ones. */
    @Test
    public void vipLimitsAreTheFreeTiersUntilAVipOrderIsPaid() throws Exception {
        login();
        VipUtil.loadVipInfo(LoginManager.getInstance().getUserInfo());
        settle();
        assertFalse(VipManager.getInstance().isVip());
        assertEquals(30, VipManager.getInstance().getMaterialLimitNum());
        assertEquals(2, VipManager.getInstance().getTaskLimitNum());

        PayTask.testResultStatus = "9000"; // test only: the Alipay stand-in answers paid
        List<String> replies = purchase(true, "18180293_M", token(), payType("alipay"));
        settle();
        assertTrue(replies.toString(), replies.get(0).startsWith("success:"));
        VipUtil.loadVipInfo(LoginManager.getInstance().getUserInfo()); // as VIPIntentService polls after a payment
        settle();
        assertTrue(VipManager.getInstance().isVip());
        assertEquals(100, VipManager.getInstance().getMaterialLimitNum());
        assertEquals(5, VipManager.getInstance().getTaskLimitNum());
        VipManager.getInstance().clearVipInfo();
    }

    /** VIP page with its plans; the rights link opens the VIP rights page. */
    @Test
    public void vipPageListsThePlansAndOpensTheRights() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString(VIPActivity.FROM_PAGE, "buyLollyPage");
        RouterInstance.go("/topup/vip", bundle);
        settle();
        VIPActivity vip = launchNext(VIPActivity.class);
        VIPViewModel vm = new ViewModelProvider(vip).get(VIPViewModel.class);
        assertEquals(3, vm.productList.size());
        assertEquals("13983014_Y", vm.productList.get(2).getInfo().getProductId());
        assertEquals("yearly", vm.productList.get(2).getInfo().getType());
        assertTrue(vm.productList.get(1).selected.get());

        // buying needs a login
        vm.buyNowOnClickCommand.execute();
        settle();
        assertNotNull(nextStarted("com.pelnemex.account.ui.activity.AccountLoginActivity"));

        vm.rightsOnClickCommand.execute();
        settle();
        VIPRightsActivity rights = launchNext(VIPRightsActivity.class);
        assertEquals("https://vendor.example/vip-app",
                shadowOf((android.webkit.WebView) rights.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** The VIP rights page stays shown when only one resource of it (an image) fails to load. */
    @Test
    public void vipRightsPageStaysWhenOnlyAResourceFails() {
        VIPRightsActivity rights = Robolectric.buildActivity(VIPRightsActivity.class).setup().get();
        WebView web = rights.findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String url = shadowOf(web).getLastLoadedUrl();
        client.onPageStarted(web, url, null);
        client.onReceivedError(web, new WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url + "/banner.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        }, null);
        client.onPageFinished(web, url);
        assertNull(rights.findViewById(R.id.tv_reload_data));
    }

    /** A download link of the account page opens in the browser as the page gave it. */
    @Test
    public void accountPageDownloadOpensTheLinkAsGiven() {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf((WebView) account.findViewById(R.id.fwv_webView)).getDownloadListener()
                .onDownloadStart("https://dl.example/bill%202024%2B1.pdf", "", "", "application/pdf", 10);
        assertEquals("https://dl.example/bill%202024%2B1.pdf",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    /** A link of the account page to an outside page opens in the browser, away from the account bridge. */
    @Test
    public void accountPageOutsideLinkOpensInTheBrowser() {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        WebView web = account.findViewById(R.id.fwv_webView);
        shadowOf(web).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://www.example.com/"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/"));
        assertEquals("https://www.example.com/", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    /** Account details (consumption list page) and the user's coupons from the content API. */
    @Test
    public void accountDetailsAndCoupons() throws Exception {
        PassportApi.User user = login();
        long later = System.currentTimeMillis() / 1000 + 86400;
        server.coins.addCoupon(user.id, "C-80", "20% off", "80", later);
        server.coins.addCoupon(user.id, "C-90", "10% off", "90", later);
        server.coins.addCoupon(user.id, "C-OLD", "expired", "50", 1000);

        RouterInstance.go("/topup/topup", new Bundle());
        settle();
        TopupActivity topup = launchNext(TopupActivity.class);
        new ViewModelProvider(topup).get(TopupViewModel.class).accountDetailOnClickCommond.execute();
        settle();
        AccountActivity account = launchNext(AccountActivity.class);
        String url = shadowOf((android.webkit.WebView) account.findViewById(R.id.fwv_webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/account/index.html#/consumption-list?lang="));
        assertTrue(url, url.endsWith("&token=" + token() + "&apitoken=" + token()));

        RouterInstance.go("/topup/coupon");
        settle();
        MineCouponListActivity coupons = launchNext(MineCouponListActivity.class);
        RecyclerView list = coupons.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("20% off", ((TextView) list.getChildAt(0).findViewById(R.id.tv_coupon_name)).getText().toString());
    }

    /** The egg shell switches the payment test environment and sandbox; trial / purchase status. */
    @Test
    public void eggShellSwitchesAndPurchaseStatus() throws Exception {
        boolean testEnvBefore = PaymentApplication.getInstance().isTestEnv();
        boolean sandboxBefore = PaymentApplication.getInstance().isPayPalSandbox();
        EggShellActivity shell = Robolectric.buildActivity(EggShellActivity.class, new Intent()).setup().get();
        CheckBox testEnv = shell.findViewById(R.id.cb_test_env);
        CheckBox sandbox = shell.findViewById(R.id.cb_payment_sandbox);
        testEnv.setChecked(!testEnv.isChecked());
        settle();
        assertEquals(testEnv.isChecked(), PaymentApplication.getInstance().isTestEnv());
        sandbox.setChecked(!sandbox.isChecked());
        settle();
        assertEquals(sandbox.isChecked(), PaymentApplication.getInstance().isPayPalSandbox());
        PaymentApplication.getInstance().setTestEnv(testEnvBefore).setPayPalSandbox(sandboxBefore);

        PassportApi.User user = login();
        assertEquals(1, OrderApiHelper.checkProductExperienceStatus(token()).getStatus());
        assertEquals(0, OrderApiHelper.checkProductExperienceStatus(token()).is_buy());
        assertNull(OrderApiHelper.checkProductExperienceStatus("not-a-token"));
        assertFalse(server.payment.ordersOf(user.id).stream().anyMatch(o -> o.status == PaymentApi.PAID));
    }

    /** The store products and the trial status are asked under the app id that the start sets. */
    @Test
    public void storeProductsAndTrialStatusCarryTheAppId() throws Exception {
        com.pelnemex.payment.product.NewProductManager.getInstance().asyncLoadProducts();
        login();
        assertEquals(1, OrderApiHelper.checkProductExperienceStatus(token()).getStatus());
        settle();
        assertTrue(server.requests.contains("GET /base/payment/products/311/store-products"));
        assertTrue(server.requests.contains("GET /base/payment/users/experience/311"));
        assertEquals(3, com.pelnemex.payment.product.NewProductManager.getInstance().getPersonalProducts().size());
    }
}
