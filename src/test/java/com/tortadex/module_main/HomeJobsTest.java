/*
 * Robolectric tests that drive the main module's home activity the way a route caller opens it.
 * Each test first starts a stub server and the app's launcher activity, then points the router at
 * this test's application. The router's start intent is then replayed into a fresh home. The tests
 * check tab switching, receiver release, the task limit dialog, the preference prompt, the user
 * tab layout and double-back exit. Opened homes go into a static list, so that stop can destroy
 * them before it clears the login and VIP singletons and stops the server. settle pumps the main
 * looper between short sleeps, so that posted work lands before assertions.
 */
package com.tortadex.module_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.startup.InitializationProvider;

import com.melvovan.module_main.R;
import com.pelnemex.common.event.LiveEventBus;
import com.pelnemex.tortadex.MainActivity;
import com.pelnemex.permission.ui.PermissionsActivity;
import org.robolectric.shadows.ShadowActivity;
import com.pelnemex.tortadex.ui.activity.SettingActivity;
import com.pelnemex.tortadex.ui.receiver.NetBroadcastReceiver;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.lib_base.account.bean.User;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.tortadex.lib_base.account.bean.VipInfo;
import com.tortadex.lib_base.dialog.PrivilegeDialog;
import com.tortadex.library_base.arouter.RouterInstance;
import com.tortadex.library_base.event.FragmentMessageEvent;
import com.tortadex.module_topup.page.vip.VIPActivity;
import com.tortadex.module_main.page.userperference.UserPerferenceActivity;
import com.pelnemex.tortadex.util.UserPreferenceUtil;

import host.ShadowRouteClasses;
import host.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The native home of module_main (/main/mainPage) with its three tabs, run from the started app. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alibaba.android.arouter.utils", shadows = ShadowRouteClasses.class)
public class HomeJobsTest {
    /**
     * Started before each test and stopped last in stop.
     */
    private StubServer server;
    /** Homes opened by the test; destroyed after it, so that the (static) event buses forget them. */
    private static final java.util.List<ActivityController<?>> homes = new java.util.ArrayList<>();

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        // setup runs create, start and resume, so the app is launched as a user would launch it;
        // the instance itself is not kept.
        Robolectric.buildActivity(MainActivity.class).setup().get();
        // Creates the androidx startup provider so that its initializers run against this test's
        // application.
        Robolectric.setupContentProvider(InitializationProvider.class);
        // ARouter keeps the application of its first init (static); routes start from this test's
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        // The null target writes the static field.
        context.set(null, RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        // Each home is taken through pause, stop and destroy so that it unregisters from the
        // static buses before the next test; clearing the list keeps the next test from destroying
        // them again.
        for (ActivityController<?> home : homes) {
            home.pause().stop().destroy();
        }
        homes.clear();
        // Both managers are reached through getInstance and outlive the test unless cleared;
        // observers are dropped first so that clearing the user afterwards reaches none of the
        // destroyed homes.
        LoginManager.getInstance().deleteObservers();
        LoginManager.getInstance().clearUserInfo();
        VipManager.getInstance().clearVipInfo();
        server.stop();
    }

    /**
     * Twenty rounds of idle plus a 30 ms sleep give about 600 ms of wall time, so that work
     * finishing on other threads can post back to the main looper and run on a later idle.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    /** The last activity of this class that the app started (ARouter starts from the application). */
    private static Intent started(Class<?> type) {
        // Drains every start recorded on the application and keeps the last one whose component
        // matches. Non-matching intents are consumed too, so a later call sees only newer starts;
        // it returns null when none match, and intents without a component are skipped.
        Intent found = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        return found;
    }

    /** Opens the home as a route caller does. */
    private static com.tortadex.module_main.page.main.MainActivity openHome() throws Exception {
        // Fails the test when no home start was recorded, for example when the route did not
        // resolve.
        Intent routed = started(com.tortadex.module_main.page.main.MainActivity.class);
        assertNotNull(routed);
        ActivityController<com.tortadex.module_main.page.main.MainActivity> controller =
                Robolectric.buildActivity(com.tortadex.module_main.page.main.MainActivity.class, routed);
        // Registered before setup, so stop destroys the home even if setup or settle throws.
        homes.add(controller);
        com.tortadex.module_main.page.main.MainActivity home = controller.setup().get();
        settle();
        return home;
    }

    private static com.tortadex.module_main.page.main.MainActivity routeHome() throws Exception {
        // The route start is recorded on the application and is read back by openHome.
        RouterInstance.go("/main/mainPage");
        return openHome();
    }

    /** A signed-in user, as the login job leaves it. */
    private static void signIn(String userId, String nickname) {
        UserInfo user = new UserInfo();
        user.setAs_api_token("tok-" + userId);
        User account = new User();
        account.setUser_id(userId);
        account.setNickname(nickname);
        user.setUser(account);
        // Only the api token, user id and nickname are filled; the rest of the user stays at its
        // defaults.
        LoginManager.getInstance().saveUserInfo(user, false);
    }

    /** The tab fragment shown under tag "0", "1" or "2"; null when another tab is shown. */
    private static Fragment shown(FragmentManager fm, int tab) {
        // Tabs are tagged with their index as text; a fragment that exists but is hidden or not
        // added counts as not shown.
        Fragment fragment = fm.findFragmentByTag(String.valueOf(tab));
        return fragment != null && fragment.isAdded() && !fragment.isHidden() ? fragment : null;
    }

    @Test
    public void logOutOpensTheHomeOnTheCreateTabAndTheTabsSwitch() throws Exception {
        UserInfo user = new UserInfo();
        user.setAs_api_token("tok-h");
        user.setApi_token("tok-h");
        User account = new User();
        account.setUser_id("id-h");
        user.setUser(account);
        // Both tokens are set, so the log-out below has a signed-in user to remove.
        LoginManager.getInstance().saveUserInfo(user, false);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(com.pelnemex.tortadex.R.id.tv_log_out).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        com.tortadex.module_main.page.main.MainActivity home = openHome();
        // the start asks for the storage permissions (request 9800)
        ShadowActivity.IntentForResult permissions = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(PermissionsActivity.class.getName(), permissions.intent.getComponent().getClassName());
        assertEquals(9800, permissions.requestCode);
        FragmentManager fm = home.getSupportFragmentManager();
        // After log-out the home lands on tab 0 with its tab button selected.
        assertNotNull(shown(fm, 0));
        assertEquals("CreativeFragment", shown(fm, 0).getClass().getSimpleName());
        assertTrue(home.findViewById(R.id.main_tab_creative).isSelected());

        home.findViewById(R.id.main_tab_works).performClick();
        settle();
        assertEquals("WorksFragment", shown(fm, 1).getClass().getSimpleName());
        assertEquals(null, shown(fm, 0));
        assertTrue(home.findViewById(R.id.main_tab_works).isSelected());

        // the works page's "Go to Create" link sends the home back to tab 0 (FragmentMessageEvent)
        TextView blank = shown(fm, 1).getView().findViewById(com.pelnemex.tortadex.R.id.tv_blank_product);
        ((Spanned) blank.getText()).getSpans(0, blank.length(), ClickableSpan.class)[0].onClick(blank);
        settle();
        assertEquals("CreativeFragment", shown(fm, 0).getClass().getSimpleName());
        assertEquals(null, shown(fm, 1));

        // Posting index 2 switches tabs the same way the works link does with index 0.
        EventBus.getDefault().post(new FragmentMessageEvent(2, null));
        settle();
        assertEquals("UserFragment", shown(fm, 2).getClass().getSimpleName());
        assertEquals(null, shown(fm, 0));
        // The create button loses its selection once another tab is shown.
        assertFalse(home.findViewById(R.id.main_tab_creative).isSelected());
    }

    /** A home that is closed stops listening for connectivity changes. */
    @Test
    public void aClosedHomeReleasesItsConnectivityReceiver() throws Exception {
        routeHome();
        // Counted after the home is open, so the count includes that home's receiver.
        long listening = netReceivers();
        // Removed from homes here so that stop does not destroy it a second time.
        homes.remove(homes.size() - 1).pause().stop().destroy();
        assertEquals(listening - 1, netReceivers());
    }

    private static long netReceivers() {
        // Counts rather than tests presence, so other components holding their own
        // NetBroadcastReceiver do not change the outcome.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.getBroadcastReceiver() instanceof NetBroadcastReceiver).count();
    }

    @Test
    public void taskLimitDialogLeadsToTheVipPage() throws Exception {
        VipInfo vip = new VipInfo();
        // The limit of 3 is saved before the home opens; the dialog title is expected to carry
        // that number.
        vip.setTask_limit_num(3);
        VipManager.getInstance().saveVipInfo(vip, false);
        com.tortadex.module_main.page.main.MainActivity home = routeHome();

        // The posted value is an empty string; only the key triggers the dialog.
        LiveEventBus.get().with("key_task_limit_dialog", String.class).postValue("");
        settle();
        PrivilegeDialog dialog = (PrivilegeDialog) home.getSupportFragmentManager().findFragmentByTag("PrivilegeDialog");
        assertNotNull(dialog);
        assertTrue(((TextView) dialog.getView().findViewById(R.id.tv_privilege_title)).getText().toString().contains("3"));

        // Tapping the become-VIP button should start the VIP page tagged with its source and
        // dismiss the dialog.
        dialog.getView().findViewById(R.id.tv_be_vip).performClick();
        settle();
        Intent vipPage = started(VIPActivity.class);
        assertEquals(VIPActivity.class.getName(), vipPage.getComponent().getClassName());
        assertNotNull(vipPage);
        assertEquals("raiseMultiTaskLimit", vipPage.getStringExtra("fromPage"));
        assertEquals(null, home.getSupportFragmentManager().findFragmentByTag("PrivilegeDialog"));
    }

    @Test
    public void theUserTabAsksALoggedInUserForPreferencesUntilAnswered() throws Exception {
        // The nickname is left null; only the signed-in state matters for the prompt.
        signIn("id-p", null);
        com.tortadex.module_main.page.main.MainActivity home = routeHome();
        // No component is named after Object, so this only drains the starts made while the home
        // opened. The check below then sees only what the tab click started.
        started(Object.class);

        home.findViewById(R.id.main_tab_user).performClick();
        settle();
        assertNotNull(started(UserPerferenceActivity.class));

        // Once a preference is saved, leaving the user tab and returning to it must start no
        // preference page.
        UserPreferenceUtil.savePreference("0", new java.util.ArrayList<>());
        home.findViewById(R.id.main_tab_creative).performClick();
        home.findViewById(R.id.main_tab_user).performClick();
        settle();
        assertEquals(null, started(UserPerferenceActivity.class));
    }

    @Test
    public void theUserTabShowsTheNameBesideTheAvatar() throws Exception {
        signIn("id-n", "Ann");
        com.tortadex.module_main.page.main.MainActivity home = routeHome();
        home.findViewById(R.id.main_tab_user).performClick();
        settle();

        android.view.View tab = shown(home.getSupportFragmentManager(), 2).getView();
        TextView name = tab.findViewById(com.pelnemex.tortadex.R.id.nickname_text);
        android.view.View avatar = tab.findViewById(com.pelnemex.tortadex.R.id.avatar_image);
        assertEquals("Ann", name.getText().toString());
        int[] nameAt = new int[2];
        int[] avatarAt = new int[2];
        name.getLocationInWindow(nameAt);
        avatar.getLocationInWindow(avatarAt);
        // Requiring a positive width shows that layout ran; with zero sizes the position check
        // below would pass trivially.
        assertTrue(avatar.getWidth() > 0 && name.isShown());
        // The name's left edge must be at or past the avatar's right edge, e.g. avatar at x=16
        // with width 48 needs the name at x≥64.
        assertTrue(nameAt[0] >= avatarAt[0] + avatar.getWidth());
    }

    @Test
    public void backExitsOnlyOnTwoPressesWithinTwoSeconds() throws Exception {
        com.tortadex.module_main.page.main.MainActivity home = routeHome();

        // The first press only shows the exit toast and leaves the activity running.
        home.onBackPressed();
        assertEquals(home.getString(R.string.press_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // the window is measured on the wall clock (System.currentTimeMillis)
        Thread.sleep(2100);
        home.onBackPressed();
        assertFalse(home.isFinishing());

        // This press comes within the window of the previous one, so the home finishes.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
