/*
 * Exercises the works tab under Robolectric against a stub server. It checks how works are sorted
 * into its four lists by status, and covers a row's rename, share, download, priority purchase,
 * termination and renewal actions. A test seeds works, prices and coin balances in the server's
 * maps, logs in by writing tokens into the static LoginManager, and opens the tab by its route in
 * a bare FragmentActivity. It drives row actions through click(), which binds a row itself.
 * Outcomes are checked on the page lists, on the toasts and dialogs shown, and in the server's
 * stored state, after settle() lets the answers reach the main looper.
 */
package com.pelnemex.tortadex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnemex.common.business.api.AppConfig;
import com.pelnemex.tortadex.MainActivity;
import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.ui.fragment.WorksFragment;
import com.pelnemex.tortadex.ui.view.MyProductView;
import com.pelnemex.tortadex.viewmodel.livedata.ProductInfo;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.lib_base.account.bean.User;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.tortadex.module_main.page.download.DownloadVideoActivity;

import host.ShadowRouteClasses;
import host.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Manage my works: the works tab /tortadex/workPage of the native home, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alibaba.android.arouter.utils", shadows = ShadowRouteClasses.class)
public class WorksJobsTest {
    private StubServer server;
    /**
     * Host of the tab; never destroyed here, which is why stop() detaches LoginManager's
     * observers.
     */
    private FragmentActivity host;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        // Sets up the app's launch activity and the androidx.startup initializers before any tab
        // is built.
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.setupContentProvider(InitializationProvider.class);
        // LoginManager and VipManager are singletons, so a user or VIP state from an earlier test
        // is cleared.
        LoginManager.getInstance().clearUserInfo();
        VipManager.getInstance().clearVipInfo();
    }

    @After
    public void stop() {
        // Removes every observer of the static LoginManager, so a tab left from this test is not
        // told of logins in the next.
        LoginManager.getInstance().deleteObservers();
        server.stop();
    }

    /** Lets answers of the stub server (OkHttp threads) reach the main looper. */
    private static void settle() throws InterruptedException {
        // Thirty 40 ms rounds give about 1.2 seconds for answers from OkHttp threads to land;
        // later answers are missed.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
    }

    private static void logIn(String token) {
        // Without notify, only pages that read the login when they are created see it, so these
        // tests log in before opening the tab.
        logIn(token, false);
    }

    /** Logs a user in; notify tells the pages watching the login (as the login screen does). */
    private static void logIn(String token, boolean notify) {
        UserInfo user = new UserInfo();
        user.setAs_api_token(token);
        // One token is saved as both tokens; the user id is derived from it, so "tok-1" becomes
        // "id-tok-1".
        user.setApi_token(token);
        User account = new User();
        account.setUser_id("id-" + token);
        user.setUser(account);
        LoginManager.getInstance().saveUserInfo(user, notify);
    }

    /** A work of the content API, as its works list gives it. */
    private JSONObject work(String id, int order, int status, String title) throws Exception {
        // created_at grows with order, so a higher order is a newer work; status 2 reports 40
        // percent progress and others 100, each with one video entry.
        JSONObject work = new JSONObject().put("task_id", id).put("order_id", order).put("task_status", status)
                .put("title", title).put("cover_url", "").put("created_at", 1700000000L + order)
                .put("process", status == 2 ? 40 : 100).put("video_list", new JSONArray().put("360"));
        server.tasks.tasks.put(id, work);
        return work;
    }

    /** The works tab as the native home creates it (by its route), in a host activity. */
    private WorksFragment openWorks() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = (Fragment) ARouter.getInstance().build("/tortadex/workPage").navigation();
        // commitNow creates the fragment's view at once; settle() then lets the first works
        // request come back.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return (WorksFragment) fragment;
    }

    private static List<String> titles(MyProductView page) {
        List<String> titles = new ArrayList<>();
        for (ProductInfo product : page.getmProductList()) {
            titles.add(product.getTitle());
        }
        return titles;
    }

    /** Clicks a view of the page's row of the work (the row as the list's adapter binds it), which the row shows. */
    private void click(MyProductView page, String taskId, int viewId) throws Exception {
        List<ProductInfo> products = page.getmProductList();
        // The loop does not break, so with a duplicate task id the last matching row is used.
        int position = -1;
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).getTaskId().equals(taskId)) {
                position = i;
            }
        }
        // Fails when the work is not in that page's list.
        assertTrue(taskId + " listed", position >= 0);
        @SuppressWarnings({"rawtypes", "unchecked"})
        RecyclerView.Adapter adapter = page.getAdapter();
        // The holder is created and bound by hand with view type 0, so a row can be clicked
        // without the RecyclerView laying out its children.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(page, 0);
        adapter.bindViewHolder(holder, position);
        View target = holder.itemView.findViewById(viewId);
        // A hidden action would make a silent click, so its visibility is asserted first.
        assertEquals("the row offers the action", View.VISIBLE, target.getVisibility());
        target.performClick();
        settle();
    }

    private static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void confirm() throws Exception {
        // The positive button of the newest dialog; settle() lets the resulting request complete.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void worksAreListedByStatusRenamedTerminatedSharedMadeFirstAndDownloaded() throws Exception {
        // Statuses 1, 2 and 3 each land in one of finishedView, priorityView and failedView, while
        // makingView lists all three, highest order first.
        work("w1", 1, 1, "Draft");
        work("w2", 2, 2, "Party");
        work("w3", 3, 3, "Trip");
        // One priority offer of type "2" at 20 coins; with 50 coins the purchase leaves 50 − 20 =
        // 30.
        JSONArray tiers = new JSONArray().put(new JSONObject().put("type", "2").put("coin_price", 20));
        server.templates.servicePrices.put("priority_make_num", tiers);
        server.templates.coins.put("tok-1", 50);
        logIn("tok-1");
        WorksFragment works = openWorks();

        assertEquals(List.of("Trip", "Party", "Draft"), titles(works.makingView));
        assertEquals(List.of("Draft"), titles(works.finishedView));
        assertEquals(List.of("Party"), titles(works.priorityView));
        assertEquals(List.of("Trip"), titles(works.failedView));

        // rename: the typed title is stored by the server and listed
        click(works.failedView, "w3", R.id.iv_rename);
        // The rename dialog's input is found by walking its decor view.
        findEditText(latestDialog().getWindow().getDecorView()).setText("Holiday");
        confirm();
        assertEquals("Holiday", server.tasks.tasks.get("w3").getString("title"));
        assertEquals(List.of("Holiday"), titles(works.failedView));

        // share: a link to the video of the finished work
        click(works.failedView, "w3", R.id.tv_item_share);
        Intent chooser = shadowOf(host).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The expected share address depends on whether the distribution is mainland.
        String site = AppConfig.distribution().isMainland() ? "https://video-cn.example/v/" : "https://video.example/v/";
        assertEquals(site + "w3", shared.getStringExtra(Intent.EXTRA_TEXT));

        // download: the download page gets the work
        click(works.failedView, "w3", R.id.rl_item_download);
        Intent download = shadowOf(host).getNextStartedActivity();
        assertEquals(DownloadVideoActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("w3", ((ProductInfo) download.getParcelableExtra("product_info")).getTaskId());

        // priority: no priority makes left, so the offer is bought with coins and the work goes first
        click(works.priorityView, "w2", R.id.tv_item_priority);
        assertTrue(shadowOf(latestDialog()).getTitle().toString().contains("20"));
        confirm();
        // The purchase is recorded as token, service name and offer type.
        assertEquals(List.of("tok-1 priority_make_num 2"), server.templates.purchases);
        assertEquals(30, (int) server.templates.coins.get("tok-1"));
        assertEquals(1, server.tasks.tasks.get("w2").getInt("priority_make"));
        assertEquals(host.getString(R.string.priority_make_success_toast), ShadowToast.getTextOfLatestToast());

        // terminate: the work being made goes back to the drafts
        click(works.priorityView, "w2", R.id.tv_item_produce);
        // Termination puts w2 back to status 1, so finishedView then lists Party before Draft.
        assertEquals(1, server.tasks.tasks.get("w2").getInt("task_status"));
        assertEquals(host.getString(R.string.product_termination_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Party", "Draft"), titles(works.finishedView));
    }

    /**
     * Depth-first in child order; returns the first EditText found, or null when there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void loggedOutShowsTheLoginPromptAndNoWorksTheMakePrompt() throws Exception {
        // A work exists on the server, yet logged out the failed list stays empty.
        work("w1", 1, 3, "Trip");
        WorksFragment works = openWorks();
        host.findViewById(R.id.tv_tab_finish).performClick();
        settle();
        assertEquals(View.VISIBLE, host.findViewById(R.id.tv_blank_login).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.content_layout).getVisibility());
        assertTrue(works.failedView.getmProductList().isEmpty());

        // Works are cleared before the notified login, so the reload finds none and the tab falls
        // back to its first page with the make-a-work prompt.
        server.tasks.tasks.clear();
        logIn("tok-2", true);
        settle();
        assertEquals(0, works.pager.getCurrentItem());
        assertEquals(View.VISIBLE, host.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.tv_blank_product).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.tv_blank_login).getVisibility());
    }

    @Test
    public void expiredVideoIsRenewedInsteadOfDownloadedAndShortCoinsOrEmptyTitlesChangeNothing() throws Exception {
        // The stored work gets is_expired, so its download offers a renewal instead.
        work("w1", 1, 3, "Old trip").put("is_expired", 1);
        work("w2", 2, 2, "Party");
        server.templates.servicePrices.put("priority_make_num",
                new JSONArray().put(new JSONObject().put("type", "2").put("coin_price", 20)));
        server.templates.coins.put("tok-3", 5);
        logIn("tok-3");
        WorksFragment works = openWorks();

        click(works.failedView, "w1", R.id.rl_item_download);
        // Nothing starts; the expired-video prompt appears and confirming it sets the work back to
        // unexpired with status 2.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(host.getString(R.string.video_expired_prompt), shadowOf(latestDialog()).getMessage().toString());
        confirm();
        assertEquals(0, server.tasks.tasks.get("w1").getInt("is_expired"));
        assertEquals(2, server.tasks.tasks.get("w1").getInt("task_status"));

        // 5 coins for a 20-coin offer: the dialog offers the top-up and nothing is bought
        click(works.priorityView, "w2", R.id.tv_item_priority);
        assertEquals(host.getString(R.string.topup_mv_coin),
                latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        confirm();
        assertTrue(server.templates.purchases.isEmpty());
        assertEquals(5, (int) server.templates.coins.get("tok-3"));
        assertEquals(0, server.tasks.tasks.get("w2").optInt("priority_make"));

        // an empty title is refused by the server
        click(works.priorityView, "w2", R.id.iv_rename);
        // A title of one space; the server keeps "Party" and the tab shows the rename error toast.
        findEditText(latestDialog().getWindow().getDecorView()).setText(" ");
        confirm();
        assertEquals("Party", server.tasks.tasks.get("w2").getString("title"));
        assertEquals(host.getString(R.string.works_rename_error), ShadowToast.getTextOfLatestToast());
    }
}
