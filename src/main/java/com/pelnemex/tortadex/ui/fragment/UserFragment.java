/*
 * Builds the user's "mine" page: login-dependent sections, coin balance, coupon count and entry
 * points to other screens. One observer is registered with both LoginManager and VipManager in
 * onCreate and removed in onDestroy; each notification posts refreshUserInfo and
 * refreshCoinBalance to the main thread. onCreateView inflates the data-binding layout, attaches
 * UserClickHandler and fills the page once, while onHiddenChanged and onResume refresh it again
 * when the page comes back. The status bar colour switches between the page's colour and the
 * default as the page is shown or hidden. Each click is dispatched by view id to log an event and
 * open a screen, a route, the share chooser or a QQ group.
 */
package com.pelnemex.tortadex.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import androidx.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.pelnemex.common.event.LiveEventBus;
import com.pelnemex.account.bean.LogRecordBean;
import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.network.NetWorkUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelnemex.account.ui.activity.AccountLoginActivity;
import com.pelnemex.tortadex.R;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.tortadex.lib_base.account.bean.VipInfo;
import com.pelnemex.tortadex.bean.CouponInfoBean;
import com.pelnemex.tortadex.databinding.FragmentUserBinding;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.tortadex.lib_base.account.LoginManager;
import com.pelnemex.tortadex.manager.AccountState;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.lib_base.account.config.VipUtil;
import com.tortadex.lib_base.helper.ImageLoadHelper;
import com.pelnemex.tortadex.ui.activity.AboutUsActivity;
import com.pelnemex.tortadex.ui.activity.FeedbackActivity;
import com.pelnemex.tortadex.ui.activity.MyPrivilegeActivity;
import com.pelnemex.tortadex.ui.activity.SettingActivity;
import com.pelnemex.tortadex.ui.model.CouponModel;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.lib_base.util.JumpUtil;
import com.google.gson.Gson;
import com.tortadex.library_base.arouter.RouterInstance;
import com.tortadex.library_base.config.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

@Route(path = "/tortadex/userPage")
public class UserFragment extends BaseFragment {

    /**
     * Cached in onCreate and used as the context for intents, toasts and the status bar window.
     */
    private Activity activity;
    private FragmentUserBinding binding;

    /**
     * Checks the network first; JumpUtil.joinQQGroup returning false leads to the qq_not_exist
     * toast.
     */
    private void joinQqGroup() {
        if (!NetWorkUtil.isConnectNet(activity)) {
            ToastUtil.show(activity, R.string.current_no_net);
            return;
        }
        if (!JumpUtil.joinQQGroup(getContext(), "YOUR_QQ_GROUP_KEY")) {
            ToastUtil.show(activity, R.string.qq_not_exist);
        }

    }

    /**
     * Checks only that user info is present, not isLogon, and is called once from onCreateView
     * after refreshUserInfo.
     */
    private void refreshAvatar() {
        final UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo != null && userInfo.getUserInfo() != null) {
            loadAvatarInto(binding.avatarImage, userInfo.getUserInfo().getAvatar());
        }
    }

    public static UserFragment newInstance() {
        return new UserFragment();
    }

    /**
     * Wraps the event id and the source page "mine" in a LogRecordBean, turns it into JSON and
     * posts it on the "LogRecord" channel of LiveEventBus.
     */
    private void reportLoginExpose(){
        List<LogRecordBean.LogContentBean> logInfo = new ArrayList<>();
        logInfo.add(new LogRecordBean.LogContentBean("__sourcePage__", "mine"));
        LogRecordBean logItem = new LogRecordBean();
        logItem.setLog_event_id("expose_pwdlessLoginPage");
        logItem.setLog_content(logInfo);

        Gson gson = new Gson();
        String logStr = gson.toJson(logItem);

        LiveEventBus.get().with("LogRecord").setValue(logStr);
    }

    private void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.about_share));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.about_share_content));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser titled with the app name lets the user pick the target app for the
        // plain-text share.
        startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
    }

    /**
     * Returns early before the binding exists or when isInvalid is true; a missing user, missing
     * inner info or a logged-out state all show the login prompt and the default avatar.
     */
    public void refreshUserInfo() {
        if (isInvalid() || binding == null) {
            return;
        }
        final UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo == null || userInfo.getUserInfo() == null || !LoginManager.getInstance().isLogon()) {
            //未登录
            binding.privilegeLayout.setVisibility(View.GONE);
            binding.rechargeLayout.setVisibility(View.GONE);
            binding.loginInfoLayout.setVisibility(View.GONE);
            binding.couponLayout.setVisibility(View.GONE);
            binding.coinLayout.setVisibility(View.GONE);

            binding.loginPromptView.setVisibility(View.VISIBLE);
            binding.avatarImage.setImageResource(R.drawable.user_portrait_df);
        } else {
            // The avatar is reloaded only when AccountState.avatarChanged is set, and the flag is
            // cleared so the next refresh skips the reload.
            if (AccountState.avatarChanged) {
                loadAvatarInto(binding.avatarImage, userInfo.getUserInfo().getAvatar());
                AccountState.avatarChanged = false;
            }

            //登录了
            binding.privilegeLayout.setVisibility(View.VISIBLE);
            binding.rechargeLayout.setVisibility(View.VISIBLE);
            binding.loginInfoLayout.setVisibility(View.VISIBLE);
            binding.couponLayout.setVisibility(View.VISIBLE);
            binding.coinLayout.setVisibility(View.VISIBLE);

            binding.loginPromptView.setVisibility(View.GONE);

            binding.nicknameText.setText(userInfo.getUserInfo().getNickname());
        }
    }

    /**
     * The callback rechecks isInvalid because the reply can come after the page is gone; a null
     * bean or a count of "0" shows no_more_coupon, while a count of "3" is put into the
     * amount_of_coupon_to_use text.
     */
    public void loadCoupon() {
        CouponModel.getInstance().getCouponList(true, 1, new CouponModel.CouponCallback() {
            @Override
            public void onSuccess(CouponInfoBean.DataBean bean) {
                if (isInvalid()) return;
                if (bean != null && !bean.getCount().equals("0")) {
                    binding.couponText.setText(String.format(getString(R.string.amount_of_coupon_to_use), bean.getCount()));
                } else {
                    binding.couponText.setText(getString(R.string.no_more_coupon));
                }
            }

            @Override
            public void onFailure() {
                if (isInvalid()) return;
                binding.couponText.setText(getString(R.string.no_more_coupon));
            }
        });
    }

    public void hideUnavailableEntry() {
        // Outside debug builds the member entry is hidden and made unclickable.
        if(!AppConfig.debug){
            binding.memberEntry.setVisibility(View.GONE);
            binding.memberEntry.setClickable(false);
        }
    }

    public void hideBetaEntry() {
        // The beta entry stays visible only when buildType is exactly "beta".
        if (!AppConfig.buildType.equals("beta")) {
            binding.betaEntry.setVisibility(View.GONE);
        }
    }

    /**
     * With no VIP info or when logged out it returns without touching the text, so the previous
     * balance stays shown.
     */
    public void refreshCoinBalance() {
        if (isInvalid() || binding == null) {
            return;
        }
        VipInfo vipInfo = VipManager.getInstance().getVipInfo();
        if (vipInfo == null || !LoginManager.getInstance().isLogon()) {
            return;
        }
        long coin = vipInfo.getMv_coin();
        binding.coinText.setText(String.valueOf(coin));
    }

    /**
     * java.util.Observable calls update on the notifying thread, so the refresh is posted to the
     * main handler before touching views.
     */
    private Observer dataObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            HandlerUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    refreshUserInfo();
                    refreshCoinBalance();
                }
            });
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Cached before super.onCreate so setStatusBarColor below already has the activity.
        activity = getActivity();
        super.onCreate(savedInstanceState);
        if (getUserVisibleHint()) {
            setStatusBarColor(true);
        }
        // The same observer is added to both managers and removed from both in onDestroy.
        LoginManager.getInstance().addObserver(dataObserver);
        VipManager.getInstance().addObserver(dataObserver);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // binding is set here, which is why the refresh methods check it for null when an observer
        // fires earlier.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_user, container, false);
        binding.setClickHandler(new UserClickHandler());
        setRootView(binding.getRoot());
        refreshUserInfo();
        refreshCoinBalance();
        hideUnavailableEntry();
        hideBetaEntry();
        // Loads the current avatar on first display; refreshUserInfo loads it only when
        // avatarChanged is set.
        refreshAvatar();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        LoginManager.getInstance().deleteObserver(dataObserver);
        VipManager.getInstance().deleteObserver(dataObserver);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding restores the default status bar colour; showing sets the page colour, refreshes
        // user info and reloads VIP info, leaving the coin balance to dataObserver if VipManager
        // notifies.
        if (hidden) {
            setStatusBarColor(false);
        } else {
            setStatusBarColor(true);
            refreshUserInfo();
            VipUtil.loadVipInfo(LoginManager.getInstance().getUserInfo());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coupons are requested only for a logged-in user, on every resume.
        if (LoginManager.getInstance().isLogon())
            loadCoupon();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void loadAvatarInto(ImageView imageview, final String avatar) {
        // Uses the shared portrait display options and passes no loading listener.
        ImageLoader.getInstance().displayImage(avatar, imageview, ImageLoadHelper.getInstance().getPortraitOptions(), null);
    }

    /**
     * Set as the layout's click handler through data binding; each bound view calls onClick and is
     * dispatched by its id.
     */
    public class UserClickHandler {
        public void onClick(View view) {
            if (isInvalid()) {
                return;
            }
            int id = view.getId();
            // These three ids open the login screen and report the exposure only when logged out;
            // when logged in the tap does nothing.
            if (id == R.id.rl_user_login || id == R.id.iv_user_head_default || id == R.id.tv_click_login) {
                if (!LoginManager.getInstance().isLogon()) {
                    Intent intent = new Intent(activity, AccountLoginActivity.class);
                    startPage(intent);
                    reportLoginExpose();
                }
            } else if (id == R.id.tv_recharge) {
                LogRecorder.getInstance().record("click_myPage_buyLully");
                Bundle bundle = new Bundle();
                bundle.putString("BuySourcePage", "topUp");
                // Opens the top-up route with BuySourcePage "topUp", then sets the slide
                // transition on the host activity if it is still attached.
                RouterInstance.go("/topup/topup", bundle);
                if (getActivity() != null) {
                    getActivity().overridePendingTransition(
                            R.anim.translate_right_in, R.anim.translate_left_out);
                }
            } else if (id == R.id.rl_privilege) {
                LogRecorder.getInstance().record("click_myPage_myPrivileges");
                Intent intent = new Intent(activity, MyPrivilegeActivity.class);
                startPage(intent);
            } else if (id == R.id.rl_feedback) {
                LogRecorder.getInstance().record("click_myPage_feedback");
                Intent intent = new Intent(activity, FeedbackActivity.class);
                startPage(intent);
            } else if (id == R.id.rl_share) {
                LogRecorder.getInstance().record("click_myPage_shareToFriend");
                shareApp();
            } else if (id == R.id.rl_about_us) {
                LogRecorder.getInstance().record("click_myPage_aboutUs");
                Intent intent = new Intent(activity, AboutUsActivity.class);
                startPage(intent);
            } else if (id == R.id.rl_setting) {
                LogRecorder.getInstance().record("click_myPage_settings");
                Intent intent = new Intent(activity, SettingActivity.class);
                startPage(intent);
            } else if (id == R.id.ll_feedback_info) {
                LogRecorder.getInstance().record("click_myPage_joinQQ");
                joinQqGroup();
            } else if (id == R.id.tv_coupon) {
                RouterInstance.go("/topup/coupon");
                LogRecorder.getInstance().record("click_myPage_myCoupon");
            } else if (id == R.id.switch_log) {
                // Turns log recording on or off to match the switch's current checked state.
                LogRecorder.getInstance().setEnabled(binding.switchLog.isChecked());
            }
        }
    }

    private void setStatusBarColor(boolean visible) {
        // Window.setStatusBarColor exists only from Lollipop on, so older devices and a missing
        // activity or window are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && activity != null) {
            Window window = activity.getWindow();
            if (window == null) return;
            int resId = visible ? R.color.colorPrimaryDarkUser : R.color.colorPrimaryDark;
            window.setStatusBarColor(activity.getResources().getColor(resId));
        }
    }

    private void setRootView(View view) {
    }
}
