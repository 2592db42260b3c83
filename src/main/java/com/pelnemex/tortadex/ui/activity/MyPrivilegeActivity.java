/*
 * Shows the logged-on user's VIP limits and a support line whose email part copies itself to the
 * clipboard when tapped. initViews fills the three limit texts from VipManager only when a user is
 * logged on and VIP info exists, then builds the support text from two string resources with a
 * clickable span over the email. The close handler finishes the screen with the slide transition.
 */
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

import com.pelnemex.tortadex.R;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.lib_base.account.LoginManager;
import com.pelnemex.tortadex.databinding.ActivityMyPrivilegeBinding;

import com.tortadex.lib_base.account.bean.VipInfo;
import com.tortadex.lib_base.util.ToastUtil;

import java.util.Objects;

/***
 * 我的权益 权益说明Activity
 */
public class MyPrivilegeActivity extends CommonActivity {
    private CommonActivity activity;
    /**
     * Used as the clipboard label when the support email is copied.
     */
    private String tag = "MyPrivilegeActivity";
    private ActivityMyPrivilegeBinding binding;
    private VipInfo vipInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        binding = DataBindingUtil.setContentView(activity, R.layout.activity_my_privilege);
        binding.setHandler(new CloseClickHandler());
        initViews();

    }

    private void initViews() {
        // When either condition fails, the three limit texts keep whatever the layout already
        // shows.
        if (LoginManager.getInstance().isLogon() && VipManager.getInstance().getVipInfo() != null) {
            vipInfo = VipManager.getInstance().getVipInfo();
            binding.materialLimitText.setText(Objects.requireNonNull(String.valueOf(vipInfo.getMaterial_limit_num())));
            binding.videoLimitText.setText(Objects.requireNonNull(String.valueOf(vipInfo.getVideo_limit_num())));
            binding.taskLimitText.setText(Objects.requireNonNull(String.valueOf(vipInfo.getTask_limit_num())));
        }
        String privilegeTip = getResources().getString(R.string.privilege_tip);
        String supportEmail = getResources().getString(R.string.support_email);
        int color = getResources().getColor(R.color.account_dominant_color);
        // The span covers only the email: it runs from the tip's length to the combined length, so
        // a 10-character tip and a 16-character email give the range 10 to 26.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(privilegeTip + supportEmail);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText(tag, supportEmail);
                cm.setPrimaryClip(mClipData);
                ToastUtil.show(activity, R.string.copy_support_email);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The span is drawn in the account color without an underline, so it looks like
                // colored text instead of a standard link.
                ds.setColor(color);
                ds.setUnderlineText(false);
                binding.supportText.postInvalidate();
            }
        }, privilegeTip.length(), privilegeTip.length() + supportEmail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.supportText.setText(spannableString);
        // LinkMovementMethod lets the TextView pass taps to the ClickableSpan; without it onClick
        // would not fire.
        binding.supportText.setMovementMethod(LinkMovementMethod.getInstance());

    }

    public class CloseClickHandler {
        public void onClick2(View v) {
            // Only iv_close is acted on; any other view id is ignored.
            int id = v.getId();
            if (id == R.id.iv_close) {
                finishWithSlide();
            }
        }
    }
}
