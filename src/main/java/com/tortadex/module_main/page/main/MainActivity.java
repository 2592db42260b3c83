/*
 * Hosts three routed fragments under a bottom tab bar and swaps them by hiding every tagged
 * fragment and then showing or adding the one at the selected index, whose tag is that index as a
 * string. initData() builds the fragment list in the view model, wires the tabs, then starts the
 * launch work: user info sync, the offline tip, statistics, cache cleanup, the terms dialog and a
 * connectivity receiver. EventBus events from other screens select tabs, store a template jump
 * that is replayed when tab 0 is next selected, and toggle the network tip. onResume() checks
 * permissions and schedules an update check, onActivityResult() acts on the permission screen's
 * outcome, and two back presses within two seconds exit the app.
 */
package com.tortadex.module_main.page.main;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.pelnemex.tortadex.manager.MaterialLimitManager;
import com.tortadex.lib_base.account.MyAccountListener;
import com.tortadex.lib_base.account.LoginManager;
import com.pelnemex.common.storage.PreferenceUtil;
import com.tortadex.module_main.manager.UpdateManager;
import com.pelnemex.tortadex.util.UserPreferenceUtil;
import com.tortadex.lib_base.dialog.PrivilegeDialog;
import com.pelnemex.common.event.LiveEventBus;
import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.network.NetWorkUtil;
import com.pelnemex.common.PermissionsChecker;
import com.tortadex.library_base.config.AppConfig;
import com.tortadex.lib_base.account.VipManager;
import com.melvovan.module_main.databinding.MainBinding;
import com.tortadex.lib_base.config.InitConfig;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.pelnemex.tortadex.bean.event.InterfaceRefreshEvent;
import com.pelnemex.tortadex.bean.event.MoreVideoLimitEvent;
import com.pelnemex.tortadex.bean.event.NetMessageEvent;
import com.pelnemex.tortadex.bean.event.TemplateAutoJumpEvent;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.pelnemex.tortadex.ui.receiver.NetBroadcastReceiver;
import com.pelnemex.common.DeviceUtil;
import com.tortadex.lib_base.util.StorageUtil;
import lib.track.support.client.ClientHelper;
import lib.core.stats.manager.StatisticsManager;
import com.pelnemex.tortadex.ui.util.NetworkTipHelper;
import com.pelnemex.tortadex.ui.util.UserInfoHelper;
import com.tortadex.lib_base.util.AbTestUtil;
import com.pelnemex.common.SpUtils;
import com.pelnemex.permission.ui.PermissionsActivity;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.library_base.arouter.RouterInstance;
import com.tortadex.library_base.event.FragmentMessageEvent;
import com.tortadex.library_base.event.FragmentResultEvent;
import me.goldze.mvvmhabit.utils.SPUtils;
import com.tortadex.lib_base.helper.StatusBarHelper;
import com.tortadex.lib_base.helper.MyImageLoader;
import com.tortadex.lib_base.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.melvovan.module_main.R;
import com.melvovan.module_main.BR;

@Route(path = "/main/mainPage")
public class MainActivity extends BaseActivity<MainBinding, MainViewModel> {
    /**
     * Created lazily and reused; each caller returns early while it is showing, because
     * requestPermissions() runs on every resume.
     */
    private PermissionPromptDialog promptDialog;

    private TabController tabController;
    /**
     * These five values are stored by onMoreVideoLimitEvent() and passed unchanged into the
     * TemplateAutoJumpEvent posted when tab 0 is selected.
     */
    private int firstTagId;
    private int secondTagId;
    private int currentPagePos;
    private int templateCurPos;
    private int templatePagePos;
    /**
     * One-shot flag: the tab listener clears it after posting, so a stored jump fires at most
     * once.
     */
    private boolean jumpToTemplate = false;

    /**
     * Becomes the EXTENDED set in initData() for VIP users; the same array is checked before
     * launching PermissionsActivity and again when it returns denied.
     */
    private String[] permissions = AppConfig.Permissions.BASIC;

    /**
     * Starting at 0 makes the first press always show the toast, since the current time minus 0 is
     * far above 2000.
     */
    private long lastBackPressTime = 0;
    /**
     * Instance field, so the guide shows once per activity instance, not once per install.
     */
    private boolean firstLaunch = true;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.main_activity_main;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void setStatusBar() {
        StatusBarHelper.setStatusBarTextColor(this, true);
    }


    private void initAppInfo() {
        if (TextUtils.isEmpty(DeviceUtil.getNewDeviceId(GlobalApplication.getAppContext()))) {
            DeviceUtil.getNewDeviceId(GlobalApplication.getAppContext());
        }
    }

    private void initStatistics() {
        StatisticsManager.getInstance().init(GlobalApplication.getInstance());
    }

    private void initNetworkState() {
        MyImageLoader.getInstance().initImageLoader(GlobalApplication.getAppContext());
        if (!NetWorkUtil.isConnectNet(this)) {
            NetworkTipHelper.init(null);
            NetworkTipHelper.start();
        }
    }

    private void refreshUserInfo() {
        UserInfoHelper.refresh();
    }

    /**
     * The token exchange runs only when user info exists but has no as_api_token; the else branch
     * also runs when info is null and passes that null to saveUserInfo().
     */
    private void syncUserInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserInfo info = LoginManager.getInstance().getUserInfo();
                if (info != null && info.getAs_api_token() == null) {
                    MyAccountListener.getInstance().exchangeToken(info, null);
                } else {
                    LoginManager.getInstance().saveUserInfo(info, false);
                }
            }
        }).start();
    }

    private void checkNetworkStatus() {
        if (!NetWorkUtil.isConnectNet(this)) {
            NetworkTipHelper.init(null);
            NetworkTipHelper.start();
        } else {
            NetworkTipHelper.stop();
        }
    }

    private void initBackgroundTasks() {
        ClientHelper.init(GlobalApplication.getAppContext());
    }

    /**
     * Without PermissionsChecker support the prompt dialog is shown directly. Otherwise a
     * background thread checks the permission array: if any are missing it opens
     * PermissionsActivity with request code 9800, read back in onActivityResult(); if none are
     * missing it shows the prompt dialog on the UI thread.
     */
    private void requestPermissions() {
        if (!PermissionsChecker.isSupported()) {
            if (promptDialog != null && promptDialog.isShowing()) {
                return;
            }
            if (InitConfig.PermissionHelper.shouldAutoApplyPermissions(this)) {
                if (promptDialog == null) {
                    promptDialog = new PermissionPromptDialog(this);
                }
                promptDialog.show();
            }
            return;
        }
        // Captured because inside the anonymous Runnable `this` refers to the Runnable, not the
        // activity.
        Activity activity = this;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (PermissionsChecker.lacksPermissions(getApplicationContext(), permissions)) {
                    PermissionsActivity.start(activity, true, 9800, permissions);
                } else {
                    // The dialog is a UI object, so the check and show are posted back to the main
                    // thread from the worker.
                    runOnUiThread(() -> {
                        if (promptDialog != null && promptDialog.isShowing()) {
                            return;
                        }
                        if (InitConfig.PermissionHelper.shouldAutoApplyPermissions(MainActivity.this)) {
                            if (promptDialog == null) {
                                promptDialog = new PermissionPromptDialog(MainActivity.this);
                            }
                            promptDialog.show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Milliseconds: 24 × 60 × 60 × 1000 = 86,400,000, and four days is four times that,
     * 345,600,000.
     */
    private static final long ONE_DAY = 86400000L;  // 1 天
    private static final long FOUR_DAYS = 345600000L;  // 4 天

    /**
     * Runs on its own thread so file deletion stays off the main thread; the cache directory gets
     * a one-day age and the video directory a four-day age.
     */
    private void cleanExpiredCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StorageUtil.deleteAgedFileOrDir(StorageUtil.CACHE_DIR, ONE_DAY);
                StorageUtil.deleteAgedFileOrDir(StorageUtil.VIDEO_DIR, FOUR_DAYS);
            }
        }).start();
    }

    /**
     * Runs one second later on the main handler and is skipped if the activity is finishing by
     * then. A missing last-check time reads as 0, so the elapsed time equals the current epoch
     * time and exceeds any smaller threshold. Because onResume() calls this, every resume
     * schedules a new check.
     */
    private void autoCheckUpdate() {
        Activity activity = this;
        HandlerUtil.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && System.currentTimeMillis() - PreferenceUtil.getInstance().getLong("base_info", UpdateManager.LAST_CHECK_TIME_KEY, 0L) > UpdateManager.INTERVAL_THRESHOLD) {
                    UpdateManager.autoCheckUpdate(activity, false);
                }
            }
        }, 1000);
    }

    /**
     * Hides each fragment found under the tags "0" up to size−1 in its own transaction, committed
     * before showFragment() opens the one that shows the target.
     */
    private void hideFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < viewModel.getFragments().size(); i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(i + "");
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
    }

    private void initFirstRun() {
        if (firstLaunch) {
            FirstRunGuide.show(this);
            firstLaunch = false;
        }
    }

    /**
     * Position 0 replays a stored template jump, position 2 opens the preference page when a
     * logged-in user has no saved preference, and any non-null data is forwarded as a
     * FragmentResultEvent.
     */
    private void initTabs() {
        tabController = new TabController(binding.getRoot());
        tabController.setOnTabSelectedListener((position, data) -> {
            showFragment(position);
            if (position == 0 && jumpToTemplate) {
                EventBus.getDefault().post(new TemplateAutoJumpEvent(templateCurPos, templatePagePos, currentPagePos, firstTagId, secondTagId));
                jumpToTemplate = false;
            }

            if (position == 2) {
                if (LoginManager.getInstance().isLogon() && !UserPreferenceUtil.hasPreference(LoginManager.getInstance().getUserInfo().getUser().getUser_id())) {
                    ARouter.getInstance().build("/main/pager_user_perference").withTransition(R.anim.translate_bottom_in, R.anim.no_change).navigation(MainActivity.this);
                }
            }
            if (null != data) {
                EventBus.getDefault().post(new FragmentResultEvent(data));
            }

        });
        // Calls the listener, so the fragment list must already be set (see the order in initData()).
        tabController.selectTab(0, null);
    }

    /**
     * List order fixes the tab positions: 0 creation, 1 work, 2 user. Each ARouter navigation()
     * result is cast to Fragment.
     */
    private void initFragments() {
        List<Fragment> fragments = new ArrayList<>();
        Fragment creationFragment = (Fragment) ARouter.getInstance().build("/tortadex/creativePage").navigation();
        Fragment workFragment = (Fragment) ARouter.getInstance().build("/tortadex/workPage").navigation();
        Fragment userFragment = (Fragment) ARouter.getInstance().build("/tortadex/userPage").navigation();
        fragments.add(creationFragment);
        fragments.add(workFragment);
        fragments.add(userFragment);
        viewModel.setFragments(fragments);
    }

    /**
     * The first selection of a position adds the list's fragment under that position's tag; later
     * selections find it by tag and only show it. If no fragment has that tag, a position outside
     * 0–2 makes get() throw.
     */
    private void showFragment(int position) {
        hideFragments();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(position + "");
        if (fragment != null) {
            transaction.show(fragment);
        } else {
            Fragment targetFragment = viewModel.getFragments().get(position);
            transaction.add(R.id.frameLayout, targetFragment, position + "");
        }
        transaction.commit();
    }

    private NetBroadcastReceiver netReceiver;

    /**
     * Registered once at the end of initData() and released in onDestroy(); calling this twice
     * would leave the first receiver registered.
     */
    private void registerNetReceiver() {
        netReceiver = new NetBroadcastReceiver();
        IntentFilter netIntentFilter = new IntentFilter();
        netIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netReceiver, netIntentFilter);
    }

    /**
     * Passes the current task limit as a string. Close logs and dismisses; the VIP button opens
     * /topup/vip with fromPage "raiseMultiTaskLimit", applies the bottom slide-in animation, logs
     * and dismisses.
     */
    private void showMultiTaskLimitDialog() {
        PrivilegeDialog dialog = PrivilegeDialog.newInstance("task_limit_num", String.valueOf(MaterialLimitManager.getInstance().getTaskLimit()));
        dialog.setCallback(new PrivilegeDialog.Callback() {
            @Override
            public void doCloseCommend() {
                LogRecorder.getInstance().record("click_multiTaskDialog_cancel");
                dialog.dismiss();
            }

            @Override
            public void doVipCommend() {
                Bundle bundle = new Bundle();
                bundle.putString("fromPage", "raiseMultiTaskLimit");

                RouterInstance.go("/topup/vip", bundle);
                MainActivity.this.overridePendingTransition(R.anim.translate_bottom_in, R.anim.no_change);
                LogRecorder.getInstance().record("click_multiTaskDialog_purchaseVIP");

                dialog.dismiss();
            }

            @Override
            public void doDeleteCommend() {

            }
        }).show(getSupportFragmentManager(), "PrivilegeDialog");
    }

    /**
     * Reads "key_first_lunch" before initData() sets it to false, so this branch sees the value left by
     * the previous launch.
     */
    private void showTermsIfNeeded() {
        String channel = AppConfig.channel;
        // Outside the google channel and online, the dialog shows only when
        // "key_flag_show_terms_dialog" is stored as false; its default of true keeps it hidden. On
        // the google channel or offline it shows only when "key_first_lunch" is stored as false.
        // For example, a google-channel install shows nothing on first launch, then shows the
        // dialog from the second launch on.
        if ((!"google".equals(channel)) && NetWorkUtil.isConnectNet(this) && !SPUtils.getInstance().getBoolean("key_flag_show_terms_dialog", true)) {
            TermsManager.getInstance().show(this, getSupportFragmentManager());
        } else if (("google".equals(channel) || !NetWorkUtil.isConnectNet(this)) && !SpUtils.getBoolean(GlobalApplication.getAppContext(), "key_first_lunch", true)) {

            TermsManager.getInstance().show(this, getSupportFragmentManager());
        }
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Paired with deleteAccountObserver() and the EventBus unregister in onDestroy().
        MyAccountListener.getInstance().addAccountObserver();

        EventBus.getDefault().register(this);

        // Bound to this activity's lifecycle; the posted string is ignored and each change opens
        // the dialog.
        LiveEventBus.get().with("key_task_limit_dialog", String.class).myObserve(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                showMultiTaskLimitDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // 9800 matches the code requestPermissions() passes. On grant, storage is initialised and,
        // outside debug builds, VIP user info is refreshed. On denial the app exits only if
        // permissions are still missing.
        if (requestCode == 9800) {
            if (resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
                GlobalApplication.getInstance().initStorage();
                if (!AppConfig.debug && VipManager.getInstance().isVip()) {
                    UserInfoHelper.refresh();
                }
            } else if (resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
                if (PermissionsChecker.lacksPermissions(getApplicationContext(), permissions)) {
                    GlobalApplication.getInstance().exitApp();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Presses at t and t+1500 ms exit; a second press at t+2500 shows the toast again and
        // restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {

            //安全退出多个Activity的应用
            me.goldze.mvvmhabit.base.AppManager.getAppManager().AppExit();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtil.show(this, R.string.press_to_exit);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyAccountListener.getInstance().deleteAccountObserver();
        // Registration happens in initViewObservable(); the check skips unregistering when it never ran.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Pairs with registerNetReceiver().
        unregisterReceiver(netReceiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentMessageEvent(FragmentMessageEvent event) {
        // Selecting runs the tab listener, which shows the fragment and forwards the event's data.
        tabController.selectTab(event.getPosition(), event.getData());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreVideoLimitEvent(MoreVideoLimitEvent event) {
        // Only stores the values; they are used when tab 0 is next selected through the tab
        // listener.
        jumpToTemplate = event.isbJump();
        templatePagePos = event.getTemplatePagePos();
        templateCurPos = event.getTemplateCurPos();
        currentPagePos = event.getCurrentPagePos();
        firstTagId = event.getFirstTagId();
        secondTagId = event.getSecondTagId();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetMessageEvent(NetMessageEvent event) {
        // When connected, posts InterfaceRefreshEvent(10) and hides the offline tip; otherwise it
        // starts the tip.
        if (event.getIsContect()) {
            EventBus.getDefault().post(new InterfaceRefreshEvent(10));
            NetworkTipHelper.stop();
            HandlerUtil.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 1000);
        } else {
            NetworkTipHelper.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips both steps while the application reports it is exiting.
        if (!GlobalApplication.getInstance().isExiting()) {
            requestPermissions();
            autoCheckUpdate();
        }
    }


    @Override
    public void initData() {
        super.initData();
        // Set first so the wider permission array is in place before anything below reads it.
        if (VipManager.getInstance().isVip()) {
            permissions = AppConfig.Permissions.EXTENDED;
        }
        initFragments();
        initTabs();
        syncUserInfo();
        refreshUserInfo();
        initNetworkState();
        checkNetworkStatus();
        AbTestUtil.loadAbTypeInfo(GlobalApplication.getAppContext());
        initStatistics();
        initBackgroundTasks();
        initAppInfo();
        cleanExpiredCache();
        initFirstRun();
        showTermsIfNeeded();
        registerNetReceiver();
        SpUtils.putBoolean(GlobalApplication.getAppContext(), "key_first_lunch", false);
    }
}
