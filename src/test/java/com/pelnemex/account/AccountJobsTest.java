/*
 * Drives account flows end to end under Robolectric. Each test starts StubServer with its passport
 * API and builds the app's MainActivity with its Flutter engine. It then calls the wx_login,
 * wx_ali_cloud_log or tortaDex_flutter channels as Dart would, or starts account screens directly.
 * Helpers fill in and tap views on the fragment shown, take started activities from the
 * application's queue with launchNext, and let main-looper and worker-thread answers arrive
 * through settle. Assertions compare what the server recorded (calls, requests, tokens, captchas,
 * users) with Dart's replies, toasts and finishing screens. Singleton login state is cleared in
 * finally blocks so it does not carry into later tests.
 */
package com.pelnemex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.pelnemex.account.ui.activity.AccountLoginActivity;
import com.pelnemex.account.utils.TestConfig;
import com.pelnemex.tortadex.MainActivity;

import host.PassportApi;
import host.ShadowRouteClasses;
import host.StubServer;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Jobs of the account part and wx_login's login, run from the started app against the passport stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alibaba.android.arouter.utils", shadows = ShadowRouteClasses.class)
public class AccountJobsTest {
    private StubServer server;
    private PassportApi passport;
    private MainActivity main;
    private DartExecutor dart;
    /**
     * Static because the static helpers set it; tests use it to recreate or pause the screen
     * launched last.
     */
    private static org.robolectric.android.controller.ActivityController<? extends Activity> lastController;

    @Before
    public void start() throws Exception {
        // Started before the activity is built and stopped in stop() after every test.
        server = StubServer.start();
        passport = server.passport;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the androidx startup initializers once the main activity is set up.
        Robolectric.setupContentProvider(InitializationProvider.class);
        // Every channel call the tests make as Dart goes through this executor.
        dart = main.getFlutterEngine().getDartExecutor();
        TestConfig.INSTANCE.setDebugModel(false);
    }

    /** The QQ app id that the manifest ships (meta-data "qqAppId"), a placeholder. */
    private static final int QQ_APP_ID = 1000000000;

    /**
     * Registers the package with the shadow PackageManager so the app sees that app as installed.
     */
    private void install(String packageName) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        shadowOf(main.getPackageManager()).installPackage(info);
    }

    @After
    public void stop() {
        server.stop();
    }

    // ---- helpers

    /** Replies as "success:value", "error:code" or "notImplemented"; they may come later (settle). */
    private List<String> call(String channel, String method, Object args) {
        // The returned list fills in as answers arrive, so callers read it after settle().
        return call(channel, method, args, new ArrayList<>());
    }

    private List<String> call(String channel, String method, Object args, List<String> replies) {
        // Message and details of an error are dropped; only the code is kept, since that is what
        // the tests compare.
        dart.dartInvokeMethod(channel, method, args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                replies.add("success:" + result);
            }

            @Override
            public void error(String code, String message, Object details) {
                replies.add("error:" + code);
            }

            @Override
            public void notImplemented() {
                replies.add("notImplemented");
            }
        });
        return replies;
    }

    /** Lets answers from the stub server and worker threads arrive on the main thread. */
    private static void settle() throws InterruptedException {
        // 30 rounds of idling plus a 40 ms sleep give worker threads about 1.2 s to post their
        // results; anything posted later is not waited for.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
    }

    /** The next activity that the app started, launched as the device would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T launchNext(Class<T> cls) {
        // Takes intents from the application's started-activity queue until one targets cls;
        // intents for other classes ahead of it are discarded.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(cls.getName()))) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Fails the test when the queue runs out before a matching intent.
        assertNotNull("not started: " + cls.getSimpleName(), intent);
        // setup() runs create, start and resume with the captured intent, as the system would
        // after startActivity.
        lastController = Robolectric.buildActivity(cls, intent).setup();
        return (T) lastController.get();
    }


    /** The root view of the fragment shown in a screen (the login and register screens stack theirs). */
    private static View shown(Activity a) {
        // Returns the first visible fragment that has a view, in fragment manager order.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no fragment shown in " + a);
    }

    /**
     * Sets the text directly without key events, and throws when no view has that id.
     */
    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static void click(View root, int id) throws InterruptedException {
        View v = root.findViewById(id);
        assertNotNull(v);
        // performClick runs the listener at once; settle then lets the requests it started come
        // back to the main thread.
        v.performClick();
        settle();
    }

    private static String toast() {
        // String.valueOf turns a missing toast into "null", so an assertion against a message
        // fails instead of throwing.
        return String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    private static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /** Dart's wx_login login: the login screen that it opens (the region answer decides its form). */
    private AccountLoginActivity openLogin(List<String> replies) throws InterruptedException {
        // Dart's login call opens the login screen; its reply list is filled only when a login
        // later succeeds.
        call("wx_login", "login", null, replies);
        settle();
        AccountLoginActivity login = launchNext(AccountLoginActivity.class);
        settle();
        return login;
    }

    /** The last request that the passport server got, with its parameters. */
    private java.util.Map<String, String> lastCall() {
        // Throws when the server has received no call yet.
        return passport.calls.get(passport.calls.size() - 1);
    }

    private long requests(String request) {
        // Counts exact "METHOD path" entries, for example "GET /base/passport/v1/api/iso-code".
        return server.requests.stream().filter(request::equals).count();
    }

    // ---- jobs

    /** Dart's login opens the login screen (not CN), the user signs in, Dart gets the account JSON; logout answers "". */
    @Test
    public void wxLoginReturnsTheAccountJsonToDart() throws Exception {
        // The user exists before Dart calls login, so the password form can sign in with it.
        PassportApi.User user = passport.addUser("ann@mail.example", "", "", "secret1");
        List<String> replies = call("wx_login", "login", null);
        settle();
        AccountLoginActivity login = launchNext(AccountLoginActivity.class);
        settle();
        View form = shown(login);
        type(form, R.id.et_account, "ann@mail.example");
        type(form, R.id.et_password, "secret1");
        // Ticks the agreement box before submitting.
        click(form, R.id.iv_check_box);
        click(form, R.id.tv_login);
        // Exactly one reply: the pending Dart login is answered once, with the account JSON, after
        // the login screen succeeds.
        assertEquals(1, replies.size());
        JSONObject json = new JSONObject(replies.get(0).substring("success:".length()));
        // The uid in the JSON is numeric, so the user's string id is parsed before comparing.
        assertEquals(Long.parseLong(user.id), json.getLong("uid"));
        assertEquals("ann@mail.example", json.getString("email"));
        // The apiToken handed to Dart is one the server issued for this user.
        assertEquals(user.id, passport.tokens.get(json.getString("apiToken")));
        assertTrue(login.isFinishing());
        // logout is answered straight away with an empty success value, so no settle is needed.
        assertEquals(List.of("success:"), call("wx_login", "logout", null));

        // loginWithIsCN: the flag from Dart picks the CN form; an argument that is no list is refused
        call("wx_login", "loginWithIsCN", List.of(true));
        settle();
        // tv_get, the SMS code button, exists only on the CN form.
        assertNotNull(shown(launchNext(AccountLoginActivity.class)).findViewById(R.id.tv_get));
        // A map instead of a list is answered at once with the error code the test expects.
        assertEquals(List.of("error:参数错误"), call("wx_login", "loginWithIsCN", java.util.Map.of("isCN", true)));
    }

    /** With the native home open, a login on the login screen trades the passport's identity token for the content token; one the passport doesn't know gets none. */
    @Test
    public void nativeLoginGetsTheContentTokenFromTheSessionExchange() throws Exception {
        PassportApi.User user = passport.addUser("kim@mail.example", "", "", "secret1");
        // Opening module_main's home activity registers the account listeners that run the session
        // exchange.
        org.robolectric.android.controller.ActivityController<?> home =
                Robolectric.buildActivity(com.tortadex.module_main.page.main.MainActivity.class).setup();
        try {
            View form = shown(openLogin(new ArrayList<>()));
            type(form, R.id.et_account, "kim@mail.example");
            type(form, R.id.et_password, "secret1");
            click(form, R.id.iv_check_box);
            click(form, R.id.tv_login);
            com.tortadex.lib_base.account.bean.UserInfo info = com.tortadex.lib_base.account.LoginManager.getInstance().getUserInfo();
            assertEquals(user.id, passport.tokens.get(info.getIdentity_token()));
            assertEquals(user.id, passport.tokens.get(info.getAs_api_token()));
            // The two tokens differ, but both resolve to the same user on the server.
            assertFalse(info.getAs_api_token().equals(info.getIdentity_token()));
            // Exactly one session exchange request for the login.
            assertEquals(1, requests("POST /tortadex/sessions"));

            // Gives the exchange an identity token the server doesn't know; afterwards
            // as_api_token must still be unset.
            info.setIdentity_token("unknown");
            info.setAs_api_token(null);
            com.tortadex.lib_base.account.MyAccountListener.getInstance().exchangeToken(info, null);
            settle();
            assertNull(com.tortadex.lib_base.account.LoginManager.getInstance().getUserInfo().getAs_api_token());
        } finally {
            // Torn down in finally so its listeners don't react to later tests' logins.
            home.pause().stop().destroy(); // the home leaves the account listeners
            com.tortadex.lib_base.account.LoginManager.getInstance().clearUserInfo();
        }
    }

    /** The region answer (GET /api/iso-code) picks the CN form and is cached 12 h; an older cache is asked again. */
    @Test
    public void regionRoutingAndItsCache() throws Exception {
        // The server answers CN to the region request.
        passport.isoCode = "CN";
        List<String> replies = new ArrayList<>();
        AccountLoginActivity login = openLogin(replies);
        assertEquals(1, requests("GET /base/passport/v1/api/iso-code"));
        assertNotNull(shown(login).findViewById(R.id.tv_get)); // CN: phone + SMS code form
        // The answer is stored as the cached region, read back through getCacheData.
        assertEquals("CN", com.pelnemex.account.utils.AccountLocalUtilsKt.getCacheData(main).iso_code);
        login.finish();
        settle();

        openLogin(replies); // within 12 h: no new region request
        assertEquals(1, requests("GET /base/passport/v1/api/iso-code"));

        com.pelnemex.account.bean.LocalRegionInfo old = com.pelnemex.account.utils.AccountLocalUtilsKt.getCacheData(main);
        // 13 h old, past the 12 h window, so the next login asks the server again, which now
        // answers US.
        old.cacheTime = System.currentTimeMillis() - 13L * 3600 * 1000;
        // Written back as fastjson under the same preferences key the app reads.
        com.pelnemex.common.SpUtils.putString(main, com.pelnemex.account.utils.AccountLocalUtilsKt.SP_DATA_KEY,
                com.alibaba.fastjson.JSON.toJSONString(old));
        passport.isoCode = "US";
        AccountLoginActivity overseas = openLogin(replies);
        assertEquals(2, requests("GET /base/passport/v1/api/iso-code"));
        assertNotNull(shown(overseas).findViewById(R.id.rv_login)); // overseas: account + password form
    }

    /** Phone + password login; a wrong password and an empty field are refused with their messages. */
    @Test
    public void passwordLoginWrongPasswordAndEmptyField() throws Exception {
        // A phone-only user with dial code 86 and no e-mail.
        PassportApi.User user = passport.addUser("", "13800138000", "86", "secret1");
        List<String> replies = new ArrayList<>();
        AccountLoginActivity login = openLogin(replies);
        View form = shown(login);
        click(form, R.id.iv_check_box);
        type(form, R.id.et_account, "13800138000");
        click(form, R.id.tv_login);
        assertEquals(text(R.string.account_password_empty), toast());
        // The server's call count before the wrong-password attempt, used to show that the attempt
        // adds exactly one call.
        int sent = passport.calls.size();

        type(form, R.id.et_password, "wrong11");
        click(form, R.id.tv_login);
        // The phone and password login sends type 2.
        assertEquals("2", lastCall().get("type"));
        assertEquals(text(R.string.account_password_error), toast());
        assertEquals(sent + 1, passport.calls.size());
        // A failed login sends nothing back to Dart.
        assertTrue(replies.isEmpty());

        type(form, R.id.et_password, "secret1");
        click(form, R.id.tv_login);
        assertEquals(1, replies.size());
        // substring(8) drops the "success:" prefix.
        assertEquals("13800138000", new JSONObject(replies.get(0).substring(8)).getString("phoneNumber"));
        assertEquals(user.id, String.valueOf(new JSONObject(replies.get(0).substring(8)).getLong("uid")));
    }

    /** Phone + SMS code: the captcha request starts the 60 s countdown; a wrong code is refused; the right one logs in. */
    @Test
    public void smsCodeLoginWithCountdown() throws Exception {
        passport.isoCode = "CN";
        List<String> replies = new ArrayList<>();
        AccountLoginActivity login = openLogin(replies);
        View form = shown(login);
        type(form, R.id.et_phone, "13900139000");
        click(form, R.id.tv_get);
        // The captcha is requested for the login scene.
        assertEquals("login", lastCall().get("scene"));
        // The server keeps codes under "scene|phone".
        String code = passport.captchas.get("login|13900139000");
        assertNotNull(code);
        TextView get = form.findViewById(R.id.tv_get);
        assertFalse(get.isEnabled());
        // While counting down, the button is disabled and its text ends in seconds.
        assertTrue(get.getText().toString().endsWith("s"));

        click(form, R.id.iv_check_box);
        // Picks a six-digit code that differs from the one issued.
        type(form, R.id.et_captcha, code.equals("000000") ? "111111" : "000000");
        click(form, R.id.tv_login);
        assertEquals(text(R.string.account_captcha_error), toast());
        type(form, R.id.et_captcha, code);
        click(form, R.id.tv_login);
        // The SMS code login sends type 1.
        assertEquals("1", lastCall().get("type"));
        assertEquals(1, replies.size());
        assertEquals("13900139000", new JSONObject(replies.get(0).substring(8)).getString("phoneNumber"));
        // The phone had no account before; signing in with the code created one.
        assertNotNull(passport.userByPhone("13900139000"));
    }

    /** Register by e-mail from the login screen's link (agreement checkbox first); the same e-mail again is refused. */
    @Test
    public void registerByEmail() throws Exception {
        AccountLoginActivity login = openLogin(new ArrayList<>());
        click(shown(login), R.id.ll_register);
        Activity register = launchNext(com.pelnemex.account.ui.activity.AccountRegisterActivity.class);
        settle();
        View form = shown(register);
        type(form, R.id.et_email, "bob@mail.example");
        type(form, R.id.et_password, "hunter22");
        // The register button and checkbox are looked up in the whole window, not only in the form
        // fragment.
        click(register.getWindow().getDecorView(), R.id.tv_register);
        // Nothing reaches the server while the agreement is unticked.
        assertNull(passport.userByEmail("bob@mail.example")); // agreement not ticked
        // Waits 600 ms so the next taps fall outside the 500 ms fast-click guard seen in the
        // DingTalk test.
        Thread.sleep(600);
        click(register.getWindow().getDecorView(), R.id.iv_check_box);
        click(register.getWindow().getDecorView(), R.id.tv_register);
        PassportApi.User bob = passport.userByEmail("bob@mail.example");
        assertNotNull(bob);
        assertEquals("hunter22", bob.password);
        assertEquals(text(R.string.account_register_success), toast());

        assertTrue(register.isFinishing());

        Thread.sleep(600);
        // The second screen is started straight from the main activity instead of through the
        // login link.
        com.pelnemex.account.ui.activity.AccountRegisterActivity.Companion.start(main, "", false);
        Activity again = launchNext(com.pelnemex.account.ui.activity.AccountRegisterActivity.class);
        settle();
        type(shown(again), R.id.et_email, "bob@mail.example");
        type(shown(again), R.id.et_password, "other333");
        click(again.getWindow().getDecorView(), R.id.iv_check_box);
        click(again.getWindow().getDecorView(), R.id.tv_register);
        // A taken e-mail shows the already-registered message and leaves the first password in
        // place.
        assertEquals(text(R.string.account_error_has_registered), toast());
        assertEquals("hunter22", passport.userByEmail("bob@mail.example").password);
    }

    /** Reset the password by an e-mail code from the login screen's link; Dart's pending login gets the account. */
    @Test
    public void resetPasswordByEmailCode() throws Exception {
        PassportApi.User user = passport.addUser("cid@mail.example", "", "", "oldpass1");
        List<String> replies = new ArrayList<>();
        AccountLoginActivity login = openLogin(replies);
        click(shown(login), R.id.tv_reset_psd);
        Activity reset = launchNext(com.pelnemex.account.ui.activity.AccountResetPwdActivity.class);
        settle();
        View form = shown(reset);
        type(form, R.id.et_email, "cid@mail.example");
        // Requests an e-mail code, which the server stores under the resetpwd scene.
        click(form, R.id.tv_email_get);
        String code = passport.captchas.get("resetpwd|cid@mail.example");
        assertNotNull(code);
        type(form, R.id.et_email_captcha, code);
        click(form, R.id.tv_submit);
        // Submitting the code without a new password is refused before anything changes.
        assertEquals(text(R.string.account_password_empty), toast());
        type(form, R.id.et_password, "newpass2");
        click(form, R.id.tv_submit);
        assertEquals("newpass2", user.password);
        assertEquals(text(R.string.account_change_password_success), toast());
        // The reset also answers the Dart login that was pending when the login screen opened.
        assertEquals(1, replies.size());
        assertTrue(reset.isFinishing());
    }

    /** The reset and register screens, recreated (the phone turned), keep one phone and one e-mail form. */
    @Test
    public void recreatedResetAndRegisterScreensKeepOneFormOfEach() throws Exception {
        AccountLoginActivity login = openLogin(new ArrayList<>());
        List<Integer> forms = new ArrayList<>();
        for (int id : new int[] {R.id.tv_reset_psd, R.id.ll_register}) {
            click(shown(login), id);
            // The cast lets one loop launch either screen class.
            launchNext((Class<? extends Activity>) (id == R.id.ll_register ? com.pelnemex.account.ui.activity.AccountRegisterActivity.class
                    : com.pelnemex.account.ui.activity.AccountResetPwdActivity.class));
            settle();
            // recreate() rebuilds the activity as after a rotation; restored fragments must not be
            // added again on top of them.
            lastController.recreate();
            settle();
            // Counts every fragment the manager holds after recreation, expecting two per screen.
            forms.add(((androidx.fragment.app.FragmentActivity) lastController.get()).getSupportFragmentManager().getFragments().size());
        }
        assertEquals(List.of(2, 2), forms);
    }

    /** Bind an e-mail with the account's Bearer token, also after the screen is recreated; a wrong token is refused. */
    @Test
    public void bindEmailWithBearerToken() throws Exception {
        PassportApi.User user = passport.addUser("", "13700137000", "86", "secret1");
        // A token the server does not accept: the bind is refused, the e-mail stays empty and the
        // screen stays open.
        com.pelnemex.account.ui.activity.AccountBinderActivity.Companion.start(main, user.id, "not-a-token", true);
        Activity bad = launchNext(com.pelnemex.account.ui.activity.AccountBinderActivity.class);
        settle();
        type(shown(bad), R.id.et_email, "dan@mail.example");
        click(shown(bad), R.id.tv_submit);
        assertEquals("", user.email);
        assertFalse(bad.isFinishing());

        // A token the server issued for the same user, used for both recreated screens.
        String token = passport.tokenFor(user);
        // the phone form comes back when the phone is turned
        com.pelnemex.account.ui.activity.AccountBinderActivity.Companion.start(main, user.id, token, false);
        launchNext(com.pelnemex.account.ui.activity.AccountBinderActivity.class);
        lastController.recreate();
        settle();
        assertNotNull(shown(lastController.get()).findViewById(R.id.et_phone));
        // so does the e-mail form, and it still binds to the account
        com.pelnemex.account.ui.activity.AccountBinderActivity.Companion.start(main, user.id, token, true);
        launchNext(com.pelnemex.account.ui.activity.AccountBinderActivity.class);
        lastController.recreate();
        settle();
        Activity bind = lastController.get();
        type(shown(bind), R.id.et_email, "dan@mail.example");
        click(shown(bind), R.id.tv_submit);
        assertEquals("dan@mail.example", user.email);
        // substring(4) leaves only the path after a three-letter method and its space.
        assertEquals("/api/users/" + user.id + "/contactinfo", lastCall().get("_request").substring(4));
        assertTrue(bind.isFinishing());
    }

    /** module_main's unregister screen (route /main/unregister) deletes the signed-in account: agreement first, then the password the server asks for (-228); a wrong one is refused (-205). */
    @Test
    public void unregisterScreenAsksThePasswordAndDeletes() throws Exception {
        PassportApi.User user = passport.addUser("eve@mail.example", "", "", "secret1");
        // Signs in locally without the login screen: the saved JSON carries an identity token, the
        // server-issued api token and the user id.
        com.tortadex.lib_base.account.LoginManager.getInstance().saveUserInfo(com.tortadex.lib_base.account.bean.UserInfo.parse2Bean(
                "{\"identity_token\":\"id-" + user.id + "\",\"api_token\":\"" + passport.tokenFor(user) + "\",\"user\":{\"user_id\":\"" + user.id + "\"}}"), false);
        try {
            // Reflection on ARouter's internal class resets its static context field.
            java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication()); // ARouter keeps the application of its first init
            // Navigates by route path, so the test also checks that the route reaches
            // UnregisterActivity.
            com.tortadex.library_base.arouter.RouterInstance.go(com.tortadex.library_base.arouter.path.RouterActivityPath.Main.PAGER_UNREGISTER);
            Activity page = launchNext(com.tortadex.module_main.page.unregister.UnregisterActivity.class);
            View button = page.findViewById(com.melvovan.module_main.R.id.unregister_button);
            button.performClick();
            settle();
            assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog()); // agreement not ticked
            ((android.widget.CheckBox) page.findViewById(com.melvovan.module_main.R.id.agree_check_box)).setChecked(true);

            // A wrong password keeps the account and shows the password-error message.
            unregister(button, user.id, "wrong11");
            assertEquals(com.tortadex.lib_base.GlobalApplication.getAppContext().getString(com.melvovan.module_main.R.string.key_enter_password_error), toast());
            assertTrue(passport.users.containsKey(user.id));

            // The right password deletes the account and ends the local session.
            unregister(button, user.id, "secret1");
            assertEquals(com.tortadex.lib_base.GlobalApplication.getAppContext().getString(com.melvovan.module_main.R.string.key_unregister_succeed), toast());
            assertFalse(passport.users.containsKey(user.id));
            assertFalse(com.tortadex.lib_base.account.LoginManager.getInstance().isLogon());
        } finally {
            com.tortadex.lib_base.account.LoginManager.getInstance().clearUserInfo();
        }
    }

    /** Taps the screen's button and confirms (sent without a password); the server asks for it (-228), the dialog sends it. */
    private void unregister(View button, String userId, String password) throws Exception {
        // before marks where this round's calls start: call number before is the DELETE without a
        // password, and before + 1 is the one with it.
        int before = passport.calls.size();
        button.performClick();
        settle();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("DELETE /api/users/" + userId, passport.calls.get(before).get("_request"));
        assertNull(passport.calls.get(before).get("password"));
        // The latest dialog is the password prompt opened by the server's answer.
        android.app.AlertDialog ask = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        editIn(ask.getWindow().getDecorView()).setText(password);
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Exactly two calls per round.
        assertEquals(before + 2, passport.calls.size());
        assertEquals(password, lastCall().get("password"));
    }

    /**
     * Depth-first search for the first EditText in the view tree; returns null when there is none.
     */
    private static android.widget.EditText editIn(View v) {
        if (v instanceof android.widget.EditText) {
            return (android.widget.EditText) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.EditText e = editIn(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /** DingTalk sign-in (agreement first, fast-click guard): the DingTalk app returns to DDShareActivity, /api/login type 9 signs in. */
    @Test
    public void dingTalkLoginThroughDDShareActivity() throws Exception {
        android.content.pm.PackageInfo dingTalk = new android.content.pm.PackageInfo();
        dingTalk.packageName = "com.alibaba.android.rimet";
        // Installing the DingTalk package lets the login form offer DingTalk sign-in.
        shadowOf(main.getPackageManager()).installPackage(dingTalk);
        passport.isoCode = "CN";
        List<String> replies = new ArrayList<>();
        AccountLoginActivity login = openLogin(replies);
        View form = shown(login);
        click(form, R.id.iv_dingtalk);
        // Without the agreement, the tap shows the form's inline notice and starts nothing.
        assertEquals(View.VISIBLE, form.findViewById(R.id.ptv_toast).getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        Thread.sleep(600);
        click(form, R.id.iv_check_box);
        View dd = form.findViewById(R.id.iv_dingtalk);
        dd.performClick();
        dd.performClick(); // within 500 ms of the last tap: ignored
        // The second tap only shows the too-fast toast, while the first tap still leads to the
        // app's DDShareActivity.
        assertEquals(text(R.string.account_click_too_fast), toast());
        // Launching DDShareActivity plays the DingTalk app's return to this app.
        launchNext(com.pelnemex.tortadex.ddshare.DDShareActivity.class);
        settle();
        assertEquals("9", lastCall().get("type"));
        assertEquals("dingtalk", lastCall().get("provider"));
        assertEquals(1, replies.size());
        assertTrue(login.isFinishing());
    }

    /** WeChat sign-in (CN form): the icon needs the WeChat app; sendReq goes to it; its SendAuth answer to WXEntryActivity signs in with /api/login type 7 (a cancelled one does not). */
    @Test
    public void weChatLoginThroughWXEntryActivity() throws Exception {
        passport.isoCode = "CN";
        List<String> replies = new ArrayList<>();
        AccountLoginActivity login = openLogin(replies);
        assertEquals(View.GONE, shown(login).findViewById(R.id.iv_wechat).getVisibility()); // no WeChat app: no WeChat sign-in
        login.finish();
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(main.getPackageManager()).installPackage(weChat);
        login = openLogin(replies);
        View form = shown(login);
        click(form, R.id.iv_check_box);
        click(form, R.id.iv_wechat);
        Intent req = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the SDK's sendReq to WeChat
        assertEquals("com.tencent.mm", req.getComponent().getPackageName());
        // The request asks for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", req.getStringExtra("_wxapi_sendauth_req_scope"));

        int sent = passport.calls.size();
        // A cancelled answer must reach neither the server nor Dart.
        answerFromWeChat(com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals(sent, passport.calls.size());
        assertTrue(replies.isEmpty());

        answerFromWeChat(com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_OK, "weixin:wx_subject_1");
        assertEquals("7", lastCall().get("type"));
        assertEquals("weixin", lastCall().get("provider"));
        // The code from WeChat is forwarded unchanged.
        assertEquals("weixin:wx_subject_1", lastCall().get("code"));
        assertEquals(1, replies.size());
        // A server user is now linked to that WeChat identity.
        assertTrue(passport.users.values().stream().anyMatch(u -> u.identities.contains("weixin:wx_subject_1")));
        assertTrue(login.isFinishing());
    }

    /** What the WeChat app does after the user's choice: its SendAuth.Resp sent through the SDK's channel to the app's WXEntryActivity. */
    private void answerFromWeChat(int errCode, String code) throws InterruptedException {
        // Packs the response into a Bundle the way the SDK's channel carries it, addressed to this
        // app with its WeChat app id.
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        android.os.Bundle bundle = new android.os.Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        com.tencent.mm.opensdk.channel.MMessageActV2.Args args = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
        args.targetPkgName = main.getPackageName();
        args.content = "weixin://sendresp?appid=" + com.pelnemex.auth.util.Constant.WECHAT_APP_ID;
        args.bundle = bundle;
        // The wrapped context reports the WeChat package as sender, so the message appears to come
        // from the WeChat app.
        assertTrue(com.tencent.mm.opensdk.channel.MMessageActV2.send(new android.content.ContextWrapper(main.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args));
        // The message starts WXEntryActivity; launching it lets the app handle the answer.
        launchNext(com.pelnemex.tortadex.wxapi.WXEntryActivity.class);
        settle();
    }

    /** Twitter sign-in from the overseas third-party row (shown when the module enables it): /api/login type 12 with the session's token. */
    @Test
    public void twitterLoginFromTheThirdPartyRow() throws Exception {
        // Twitter is hidden by default, and the finally block hides it again.
        AccountApplication.getInstance().setTwitterVisible(true);
        try {
            List<String> replies = new ArrayList<>();
            AccountLoginActivity login = openLogin(replies);
            View form = shown(login);
            androidx.recyclerview.widget.RecyclerView row = form.findViewById(R.id.rv_login);
            // Measured and laid out by hand so the RecyclerView creates view holders that
            // findViewHolderForAdapterPosition can return.
            row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
            row.layout(0, 0, 1080, row.getMeasuredHeight());
            // With Twitter on, the row holds three items, Twitter at position 2.
            assertEquals(3, row.getAdapter().getItemCount());
            click(form, R.id.iv_check_box);
            row.findViewHolderForAdapterPosition(2).itemView.performClick();
            settle();
            assertEquals("12", lastCall().get("type"));
            assertEquals("7001", lastCall().get("user_id"));
            assertEquals(1, replies.size());
            assertEquals("tw_user", new JSONObject(replies.get(0).substring(8)).getString("nickName"));
        } finally {
            AccountApplication.getInstance().setTwitterVisible(false);
        }
    }

    /** QQ sign-in (CN form, shown when the module enables it and QQ is installed): QQ's openid and token, then the union id, sign in with /api/login type 5. */
    @Test
    public void qqLoginFromTheCnForm() throws Exception {
        AccountApplication.getInstance().setQqVisible(true);
        try {
            passport.isoCode = "CN";
            List<String> replies = new ArrayList<>();
            AccountLoginActivity login = openLogin(replies);
            assertEquals(View.GONE, shown(login).findViewById(R.id.iv_qq).getVisibility()); // no QQ app
            login.finish();
            // With the QQ package installed, the QQ icon shows.
            install("com.tencent.mobileqq");
            login = openLogin(replies);
            View form = shown(login);
            click(form, R.id.iv_check_box);
            click(form, R.id.iv_qq);
            // Tencent.signedInOpenId holds the openid of the last QQ sign-in, compared below with
            // what the server received.
            String openId = com.tencent.tauth.Tencent.signedInOpenId;
            assertEquals("5", lastCall().get("type"));
            assertEquals("qq", lastCall().get("provider"));
            // The manifest's QQ app id is sent as appid.
            assertEquals(String.valueOf(QQ_APP_ID), lastCall().get("appid"));
            assertEquals(openId, lastCall().get("openid"));
            // The union id is expected as "UID_" followed by the openid.
            assertEquals("UID_" + openId, lastCall().get("unionid"));
            assertEquals(1, replies.size());
            assertTrue(passport.users.values().stream().anyMatch(u -> u.identities.contains("qq:" + openId)));
            assertTrue(login.isFinishing());
        } finally {
            AccountApplication.getInstance().setQqVisible(false);
        }
    }

    /** The overseas form's third-party row (Google, Facebook[, Twitter]) laid out; the item at a position tapped. */
    private static void tapThirdParty(View form, int position) throws InterruptedException {
        androidx.recyclerview.widget.RecyclerView row = form.findViewById(R.id.rv_login);
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        // Position 0 is Google and 1 is Facebook; 2 is Twitter when it is enabled.
        row.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /** Google sign-in (overseas row): the SDK's sign-in screen is started for result; its answer (a cancel, then an account with an ID token) signs in with /api/login type 10. */
    @Test
    public void googleLoginThroughTheSignInResult() throws Exception {
        List<String> replies = new ArrayList<>();
        AccountLoginActivity login = openLogin(replies);
        View form = shown(login);
        click(form, R.id.iv_check_box);
        tapThirdParty(form, 0);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertNotNull(started);
        // Google's sign-in screen is started for result with request code 100.
        assertEquals(100, started.requestCode);

        int sent = passport.calls.size();
        // A cancelled result carries a SIGN_IN_CANCELLED status and must send nothing to the
        // server.
        Intent cancelled = new Intent().putExtra("googleSignInStatus",
                new com.google.android.gms.common.api.Status(com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_CANCELED, cancelled);
        settle();
        assertEquals(sent, passport.calls.size());

        // An account whose ID token is "google:g-subject-1", expiring an hour from now; the server
        // must receive that token as id_token.
        com.google.android.gms.auth.api.signin.GoogleSignInAccount account = com.google.android.gms.auth.api.signin.GoogleSignInAccount.zaa(
                "g-subject-1", "google:g-subject-1", "gina@mail.example", "Gina", "Gina", "", null,
                System.currentTimeMillis() / 1000 + 3600, "g-subject-1", new java.util.HashSet<>());
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        settle();
        assertEquals("10", lastCall().get("type"));
        assertEquals("google:g-subject-1", lastCall().get("id_token"));
        assertEquals(1, replies.size());
        assertTrue(login.isFinishing());
    }

    /** Facebook sign-in (overseas row): the SDK starts FacebookActivity for result; its LoginClient answer with an access token signs in with /api/login type 11. */
    @Test
    public void facebookLoginThroughTheLoginResult() throws Exception {
        List<String> replies = new ArrayList<>();
        AccountLoginActivity login = openLogin(replies);
        View form = shown(login);
        click(form, R.id.iv_check_box);
        tapThirdParty(form, 1);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertNotNull(started);
        // The Facebook SDK starts its own FacebookActivity for result; the login request it
        // carries is read back from the intent.
        assertEquals("com.facebook.FacebookActivity", started.intent.getComponent().getClassName());
        android.os.Bundle requestBundle = started.intent.getBundleExtra("com.facebook.LoginFragment:Request");
        // The class loader is set so the parcelable LoginClient.Request can be read from the
        // bundle.
        requestBundle.setClassLoader(com.facebook.login.LoginClient.Request.class.getClassLoader());
        com.facebook.login.LoginClient.Request request = requestBundle.getParcelable("request");
        assertTrue(request.getPermissions().contains("public_profile"));
        assertEquals("1234567890", request.getApplicationId()); // the manifest's app id, set up at start

        // An access token whose string is "facebook:fb-subject-1", issued for the request's app
        // and permissions; the server must receive this string as access_token.
        com.facebook.AccessToken token = new com.facebook.AccessToken("facebook:fb-subject-1", request.getApplicationId(), "fb-subject-1",
                request.getPermissions(), null, null, com.facebook.AccessTokenSource.WEB_VIEW, null, null, null, null);
        // The result goes under the key the SDK reads when FacebookActivity returns.
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result",
                com.facebook.login.LoginClient.Result.Companion.createTokenResult(request, token));
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, data);
        settle();
        assertEquals("11", lastCall().get("type"));
        assertEquals("facebook:fb-subject-1", lastCall().get("access_token"));
        assertEquals(1, replies.size());
        assertTrue(login.isFinishing());
    }

    /** One-key login (CN, after the privacy consent): the carrier token of the SIM's number signs in (type 24). */
    @Test
    public void oneKeyLoginAfterPrivacyConsent() throws Exception {
        java.util.Locale locale = java.util.Locale.getDefault();
        // Switches the default locale to China for this test and restores it in finally.
        java.util.Locale.setDefault(java.util.Locale.CHINA);
        try {
            android.telephony.TelephonyManager tm = main.getSystemService(android.telephony.TelephonyManager.class);
            // A SIM operator and line number, plus phone-state permissions, give the one-key login
            // a number to sign in.
            shadowOf(tm).setSimOperator("46000");
            shadowOf(tm).setLine1Number("13600136000");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                    android.Manifest.permission.READ_PHONE_NUMBERS);
            List<String> replies = call("wx_login", "login", null);
            settle();
            assertNotNull(launchNext(AccountLoginActivity.class)); // no consent yet: the SDK is not set up
            assertTrue(replies.isEmpty());

            // initAfterPermission from Dart is the privacy consent; after it, login signs in
            // without the login screen and sends type 24.
            call("tortaDex_flutter", "initAfterPermission", null);
            settle();
            replies = call("wx_login", "login", null);
            settle();
            assertEquals("24", lastCall().get("type"));
            assertEquals(1, replies.size());
            assertEquals("13600136000", new JSONObject(replies.get(0).substring(8)).getString("phoneNumber"));
        } finally {
            java.util.Locale.setDefault(locale);
        }
    }

    /** Pick a dial code: the picker filters by the search text and hands the choice back to the phone form. */
    @Test
    public void pickACountryDialCode() throws Exception {
        passport.isoCode = "CN";
        AccountLoginActivity login = openLogin(new ArrayList<>());
        View form = shown(login);
        // The dial-code row opens the country picker.
        click(form, R.id.ll_country_code);
        Activity picker = launchNext(com.pelnemex.account.ui.activity.AccountCountryAreaActivity.class);
        settle();
        type(picker.getWindow().getDecorView(), R.id.et_search, "+81");
        android.widget.ListView list = picker.findViewById(R.id.lv_country_code);
        // populateItems makes the ListView create its rows so performItemClick can act on row 0.
        shadowOf(list).populateItems();
        assertTrue(list.getAdapter().getCount() >= 1);
        shadowOf(list).performItemClick(0);
        settle();
        // The chosen code shows in the phone form and the picker closes.
        assertEquals("+81", ((TextView) form.findViewById(R.id.tv_country_code)).getText().toString());
        assertTrue(picker.isFinishing());
    }

    /** The terms link opens the policy page on its URL; login analytics reach the "LogRecord" bus; the module's visibility setting hides the third-party row. */
    @Test
    public void policyPageAnalyticsAndModuleConfiguration() throws Exception {
        List<Object> records = new ArrayList<>();
        // Collects every event posted under the LogRecord bus key.
        com.pelnemex.common.event.LiveEventBus.get().with("LogRecord").myObserveForever(records::add);
        // Hides overseas third-party login; finally sets it back to true.
        AccountApplication.getInstance().setAuthVisibleOverseas(false);
        try {
            AccountLoginActivity login = openLogin(new ArrayList<>());
            org.robolectric.android.controller.ActivityController<? extends Activity> loginController = lastController;
            View form = shown(login);
            // fl_third_login is gone while overseas third-party login is hidden.
            assertEquals(View.GONE, form.findViewById(R.id.fl_third_login).getVisibility());
            TextView policy = form.findViewById(R.id.tv_policy);
            android.text.Spanned spanned = (android.text.Spanned) policy.getText();
            android.text.style.ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), android.text.style.ClickableSpan.class);
            // The first clickable span in the policy text opens the terms page.
            spans[0].onClick(policy);
            Activity page = launchNext(com.pelnemex.account.ui.activity.AccountPolicyActivity.class);
            settle();
            android.webkit.WebView web = page.findViewById(R.id.fwv_webView);
            assertEquals(com.pelnemex.account.ui.fragment.AccountPolicyUtil.getLocalTerms(), shadowOf(web).getLastLoadedUrl());
            // Pausing the login screen is what makes it post its duration_login record.
            loginController.pause();
            settle();
            assertTrue(records.stream().anyMatch(r -> String.valueOf(r).contains("duration_login")));
        } finally {
            AccountApplication.getInstance().setAuthVisibleOverseas(true);
        }
    }

    /** A login's analytics reach the log service through the listener that the launcher's start registers; a new user's login is logged as new. */
    @Test
    public void loginAnalyticsReachTheLogService() throws Exception {
        java.lang.reflect.Field client = com.pelnemex.wxbehavior.LogRecordHelper.class.getDeclaredField("mLogClient");
        client.setAccessible(true);
        client.set(com.pelnemex.wxbehavior.LogRecordHelper.getInstance(), null); // it keeps an earlier test's server
        // Sets up the log client from Dart with store name 311; logs are later read back under
        // that name.
        call("wx_ali_cloud_log", "initAliCloudLog", java.util.Map.of("androidStoreName", "311"));
        passport.addUser("gus@mail.example", "", "", "secret1");
        org.robolectric.android.controller.ActivityController<?> home =
                Robolectric.buildActivity(com.tortadex.module_main.page.main.MainActivity.class).setup(); // it exchanges the session
        View form = shown(openLogin(new ArrayList<>()));
        type(form, R.id.et_account, "gus@mail.example");
        type(form, R.id.et_password, "secret1");
        click(form, R.id.iv_check_box);
        click(form, R.id.tv_login);
        // Polls up to 20 settle rounds until the click_login log reaches the server.
        for (int i = 0; i < 20 && server.log.logs("wx-user-behavior", "311").stream().noneMatch(l -> l.has("click_login")); i++) {
            settle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the success log is held 1 s
        for (int i = 0; i < 20 && server.log.logs("wx-user-behavior", "311").stream().noneMatch(l -> l.has("loginSuccessfully")); i++) {
            settle();
        }
        // Torn down before the assertions so its listeners and the saved login don't carry into
        // later tests.
        home.pause().stop().destroy();
        com.tortadex.lib_base.account.LoginManager.getInstance().clearUserInfo();
        List<JSONObject> logs = server.log.logs("wx-user-behavior", "311");
        // Passing logs.toString() as the message prints every received log when the assertion
        // fails.
        assertTrue(logs.toString(), logs.stream().anyMatch(l -> l.has("click_login") && l.has("__loginMethod__")));
        // the user's first session exchange answers is_new 1, and the success log carries it
        assertTrue(logs.toString(), logs.stream().anyMatch(l -> l.has("loginSuccessfully") && "1".equals(l.optString("__isNew__"))));
    }

    /** Sign-up opens when the region comes from the 12 h cache and no country was set in this process. */
    @Test
    public void registerOpensOnTheCachedRegion() throws Exception {
        com.pelnemex.account.bean.LocalRegionInfo region = new com.pelnemex.account.bean.LocalRegionInfo();
        region.iso_code = "US";
        // A cache written just now lies inside the 12 h window.
        region.cacheTime = System.currentTimeMillis();
        com.pelnemex.common.SpUtils.putString(main, com.pelnemex.account.utils.AccountLocalUtilsKt.SP_DATA_KEY,
                com.alibaba.fastjson.JSON.toJSONString(region));
        com.pelnemex.account.ui.helper.CountryCodeHelper.setLastCountry(null); // as in a new process
        AccountLoginActivity login = openLogin(new ArrayList<>());
        // No region request: the cached region is used.
        assertEquals(0, requests("GET /base/passport/v1/api/iso-code"));
        click(shown(login), R.id.ll_register);
        Activity register = launchNext(com.pelnemex.account.ui.activity.AccountRegisterActivity.class);
        settle();
        // With the cached US region and no country set, the sign-up screen is expected to show
        // "China".
        assertEquals("China", ((TextView) shown(register).findViewById(R.id.tv_country)).getText().toString());
    }
}
