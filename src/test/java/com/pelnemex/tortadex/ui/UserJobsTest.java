/*
 * Drives the user tab of the home screen under Robolectric against a local stub server. The tests
 * check what the tab shows when logged out and when signed in, which screens its entries start,
 * how coupon loading behaves, and the QQ group entry. Each test opens the tab, either by its route
 * in a bare FragmentActivity or through the real main activity. It signs a user in by writing
 * tokens into the static LoginManager, then replays a pause and resume so the tab can refresh.
 * settle() follows each step so that answers produced on background threads are handled on the
 * main looper before any assertion.
 */
package com.pelnemex.tortadex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.startup.InitializationProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnemex.account.ui.activity.AccountLoginActivity;
import com.pelnemex.tortadex.MainActivity;
import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.ui.activity.AboutUsActivity;
import com.pelnemex.tortadex.ui.activity.FeedbackActivity;
import com.pelnemex.tortadex.ui.activity.MyPrivilegeActivity;
import com.pelnemex.tortadex.ui.activity.SettingActivity;
import com.pelnemex.tortadex.ui.fragment.UserFragment;
import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.lib_base.account.bean.User;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.tortadex.module_topup.page.coupon_list_mine.activity.MineCouponListActivity;
import com.tortadex.module_topup.page.topup.TopupActivity;

import host.PassportApi;
import host.ShadowRouteClasses;
import host.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The user tab of the native home (/tortadex/userPage), against the stub passport and content API. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alibaba.android.arouter.utils", shadows = ShadowRouteClasses.class)
public class UserJobsTest {
    /**
     * A new stub passport and coin/coupon backend for each test, stopped in stop().
     */
    private StubServer server;
    /**
     * Controller of the activity hosting the tab; it stays null when a test fails before opening
     * one, which is why stop() checks it.
     */
    private ActivityController<FragmentActivity> home;
    private UserFragment tab;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        // Sets up the app's launch activity once before any tab is built; its controller is not
        // kept, so stop() never tears it down.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the androidx.startup initializers registered under InitializationProvider, as a
        // real app launch would.
        Robolectric.setupContentProvider(InitializationProvider.class);
        // ARouter keeps the first test's application between tests of one JVM: give it this one
        for (String cls : new String[]{"com.alibaba.android.arouter.launcher._ARouter",
                "com.alibaba.android.arouter.core.LogisticsCenter"}) {
            // mContext is read from both classes by name; a rename in the library makes
            // getDeclaredField throw and fails every test here.
            Field context = Class.forName(cls).getDeclaredField("mContext");
            context.setAccessible(true);
            // The null target works because the field is static; setAccessible lifts its private
            // access first.
            context.set(null, RuntimeEnvironment.getApplication());
        }
        // The managers are singletons shared across tests, so a login or VIP state left by an
        // earlier test is wiped; tests that need a user sign in afterwards.
        LoginManager.getInstance().clearUserInfo();
        VipManager.getInstance().clearVipInfo();
    }

    @After
    public void stop() {
        if (home != null) {
            home.pause().stop().destroy(); // the tab leaves the (static) managers' observers
        }
        server.stop();
    }

    /**
     * Thirty rounds of idling the main looper with 40 ms sleeps give background answers about 1.2
     * seconds to arrive; anything slower is missed by the following assertion.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
    }

    /** The tab as the native home makes it (by its route) in a host activity. */
    private void openTab() throws InterruptedException {
        Fragment fragment = (Fragment) ARouter.getInstance().build("/tortadex/userPage").navigation();
        home = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow makes the fragment's view exist at once, which view(id) relies on through
        // tab.getView().
        home.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        tab = (UserFragment) fragment;
        settle(); // the binding sets its click listeners on the next frame
    }

    /** A passport account signed in; its tokens as the login leaves them in LoginManager. */
    private PassportApi.User signIn(String nickname) {
        PassportApi.User account = server.passport.addUser(nickname + "@mail.example", "", "", "secret1");
        String token = server.passport.tokenFor(account);
        UserInfo info = new UserInfo();
        // One token serves as both identity and API token, so the tab is accepted whichever of the
        // two it sends.
        info.setIdentity_token(token);
        info.setAs_api_token(token);
        User user = new User();
        user.setUser_id(account.id);
        user.setNickname(nickname);
        info.setUser(user);
        // Passing true tells LoginManager's observers, as the login screen does; the tests still
        // pause and resume the host afterwards.
        LoginManager.getInstance().saveUserInfo(info, true);
        return account;
    }

    private View view(int id) {
        return tab.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Each call consumes the next started activity of the host, so a click that starts nothing
     * returns null even after earlier clicks started screens.
     */
    private Intent click(int id) {
        view(id).performClick();
        return shadowOf(home.get()).getNextStartedActivity();
    }

    /** The home switches to another tab and back. */
    private void showAgain() throws InterruptedException {
        // Hiding and showing in two separate commits sends the tab through a hidden state and
        // back; the coin count is asserted only after this.
        home.get().getSupportFragmentManager().beginTransaction().hide(tab).commitNow();
        home.get().getSupportFragmentManager().beginTransaction().show(tab).commitNow();
        settle();
    }

    @Test
    public void userTabLogsInShowsCoinsAndCouponsAndOpensItsEntries() throws Exception {
        openTab();
        assertEquals(View.VISIBLE, view(R.id.login_prompt_view).getVisibility());
        assertEquals(AccountLoginActivity.class.getName(), click(R.id.tv_click_login).getComponent().getClassName());

        // the user signs in on the login screen and comes back to the tab
        PassportApi.User account = signIn("Ann");
        server.coins.account(account.id).mvCoin = 120;
        // The expiry is in seconds, now plus 86400, so the coupon is still valid for a day and
        // counts as usable.
        server.coins.addCoupon(account.id, "C1", "20% off", "80", System.currentTimeMillis() / 1000 + 86400);
        // Pausing and resuming the host stands in for returning from the login screen.
        home.pause().resume();
        settle();
        assertEquals(View.GONE, view(R.id.login_prompt_view).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.coin_layout).getVisibility());
        assertEquals("Ann", text(R.id.nickname_text));
        assertEquals(tab.getString(R.string.amount_of_coupon_to_use, "1"), text(R.id.coupon_text));
        showAgain();
        assertEquals("120", text(R.id.coin_text));

        // Once signed in, the login text starts nothing.
        assertNull(click(R.id.tv_click_login));
        assertEquals(MyPrivilegeActivity.class.getName(), click(R.id.rl_privilege).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), click(R.id.rl_feedback).getComponent().getClassName());
        assertEquals(AboutUsActivity.class.getName(), click(R.id.rl_about_us).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), click(R.id.rl_setting).getComponent().getClassName());
        Intent share = click(R.id.rl_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT; its text is compared with the
        // share string resource.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(tab.getString(R.string.about_share_content), send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(click(R.id.ll_feedback_info).getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?"));

        view(R.id.tv_coupon).performClick();
        // The coupon and recharge entries start their screens through the application context, so
        // they are read from the application's shadow, not the host's.
        Intent coupons = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MineCouponListActivity.class.getName(), coupons.getComponent().getClassName());
        view(R.id.tv_recharge).performClick();
        Intent topup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopupActivity.class.getName(), topup.getComponent().getClassName());
        assertEquals("topUp", topup.getStringExtra("BuySourcePage"));

        // the log-upload switch: on lets behaviour logs through, off blocks them
        view(R.id.switch_log).performClick();
        assertFalse(WxBehaviorLog.getInstance().isBlock());
        view(R.id.switch_log).performClick();
        assertTrue(WxBehaviorLog.getInstance().isBlock());
    }

    /** In the native home, the tab's login opens the login screen; signed in there, the tab lists that user's coins and coupons. */
    @Test
    public void aLoginOnTheLoginScreenShowsThatUsersCoinsAndCoupons() throws Exception {
        // The account, its 70 coins and one coupon exist on the server before the home is built.
        PassportApi.User account = server.passport.addUser("cleo@mail.example", "", "", "secret1");
        server.coins.account(account.id).mvCoin = 70;
        server.coins.addCoupon(account.id, "C2", "10% off", "90", System.currentTimeMillis() / 1000 + 86400);
        // The main activity here is the module_main one; its controller is cast through a wildcard
        // to fit the field's type, unchecked.
        home = (ActivityController<FragmentActivity>) (ActivityController<?>) Robolectric.buildActivity(com.tortadex.module_main.page.main.MainActivity.class).setup();
        home.get().findViewById(R.id.main_tab_user).performClick();
        settle();
        // "2" is the tag under which the main activity adds the user tab; with another tag, tab is
        // null and text() throws.
        tab = (UserFragment) home.get().getSupportFragmentManager().findFragmentByTag("2");
        // The login screen is built from the very intent the login text started, so it gets that
        // intent's extras.
        ActivityController<AccountLoginActivity> login = Robolectric.buildActivity(AccountLoginActivity.class, click(R.id.tv_click_login)).setup();
        settle();
        // The visible fragment of the login screen holds the form; get() throws if none is
        // visible.
        View form = login.get().getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).findFirst().get().getView();
        ((TextView) form.findViewById(R.id.et_account)).setText("cleo@mail.example");
        ((TextView) form.findViewById(R.id.et_password)).setText("secret1");
        // The check box is ticked before login is pressed; the test clicks both in this order.
        form.findViewById(R.id.iv_check_box).performClick();
        form.findViewById(R.id.tv_login).performClick();
        settle();
        home.pause().resume();
        settle();
        assertEquals(tab.getString(R.string.amount_of_coupon_to_use, "1"), text(R.id.coupon_text));
        assertEquals("70", text(R.id.coin_text));
    }

    /** Logged out, the account entries stay hidden and no coupons are asked for; an empty or refused coupon list says so. */
    @Test
    public void accountEntriesNeedALoginAndCouponsFallBackToNone() throws Exception {
        openTab();
        home.pause().resume();
        settle();
        for (int id : new int[]{R.id.privilege_layout, R.id.recharge_layout, R.id.coupon_layout, R.id.coin_layout, R.id.login_info_layout}) {
            assertEquals(View.GONE, view(id).getVisibility());
        }
        // The request log is the failure message, so a failing run shows what was requested while
        // logged out.
        assertFalse(server.requests.toString(), server.requests.toString().contains("/users/coupons"));

        signIn("Bob"); // no usable coupon
        home.pause().resume();
        settle();
        assertEquals(tab.getString(R.string.no_more_coupon), text(R.id.coupon_text));

        LoginManager.getInstance().getUserInfo().setIdentity_token("expired"); // the server refuses the list
        ((TextView) view(R.id.coupon_text)).setText("");
        home.pause().resume();
        settle();
        assertEquals(tab.getString(R.string.no_more_coupon), text(R.id.coupon_text));
    }

    /** The user leaves the tab before the coupon list arrives: its late answer is dropped. */
    @Test
    public void aCouponListArrivingAfterTheTabIsGoneIsDropped() throws Exception {
        signIn("Dora");
        Fragment fragment = (Fragment) ARouter.getInstance().build("/tortadex/userPage").navigation();
        home = Robolectric.buildActivity(FragmentActivity.class).setup();
        home.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The fragment is removed in the same frame it was added, before settle() lets the coupon
        // answer arrive; the test passes only if that late answer causes no error.
        home.get().getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        settle();
        // The request must still have been sent, otherwise the late answer would never have been
        // exercised.
        assertTrue(server.requests.toString(), server.requests.toString().contains("/users/coupons"));
    }

    /** The QQ group needs a network and the QQ app; without either nothing opens and the user is told why. */
    @Test
    public void qqGroupNeedsANetworkAndQq() throws Exception {
        openTab();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network means offline, so the entry shows the no-network toast and starts
        // nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNull(click(R.id.ll_feedback_info));
        assertEquals(tab.getString(R.string.current_no_net), ShadowToast.getTextOfLatestToast());

        // A connected Wi-Fi network, so the next failure can only come from the missing QQ app.
        shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        // With checkActivities on, starting an intent that nothing resolves fails instead of being
        // recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // nothing handles QQ's link
        assertNull(click(R.id.ll_feedback_info));
        assertEquals(tab.getString(R.string.qq_not_exist), ShadowToast.getTextOfLatestToast());
    }
}
