/*
 * Tests the creative tab, opened through its ARouter route inside a bare FragmentActivity, against
 * a new StubServer for each test. Each test first fills the server's templates store (tags,
 * banners, topics, templates, pageSize) and then opens the tab. Setup starts MainActivity and
 * InitializationProvider and points ARouter's static contexts at this application. The tests drive
 * the UI by clicks, tab selection and direct calls on TemplateListFragment. settle lets the
 * server's answers land, and nextStarted reads the activities that were started. The logged-in
 * user is cleared before and after every test.
 */
package com.pelnemex.tortadex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.pelnemex.account.ui.activity.AccountLoginActivity;
import com.pelnemex.tortadex.MainActivity;
import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.bean.TemplateInfoBean;
import com.pelnemex.tortadex.ui.activity.TemplatePreviewActivity;
import com.pelnemex.tortadex.ui.activity.TemplateSearchActivity;
import com.pelnemex.tortadex.ui.fragment.sub.TemplateListFragment;
import com.pelnemex.tortadex.ui.model.TemplateCache;
import com.pelnemex.tortadex.viewmodel.livedata.TopicInfo;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.bean.User;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.tortadex.module_main.page.qrcode.QRCodeActivity;
import com.tortadex.module_main.page.subject_detail.SubjectDetailActivity;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

/** The creative tab of the native home (/tortadex/creativePage) against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alibaba.android.arouter.utils", shadows = ShadowRouteClasses.class)
public class CreativeJobsTest {
    /**
     * A new server for every test, so each test starts from the empty store it then fills.
     */
    private StubServer server;
    /**
     * Set by openTab. nextStarted reads from it, so openTab must run before nextStarted.
     */
    private FragmentActivity host;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        // MainActivity and the content provider start the application's initialisation, which the
        // tab's route lookup and network calls depend on.
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.setupContentProvider(InitializationProvider.class);
        // ARouter keeps the first test's application between tests of one JVM: give it this one
        for (String cls : new String[]{"com.alibaba.android.arouter.launcher._ARouter",
                "com.alibaba.android.arouter.core.LogisticsCenter"}) {
            // Both mContext fields are static, which is why set receives null as the target
            // object.
            Field context = Class.forName(cls).getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        }
        // Every test begins logged out, which the QR test relies on when its first click is
        // expected to open the login page.
        LoginManager.getInstance().clearUserInfo();
    }

    @After
    public void stop() {
        LoginManager.getInstance().clearUserInfo();
        server.stop();
    }

    /** Lets answers of the stub server (OkHttp threads) and ARouter's posts reach the main looper. */
    private static void settle() throws InterruptedException {
        // Thirty rounds of idling the main looper and sleeping 40 ms give background answers about
        // 1.2 s to post back. An answer that arrives later is not seen by the assertions.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
    }

    /** The tab as the native home makes it: by its route, in a host activity. */
    private Fragment openTab() throws Exception {
        // The route yields the same fragment the native home would build, not one created by its
        // constructor.
        Fragment tab = (Fragment) ARouter.getInstance().build("/tortadex/creativePage").navigation();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment and creates its view before settle, so its first
        // requests go out at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        settle();
        return tab;
    }

    /**
     * tag(10, "Birthday", 101, 102) yields tag 10 with children 101 "sub 101" and 102 "sub 102".
     * With no children, children_tag is an empty array.
     */
    private static JSONObject tag(int id, String name, int... children) throws Exception {
        JSONArray kids = new JSONArray();
        for (int child : children) {
            kids.put(new JSONObject().put("tag_id", child).put("tag_name", "sub " + child));
        }
        return new JSONObject().put("tag_id", id).put("tag_name", name).put("children_tag", kids);
    }

    /**
     * firstTag and secondTag go into the single tag_name entry under first_tag_id and
     * secend_tag_id. A secondTag of 0 is used for a template outside any second-level tag, as with
     * "Beach".
     */
    private static JSONObject template(int id, String title, int firstTag, int secondTag) throws Exception {
        return new JSONObject().put("theme_id", id).put("title", title).put("theme_type", "normal").put("resolution", "16:9")
                .put("support_resolution", new JSONArray().put("16:9")).put("is_free", 1).put("video_url", "")
                .put("preview_resolution", new JSONObject().put("16x9", new JSONObject().put("video_url", "")))
                .put("best_resolution", new JSONObject().put("android", "16:9")).put("statistics", new JSONObject().put("image", 1))
                .put("tag_name", new JSONArray().put(new JSONObject().put("first_tag_id", firstTag).put("secend_tag_id", secondTag)));
    }

    /**
     * Each tab page is a TemplateListFragment. The index is its position among the tab's child
     * fragments, which matches tab order in these tests.
     */
    private static TemplateListFragment page(Fragment tab, int index) {
        return (TemplateListFragment) tab.getChildFragmentManager().getFragments().get(index);
    }

    /**
     * Both token fields get the same token, and the user id is built from it, so "tok-qr" yields
     * id "id-tok-qr".
     */
    private static void logIn(String token) {
        UserInfo user = new UserInfo();
        user.setAs_api_token(token);
        user.setApi_token(token);
        User account = new User();
        account.setUser_id("id-" + token);
        user.setUser(account);
        LoginManager.getInstance().saveUserInfo(user, false);
    }

    private Intent nextStarted() {
        // Looks in the host activity's queue first, then in the application's queue for starts
        // made with the application context. Each call takes one intent, so null means nothing
        // else was started.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void creativeTabShowsBannerTopicsTagsAndTheTemplatesOfATag() throws Exception {
        server.templates.tags.add(tag(10, "Birthday", 101, 102));
        server.templates.tags.add(tag(20, "Travel"));
        server.templates.banners.add(new JSONObject().put("url", "http://127.0.0.1/b.png").put("link_url", "https://x.example").put("click_type", "H5"));
        server.templates.topics.add(new JSONObject().put("id", 7).put("topic_name", "Summer").put("cover", ""));
        server.templates.templates.add(template(1, "Cake", 10, 101));
        server.templates.templates.add(template(2, "Party", 10, 102));
        server.templates.templates.add(template(3, "Beach", 20, 0));

        Fragment tab = openTab();
        View root = tab.getView();
        TabLayout tabs = root.findViewById(R.id.tab_layout);
        // Two tags on the server give two tabs.
        assertEquals(2, tabs.getTabCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.banner_layout).getVisibility());
        RecyclerView topics = root.findViewById(R.id.rv_topics);
        assertEquals(1, topics.getAdapter().getItemCount());

        // the first tag's page lists its two templates (under the banner header of the first page)
        RecyclerView list = page(tab, 0).getView().findViewById(R.id.recycler_view);
        // Position 0 is the banner header, so positions 1 and 2 hold "Cake" and "Party".
        assertEquals(1 + 2, list.getAdapter().getItemCount());
        // Without a measure and layout the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Adapter position 2 is "Party". Minus the header, that is index 1 among the templates,
        // which is why listPosition is 1 and the cached list holds "Party" at index 1.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent preview = nextStarted();
        assertEquals(TemplatePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("listPosition", -1));
        assertEquals(10, preview.getIntExtra("list_first_tag_key", 0));
        // The preview reads its templates from this shared cache rather than from the intent.
        List<TemplateInfoBean> handed = TemplateCache.getInstance().getTemplates();
        assertEquals("Party", handed.get(1).getTitle());

        // the second tag, a second-level tag of the first, the search entry and a topic
        tabs.getTabAt(1).select();
        settle();
        RecyclerView travel = page(tab, 1).getView().findViewById(R.id.recycler_view);
        // "Travel" holds only "Beach", and no banner header appears on this page.
        assertEquals(1, travel.getAdapter().getItemCount());
        tabs.getTabAt(0).select();
        // Choosing a second-level tag on the first page narrows the list to a single template
        // under the header, so the count becomes 1 + 1.
        page(tab, 0).selectTag(1);
        settle();
        assertEquals(1 + 1, list.getAdapter().getItemCount());

        root.findViewById(R.id.rl_search_box).performClick();
        assertEquals(TemplateSearchActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The topic row gets its own layout pass so that position 0 has a holder to click.
        topics.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        topics.layout(0, 0, 1080, 400);
        topics.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        Intent topic = nextStarted();
        assertEquals(SubjectDetailActivity.class.getName(), topic.getComponent().getClassName());
        // The topic travels as a Serializable TopicInfo under "topic_key".
        assertEquals("Summer", ((TopicInfo) topic.getSerializableExtra("topic_key")).topic_name);
    }

    @Test
    public void qrIconAsksForLoginFirstThenOpensTheScannerWithTheTags() throws Exception {
        server.templates.tags.add(tag(10, "Birthday", 101));
        Fragment tab = openTab();
        View qr = tab.getView().findViewById(R.id.iv_qr_code);

        // The user is logged out here, so the click opens the login page.
        qr.performClick();
        settle();
        assertEquals(AccountLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A second null read proves that only the login page opened and the scanner did not.
        assertNull(nextStarted());

        logIn("tok-qr");
        // The camera permission is granted before the second click, so the scanner can open once
        // the user is logged in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Thread.sleep(600); // past the fast-click guard
        qr.performClick();
        settle();
        Intent scan = nextStarted();
        assertEquals(QRCodeActivity.class.getName(), scan.getComponent().getClassName());
        // The tags travel as a parcelable list under "template_tag_info", and the first entry
        // carries the id of tag 10.
        assertEquals(10, scan.getExtras().<com.pelnemex.tortadex.viewmodel.livedata.FirstTemplateTag>getParcelableArrayList("template_tag_info").get(0).tagId);
    }

    @Test
    public void noTagsShowTheRetryViewAndATagWithoutTemplatesEndsWithTheNoMoreFooter() throws Exception {
        Fragment tab = openTab();
        View root = tab.getView();
        // With no tags on the server the tab shows a retry view in place of the tag tabs.
        View retry = root.findViewById(R.id.tv_reload_data);
        assertNotNull(retry);
        assertEquals(0, ((TabLayout) root.findViewById(R.id.tab_layout)).getTabCount());

        // The tag is added before the retry click, so the reload finds it and the retry view is
        // then removed from the tree.
        server.templates.tags.add(tag(30, "Empty"));
        retry.performClick();
        settle();
        assertNull(root.findViewById(R.id.tv_reload_data));
        assertEquals(1, ((TabLayout) root.findViewById(R.id.tab_layout)).getTabCount());
        // no banner, no template: the list holds only the no-more-data footer
        RecyclerView list = page(tab, 0).getView().findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        // The banner area is hidden when the server returns no banner.
        assertEquals(View.GONE, root.findViewById(R.id.banner_layout).getVisibility());
    }

    @Test
    public void bannerOpensItsLinkOnlyForWebClickTypes() throws Exception {
        server.templates.tags.add(tag(10, "Birthday"));
        server.templates.banners.add(new JSONObject().put("url", "").put("link_url", "https://sale.example/a").put("click_type", "H5-nav"));
        server.templates.banners.add(new JSONObject().put("url", "").put("link_url", "coupon").put("click_type", "APP"));
        Fragment tab = openTab();
        // The banner's first child holds one view per banner, two here, and the clicks go to those
        // children.
        android.view.ViewGroup pager = (android.view.ViewGroup) ((android.view.ViewGroup) tab.getView().findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, pager.getChildCount());

        pager.getChildAt(0).performClick();
        settle();
        Intent web = nextStarted();
        assertEquals("https://sale.example/a", web.getStringExtra("EXTRA_LINK_URL"));
        // The "H5-nav" click type opens the link with the navigation flag set to true.
        assertTrue(web.getBooleanExtra("EXTRA_HAS_NAV", false));

        Thread.sleep(600); // past the fast-click guard
        pager.getChildAt(1).performClick();
        settle();
        // A banner of click type "APP" starts nothing.
        assertNull(nextStarted());
    }

    @Test
    public void twoLoadMoresBeforeTheNextPageComesLoadItOnce() throws Exception {
        server.templates.tags.add(tag(10, "Birthday"));
        // With a page size of 2 and three templates, page 1 holds T1 and T2 and page 2 holds T3
        // alone. A count of 3 is what the list holds when page 2 is loaded once.
        server.templates.pageSize = 2;
        for (int i = 1; i <= 3; i++) {
            server.templates.templates.add(template(i, "T" + i, 10, 0));
        }
        Fragment tab = openTab();
        TemplateListFragment page = page(tab, 0);
        // the list's scroll and the pull layout both ask for page 2
        page.loadMore();
        page.loadMore();
        settle();
        assertEquals(3, ((RecyclerView) page.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
