package com.pelnemex.tortadex.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import base.common.account.ColorRes;
import base.common.app.IdRes;
import base.common.app.LayoutRes;
import base.common.app.StringRes;
import base.common.app.manager.MaterialLimitManager;
import base.common.app.manager.UserManager;
import base.common.app.databinding.MyPrivilegeBinding;

import com.pelnemex.tortadex.account.bean.VipInfo;
import com.pelnemex.tortadex.ui.util.ToastUtil;

import java.util.Objects;

/***
 * 我的权益 权益说明Activity
 */
public class MyPrivilegeActivity extends CommonActivity {
    private CommonActivity activity;
    private String tag = "MyPrivilegeActivity";
    private MyPrivilegeBinding binding;
    private VipInfo vipInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        binding = DataBindingUtil.setContentView(activity, LayoutRes.activity_my_privilege);
        binding.setHandler(new CloseClickHandler());
        getVerticalVelocity();

    }

    private void getVerticalVelocity() {
        if (UserManager.getInstance().isLoggedIn() && MaterialLimitManager.getInstance().getVipInfo() != null) {
            vipInfo = MaterialLimitManager.getInstance().getVipInfo();
            binding.materialLimitText.setText(Objects.requireNonNull(String.valueOf(vipInfo.getMaterial_limit_num())));
            binding.videoLimitText.setText(Objects.requireNonNull(String.valueOf(vipInfo.getVideo_limit_num())));
            binding.taskLimitText.setText(Objects.requireNonNull(String.valueOf(vipInfo.getTask_limit_num())));
        }
        String noun = getResources().getString(StringRes.privilege_tip);
        String supportEmail = getResources().getString(StringRes.support_email);
        int color = getResources().getColor(ColorRes.account_dominant_color);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(noun + supportEmail);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText(tag, supportEmail);
                cm.setPrimaryClip(mClipData);
                ToastUtil.showSuccess(activity, StringRes.copy_support_email);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
                binding.supportText.postInvalidate();
            }
        }, noun.length(), noun.length() + supportEmail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.supportText.setText(spannableString);
        binding.supportText.setMovementMethod(LinkMovementMethod.getInstance());

    }

    public class CloseClickHandler {
        public void onClick2(View v) {
            int id = v.getId();
            if (id == IdRes.iv_close) {
                finishWithSlide();
            }
        }
    }
}
