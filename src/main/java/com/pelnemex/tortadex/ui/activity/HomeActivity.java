/*
 * Runs the home screen, whose tabbed pager comes from a HomeView delegate supplied through
 * getDelegateClass. On creation it starts background work: it checks the stored login token and
 * loads VIP info, prunes cache folders and asks for storage permission. It reacts to connectivity
 * broadcasts and to NetMessageEvents on EventBus. When a connection is reported it posts an
 * interface refresh and reloads promotions one second later; otherwise it cancels them. Tab clicks
 * and one activity result go through selectTab, while onNewIntent moves the pager directly from
 * intent extras. The receiver and EventBus registrations made in onCreate are undone in onDestroy,
 * so the two must stay paired.
 */
package com.pelnemex.tortadex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.pelnemex.tortadex.R;
import com.tortadex.lib_base.account.LoginManager;
import com.core.app.account.AccountTaskManager;
import com.tortadex.lib_base.account.config.VipUtil;
import com.core.app.manager.AppExitManager;
import com.core.app.manager.PromotionManager;
import com.core.app.manager.PromptManager;
import com.core.app.ui.launch.LaunchHelper;
import com.pelnemex.tortadex.ui.adapter.TabAdapter;
import com.pelnemex.common.HandlerUtil;
import com.core.common.PermissionUtil;
import com.core.common.meta.MetaDataUtil;
import com.infra.log.report.LogApi;
import com.infra.prompt.PromptDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelnemex.common.logger.AppLogger;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.pelnemex.tortadex.bean.event.InterfaceRefreshEvent;
import com.pelnemex.tortadex.bean.event.NetMessageEvent;
import com.pelnemex.tortadex.ui.receiver.NetBroadcastReceiver;
import com.pelnemex.tortadex.ui.util.AppStateUtil;
import com.pelnemex.tortadex.ui.util.BannerUtil;
import com.tortadex.lib_base.util.ToastUtil;
import com.pelnemex.tortadex.ui.view.HomeView;
import com.pelnemex.tortadex.util.CacheCleaner;
import com.pelnemex.mvpframe.presenter.PresenterActivity;
import com.pelnemex.permission.ui.PermissionsActivity;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.library_base.config.permission.PermissionGroups;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/tortadex/home")
public class HomeActivity extends PresenterActivity<HomeView> {

    /**
     * Static, so it is true only until the first HomeActivity in the process runs onCreate; later
     * instances in the same process skip LaunchHelper.onFirstLaunch.
     */
    private static boolean isFirstLaunch = true;
    /**
     * Assigned in initView, so every method below that uses it relies on initView having run
     * first.
     */
    private Activity activity;
    /**
     * Starts at 0, so the first back press is always more than two seconds after it and only shows
     * the toast.
     */
    private long lastBackPressTime = 0; // 记录上一次按 Back 键的时间

    private NetBroadcastReceiver netReceiver;

    private void showDefaultBanner() {
        BannerUtil.loadDefault();
    }

    private void initAppState() {
        AppStateUtil.init();

    }

    @Override
    protected Class getDelegateClass() {
        return HomeView.class;
    }

    /**
     * 恢复用户个人信息
     */
    private void refreshUserInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserInfo userInfo = LoginManager.getInstance().getUserInfo();
                // A user whose API token is null is logged out locally. Every other case,
                // including a null userInfo, goes to VipUtil.loadVipInfo.
                if (userInfo != null && userInfo.getAs_api_token() == null) {
                    LoginManager.getInstance().clearUserInfo();
                } else {
                    VipUtil.loadVipInfo(userInfo);
                }
            }
        }).start();
    }

    /**
     * 检查并请求权限
     */
    private void requestStoragePermission() {
        // When no runtime check is needed, no thread is started.
        if (!PermissionUtil.needsCheck()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The check runs off the main thread. The permission screen is started with
                // request code 9800, which onActivityResult handles.
                if (!PermissionUtil.check(getApplicationContext(), PermissionGroups.STORAGE)) {
                    // 请求权限
                    PermissionsActivity.start(activity, true, 9800, PermissionGroups.STORAGE);
                }
            }
        }).start();
    }

    /**
     * 清理缓存文件
     */
    private void scheduleCleanupTasks() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 按保留时长清理：1 天和 4 天
                CacheCleaner.clean(CacheCleaner.VIDEO_CACHE_DIR, 86400000L);
                CacheCleaner.clean(CacheCleaner.WORKS_CACHE_DIR, 345600000L);
            }
        }).start();
    }

    private void showDelayedPrompt() {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The two-second delay can outlive the activity, so the prompt is shown only if
                // the activity is still alive and active.
                if (!isFinishing() && isActive()) {
                    if (!PromptManager.getInstance().shouldShow()) return;
                    PromptDialog.show(activity);
                }
            }
        }, 2000);
    }

    /**
     * 注册网络广播接收器
     */
    private void registerNetReceiver(){
        netReceiver = new NetBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netReceiver, filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.d("requestCode is " + requestCode + "，resultCode is " + resultCode);
        switch (requestCode) {
            // Matches the request code used by requestStoragePermission. On result 1, write
            // permission is checked again before storage is initialised.
            case 9800:
                if (resultCode == 0) {
                    "ali".equals(MetaDataUtil.getValue(this, "category"));
                } else if (resultCode == 1) {
                    if (PermissionUtil.check(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        GlobalApplication.getInstance().initStorage();
                    }
                }
                break;
            case 100:
                // Only result code 100 from request 100 switches tabs. It goes through selectTab,
                // so the finishing and readiness guard applies.
                if (resultCode == 100) {
                    selectTab(2, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Example: presses at 1000 ms and 2500 ms are 1500 apart, under 2000, so the app exits.
        // Presses at 1000 ms and 3500 ms are 2500 apart, so the time is reset and the toast is
        // shown again.
        long currentTime = System.currentTimeMillis();
        // 检查是否在两秒内再次按下 Back 键
        if (currentTime - lastBackPressTime < 2000) {
            // 两秒内再次按下 Back 键，退出应用程序
            AppExitManager.getInstance().exitApp();
        } else {
            // 第一次按下 Back 键，显示提示信息
            lastBackPressTime = currentTime;
            ToastUtil.show(activity, R.string.press_to_exit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 恢复用户信息
        refreshUserInfo();

        initAppState();

        showDefaultBanner();

        // 清理缓存数据
        scheduleCleanupTasks();

        // 请求权限
        requestStoragePermission();

        // Promotions load on creation only for a logged-in user. A reconnect later reloads them
        // with the flag set to true.
        if (LoginManager.getInstance().isLogon()) {
            PromotionManager.getInstance(this).load(false);
        }

        // 进程内首次创建时执行
        if (isFirstLaunch) {
            LaunchHelper.onFirstLaunch(activity);
            isFirstLaunch = false;
        }

        showDelayedPrompt();

        // 注册网络广播接收器
        registerNetReceiver();

        // 注册事件总线
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels the promotion load, stops log reporting and releases account tasks before
        // unregistering, in the order given.
        PromotionManager.getInstance(this).cancel();
        LogApi.stopReport(getApplicationContext());
        AccountTaskManager.getInstance().release();
        // 解绑网络广播接收器
        unregisterReceiver(netReceiver);
        // 注销事件总线
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetMessageEvent(NetMessageEvent event) {
        if (event.getIsContect()) {
            // 通知刷新界面ui
            EventBus.getDefault().post(new InterfaceRefreshEvent(10));
            PromotionManager.setNetworkConnected(true);
            // 使用Handler延迟执行
            HandlerUtil.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (LoginManager.getInstance().isLogon()) {
                        PromotionManager.getInstance(activity).load(true);
                    }
                }
            }, 1000); // 延迟1秒
        } else {
            // A lost connection cancels any promotion load in progress.
            PromotionManager.getInstance(this).cancel();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which the next line reads.
        setIntent(intent);
        Intent intent1 = activity.getIntent();
        if (intent1 != null) {
            // A state of 0, the default, leaves the screen as it is. Without extras the tab
            // defaults to 1 and the product page to 0.
            int state = intent1.getIntExtra("state", 0);
            int fragmentState = intent1.getIntExtra("fragment_state", 1);
            int productState = intent1.getIntExtra("product_state", 0);
            if (state != 0) {
                // Sets the pager directly rather than through selectTab, so the isFinishing and
                // readiness checks are not applied here.
                viewDelegate.viewPager.setCurrentItem(fragmentState);
                viewDelegate.productView.setCurrentPage(productState);
                viewDelegate.tabAdapter.select(fragmentState);
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        activity = this;
        // The fragment manager is attached before the tab listener is set, so a tab click can
        // reach the pager.
        viewDelegate.attachFragmentManager(getSupportFragmentManager());
        viewDelegate.tabAdapter.setOnTabClickListener(new TabAdapter.OnTabClickListener() {
            @Override
            public void onTabClick(int position, Object data) {
                selectTab(position, false);
            }
        });
    }

    public void selectTab(int position, boolean smoothScroll) {
        // Ignores the call while finishing or before the delegate, pager and adapter exist, since
        // both lines below dereference them.
        if (isFinishing() || !isPresenterReady()) {
            return;
        }
        viewDelegate.tabAdapter.select(position);
        viewDelegate.viewPager.setCurrentItem(position, smoothScroll);
    }
    private boolean isPresenterReady() {
        return viewDelegate != null && viewDelegate.viewPager != null && viewDelegate.pagerAdapter != null;
    }
}
