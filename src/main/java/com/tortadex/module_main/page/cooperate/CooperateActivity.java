/*
 * Lets a user send a cooperation request made of free text plus an email or phone contact. The
 * submit button is debounced, logs a click event and runs submitForm, which checks both fields and
 * hands off to sendCooperateMail. That method posts on a background thread and, on success, clears
 * the form and schedules SubmitSuccessTask two seconds later on the main handler. Touches outside
 * both fields drop focus and hide the keyboard, and the focus listeners swap each field's stroke
 * and focus marker.
 */
package com.tortadex.module_main.page.cooperate;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.StringUtil;
import com.pelnemex.common.network.NetWorkUtil;
import com.melvovan.module_main.databinding.MainActivityCooperateBinding;
import com.melvovan.client.net.HttpPostLog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.tortadex.library_base.util.ClickUtils;
import com.tortadex.lib_base.util.Util;
import com.tortadex.library_base.util.ImageSizeUtils;
import com.tortadex.lib_base.helper.StatusBarHelper;
import com.tortadex.lib_base.util.ToastUtil;

import me.goldze.mvvmhabit.base.BaseActivity;
import com.melvovan.module_main.R;
import com.melvovan.module_main.BR;

@Route(path = "/main/cooperate")
public class CooperateActivity extends BaseActivity<MainActivityCooperateBinding, CooperateViewModel> {
    private void submitForm() {
        // Both values are trimmed, so input made only of spaces counts as empty.
        String content = binding.contentEdit.getText().toString().trim();
        String contact = binding.contactEdit.getText().toString().trim();

        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(contact)) {
            ToastUtil.show(this, R.string.key_business_cooperate_form_error);
            return;
        }

        // 检查邮箱或电话号码格式
        if (!StringUtil.isEmail(contact) && !StringUtil.isPhone(contact)) {
            ToastUtil.show(this, R.string.key_business_cooperate_contact_error);
            return;
        }
        // The title string is prefixed to the content, and the contact is passed as the email
        // argument even when it is a phone number.
        sendCooperateMail(contact, getString(R.string.key_business_cooperate_title) + content);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is dropped only when the touch lands outside both fields; a tap inside either
        // field keeps the current focus.
        if (ClickUtils.isTouchOutside(binding.contactEdit, ev)) {
            if (ClickUtils.isTouchOutside(binding.contentEdit, ev)) {
                binding.contactEdit.clearFocus();
                binding.contentEdit.clearFocus();
                // The keyboard is hidden only on API 23 and above; on older versions focus is
                // still cleared.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                }
            }
        }
        // The event is always passed on, so clearing focus never swallows the tap.
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.main_activity_cooperate;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        binding.submitButton.setOnClickListener(v -> {
            // A fast repeat click returns before logging, so the event is recorded once per
            // accepted submit.
            if (Util.isFastClick()) {
                return;
            }
            LogRecorder.getInstance().record("click_myPage_businessCooperation_submit");
            submitForm();
        });

        binding.contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Clearing focus in dispatchTouchEvent arrives here with hasFocus false, which
                // restores the gray stroke and hides the marker.
                if (hasFocus) {
                    binding.contentEdit.setBackgroundResource(R.drawable.shape_white_bg_blue_stroke);
                    binding.contentFocusView.setVisibility(View.VISIBLE);
                } else {
                    binding.contentEdit.setBackgroundResource(R.drawable.shape_white_bg_gray_stroke);
                    binding.contentFocusView.setVisibility(View.GONE);
                }
            }
        });

        binding.contactEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    binding.contactEdit.setBackgroundResource(R.drawable.shape_white_bg_blue_stroke);
                    binding.contactFocusView.setVisibility(View.VISIBLE);
                } else {
                    binding.contactEdit.setBackgroundResource(R.drawable.shape_white_bg_gray_stroke);
                    binding.contactFocusView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void setStatusBar() {
        StatusBarHelper.setStatusBarTextColor(this, true);
    }

    private void sendCooperateMail(String email, String content) {
        // Without a network nothing is started and no upload toast is shown.
        if (!NetWorkUtil.isConnectNet(this)) {
            ToastUtil.show(this, R.string.current_no_net);
            return;
        }
        CooperateActivity activity = this;
        // postMsg returns its result on this worker thread, and that boolean alone picks the
        // success or failure branch.
        new Thread(() -> {
            ToastUtil.showSafe(activity, R.string.feedback_toast_uploading);
            boolean flag = HttpPostLog.postMsg(email, content, false);
            if (flag) {
                ImageSizeUtils.setText(binding.contactEdit, "");
                ImageSizeUtils.setText(binding.contentEdit, "");
                ToastUtil.showSafe(activity, R.string.key_business_cooperate_commit_success);
                // Inside the lambda, this is the activity itself, so SubmitSuccessTask gets the
                // same instance as activity; it runs 2000 ms later on the main handler.
                HandlerUtil.getMainHandler().postDelayed(new SubmitSuccessTask(this), 2000);
            } else {
                ToastUtil.showSafe(activity, R.string.feedback_toast_upload_fail);
            }
        }).start();
    }
}
