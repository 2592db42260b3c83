/*
 * Settings screen showing the cache size, a save-draft switch, and either the logged-in rows with
 * a copyable user id or a login entry. refreshView draws these in onCreate and again whenever
 * LoginManager notifies its observer. That observer is removed in onDestroy. SettingClickHandler
 * routes clicks to account binding, password reset, login, cache clearing or a confirmed logout
 * that clears local user and VIP data and returns to the main page.
 */
package com.pelnemex.tortadex.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;

import androidx.databinding.DataBindingUtil;

import com.pelnemex.common.event.LiveEventBus;
import com.pelnemex.common.HandlerUtil;
import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.event.EventBusHelper;
import com.pelnemex.tortadex.databinding.ActivitySettingBinding;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.lib_base.account.LoginManager;
import com.pelnemex.tortadex.ui.dialog.ConfirmDialog;
import com.pelnemex.tortadex.ui.dialog.ConfirmDialogListener;

import com.pelnemex.account.bean.LogRecordBean;
import com.pelnemex.account.ui.activity.AccountBinderActivity;
import com.pelnemex.account.ui.activity.AccountResetPwdActivity;
import com.pelnemex.account.ui.activity.AccountLoginActivity;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.tortadex.lib_base.util.ToastUtil;
import com.pelnemex.tortadex.util.CacheUtil;
import com.tortadex.lib_base.util.SettingSpUtil;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.Gson;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.library_base.arouter.RouterInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import me.goldze.mvvmhabit.utils.SPUtils;

public class SettingActivity extends CommonActivity {
    private String logTag = SettingActivity.class.getSimpleName();

    private ActivitySettingBinding binding;
    private CommonActivity activity;
    /**
     * Set by each logged-in refreshView. The uid copy listener reads this field at click time, so
     * it copies the latest id.
     */
    private String userId = "";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithSlide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        binding = DataBindingUtil.setContentView(activity, R.layout.activity_setting);
        binding.setClickHandler(new SettingClickHandler());
        // Login or logout elsewhere redraws this screen through refreshView.
        LoginManager.getInstance().addObserver(dataObserver);
        refreshView();
    }

    /**
     * Posted to the main handler so refreshView only touches views on the UI thread.
     */
    private Observer dataObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            HandlerUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    refreshView();
                }
            });
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so this destroyed screen gets no further redraws.
        LoginManager.getInstance().deleteObserver(dataObserver);
        super.onDestroy();
    }

    private void refreshView() {
        binding.cacheSizeText.setText(CacheUtil.getInstance().getCacheSize(activity));
        //保存草稿
        binding.saveDraftSwitch.setChecked(SettingSpUtil.getValue(activity, "SAVE_DRAFT"));

        //已登录
        if (LoginManager.getInstance().isLogon()) {
            binding.loggedInView1.setVisibility(View.VISIBLE);
            binding.loggedInView2.setVisibility(View.VISIBLE);
            binding.loggedInView3.setVisibility(View.VISIBLE);
            binding.loginView.setVisibility(View.GONE);

            //uid
            binding.uidText.setVisibility(View.VISIBLE);
            final UserInfo userInfo = LoginManager.getInstance().getUserInfo();
            userId = userInfo.getUserInfo().getUser_id();
            String uidStr = String.format(getString(R.string.key_setting_uid), userId);
            binding.uidText.setText(uidStr);
            // A new listener replaces the old one on every logged-in refresh. It puts the plain
            // user id on the clipboard, labelled with logTag, and shows a toast.
            binding.uidText.setOnClickListener(v -> {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText(logTag, userId);
                cm.setPrimaryClip(mClipData);
                ToastUtil.show(activity, R.string.copy_support_email);
            });
        } else {
            //未登录
            binding.loggedInView1.setVisibility(View.GONE);
            binding.loggedInView2.setVisibility(View.GONE);
            binding.loggedInView3.setVisibility(View.GONE);
            binding.loginView.setVisibility(View.VISIBLE);
            binding.uidText.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a log record with event id expose_pwdlessLoginPage and one parameter, __sourcePage__
     * = "setting". It serialises the record to JSON with Gson and posts the string on the
     * LiveEventBus "LogRecord" channel.
     */
    private void logPwdlessLoginExposure() {
        List<LogRecordBean.LogContentBean> logParamList = new ArrayList<>();
        LogRecordBean.LogContentBean tempParams = new LogRecordBean.LogContentBean("__sourcePage__", "setting");
        logParamList.add(tempParams);
        LogRecordBean bean = new LogRecordBean();
        bean.setLog_event_id("expose_pwdlessLoginPage");
        bean.setLog_content(logParamList);
        String paramString = new Gson().toJson(bean);
        LiveEventBus.get().with("LogRecord").setValue(paramString);
    }


    public class SettingClickHandler {
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.iv_close) {
                finishWithSlide();
            } else if (id == R.id.rl_account) {
                Intent intent = new Intent(activity, AccountBinderActivity.class);
                // Reads the user id and token from LoginManager's cached user, so this needs a
                // logged-in session.
                intent.putExtra("extra_user_id", LoginManager.getInstance().getUserInfo().getUser().getUser_id());
                intent.putExtra("extra_token", LoginManager.getInstance().getUserInfo().getApi_token());
                startActivityWithSlide(intent);
                LogRecorder.getInstance().record("click_myPage_setting_binding");
            } else if (id == R.id.rl_password) {
                LogRecorder.getInstance().record("click_myPage_setting_changePassword");
                Intent intent = new Intent(activity, AccountResetPwdActivity.class);
                intent.putExtra("user_id", String.valueOf(LoginManager.getInstance().getUserInfo().getUser().getUser_id()));
                intent.putExtra("api_token", LoginManager.getInstance().getUserInfo().getApi_token());
                intent.putExtra("nick_name", LoginManager.getInstance().getUserInfo().getUser().getNickname());
                startActivityWithSlide(intent);
            } else if (id == R.id.iv_arrow_save_draft) {
                //保存草稿
                //保存开关值
                SettingSpUtil.putValue(activity, "SAVE_DRAFT", binding.saveDraftSwitch.isChecked());
            } else if (id == R.id.rl_clear_cache) {
                showClearCacheDialog();
            } else if (id == R.id.tv_log_out) {
                // Nothing changes until confirm. Confirm sets key_get_coupon to true, clears the
                // cached user and VIP data and the EventBusHelper state, then routes to the main
                // page.
                ConfirmDialog confirmDialog = new ConfirmDialog(activity, new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public void onConfirm() {
                        SPUtils.getInstance().put("key_get_coupon", true);
                        //清空本地的用户数据
                        LoginManager.getInstance().clearUserInfo();
                        //清空本地的套内资源限制
                        VipManager.getInstance().clearVipInfo();
                        //清空本地的VIP缓存信息
                        VipManager.getInstance().clearVipInfo();
                        EventBusHelper.getInstance(activity).clear();
                        //去到主页
                        RouterInstance.go("/main/mainPage");
                    }
                });
                confirmDialog.setMessage(getResources().getString(R.string.confirm_logout));
                confirmDialog.setConfirmText(getResources().getString(R.string.sure));
                confirmDialog.show();
            } else if (id == R.id.tv_log_in) {
                Intent intent1 = new Intent(activity, AccountLoginActivity.class);
                startActivityWithSlide(intent1);
                // The login screen opens first, then the exposure event is posted with "setting"
                // as the source page.
                logPwdlessLoginExposure();
            }
        }
    }

    /**
     * Action sheet with one "sure" item. Tapping it clears the app cache, removes WebView session
     * cookies, closes the sheet and shows a success toast.
     */
    private void showClearCacheDialog() {
        final ActionSheetDialog dialog = new ActionSheetDialog(activity, new String[]{getResources().getString(R.string.sure)}, null);
        dialog.title(getString(R.string.clear_cache_confirm)).titleTextSize_SP(14.5f).layoutAnimation(null).cancelText(getString(R.string.dialog_cancel)).cancelTextColor(getResources().getColor(R.color.black_33));
        dialog.show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                CacheUtil.getInstance().clearCache(activity);

                // Creates the sync manager before CookieManager is used, as older Android WebView
                // versions require.
                CookieSyncManager.createInstance(activity);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                cookieManager.removeSessionCookie();
                dialog.dismiss();
                // Shows a fixed "0KB" label instead of measuring the cache size again.
                binding.cacheSizeText.setText("0KB");
                ToastUtil.show(GlobalApplication.getInstance(), R.string.clear_cache_succeed);
            }
        });
    }
}
