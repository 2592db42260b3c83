/*
 * Collects a feedback message and a contact email, checks them, and posts them to a server
 * together with a zip of the log directory. onCreate binds the layout and hands the root view to
 * setupViews, which wires the title bar's back and send buttons and the keyboard behavior of the
 * two inputs. The send button runs submitFeedback, which validates both fields and, when a user is
 * logged on, prefixes the user id to the message before calling uploadFeedback. uploadFeedback
 * checks connectivity on the main thread, then zips and posts on a new thread, and goes back to
 * the main handler to clear the input and close the screen.
 */
package com.pelnemex.tortadex.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.databinding.DataBindingUtil;

import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.network.NetWorkUtil;
import com.pelnemex.common.safe.MD5;
import com.pelnemex.tortadex.R;
import com.tortadex.lib_base.account.LoginManager;
import com.pelnemex.tortadex.databinding.ActivityFeedbackBinding;
import com.pelnemex.tortadex.databinding.LayoutTitleBarBinding;
import com.melvovan.client.net.HttpPostLog;
import com.melvovan.client.util.FileZip;

import com.pelnemex.tortadex.ui.util.DpUtil;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.lib_base.util.StorageUtil;

import java.io.File;
import java.util.UUID;

/**
 * submit feed-back
 */
public class FeedbackActivity extends CommonActivity {

    /**
     * Holds this same instance and is used as the context for toasts, including those shown from
     * the upload thread.
     */
    private CommonActivity activity;
    private InputMethodManager imm;
    private ActivityFeedbackBinding binding;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithSlide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        binding = DataBindingUtil.setContentView(activity, R.layout.activity_feedback);
        // Fetched once from the application context and shared by the Enter-key listener and the
        // delayed keyboard request below.
        imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        View view = binding.getRoot();
        setupViews(view);
    }

    /**
     * 初始化标题栏和输入框
     *
     * @param view root view
     */
    private void setupViews(View view) {
        // The title bar binding is bound to the activity's existing root view rather than
        // inflated, so its buttons are views already in this screen's layout.
        LayoutTitleBarBinding titleBar = LayoutTitleBarBinding.bind(view);
        //设置title
        titleBar.titleText.setText(R.string.user_feedback);
        // 设置返回按钮
        titleBar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSlide();
            }
        });
        //设置提交按钮
        titleBar.rightButton.setText(R.string.send);
        titleBar.rightButton.setVisibility(View.VISIBLE);
        titleBar.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });

        //邮箱输入完成后关闭输入法
        binding.emailInput.setTypeface(Typeface.DEFAULT);
        // HideReturnsTransformationMethod shows the typed characters as they are, so together with
        // the default typeface the email reads as plain text rather than a masked form.
        binding.emailInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        binding.emailInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    ///隐藏键盘
                    imm.hideSoftInputFromWindow(binding.emailInput.getWindowToken(), 0);
                }
                // Returning false leaves the key event unconsumed, so the field still handles
                // Enter itself after the keyboard is hidden.
                return false;
            }
        });
        //show the soft keyboard for the content input
        HandlerUtil.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The keyboard request runs 500 ms after setup, and the isFinishing check skips it
                // if the screen was closed within that time.
                if (!isFinishing()) {
                    imm.showSoftInput(binding.contentInput, 0);
                }
            }
        }, 500);
    }

    /**
     * 提交反馈，信息不全不能提交
     */
    private void submitFeedback() {
        String email = binding.emailInput.getText().toString().trim();
        String content = binding.contentInput.getText().toString().trim();
        // Both fields are trimmed first, so input made only of spaces counts as empty and stops
        // the send here.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(email)) {
            ToastUtil.show(activity, getString(R.string.feedback_toast_no_null));
            return;
        }
        // The only format check is the presence of an '@'; for example "a@b" passes and "ab" is
        // rejected.
        if (!email.contains("@")) {
            ToastUtil.show(activity, getString(R.string.email_format_error));
            return;
        }
        if (LoginManager.getInstance().isLogon() && LoginManager.getInstance().getUserInfo() != null && LoginManager.getInstance().getUserInfo().getUser() != null) {
            // The user id is joined directly before the message with no separator, so id 42 and
            // the text "crash" become "42crash"; the empty strings add nothing.
            content = LoginManager.getInstance().getUserInfo().getUser().getUser_id() + "" + content + "";
        }

        // Log files are always requested from this path, and uploadFeedback still leaves the zip
        // out when the log directory does not exist.
        uploadFeedback(email, content, true);
    }


    /**
     * 提交反馈
     *
     * @param email          email
     * @param content        content
     * @param isIncludeFiles is to include log file
     */
    private void uploadFeedback(final String email, final String content, boolean isIncludeFiles) {

        // Connectivity is checked on the calling thread, so the no-network toast appears at once
        // and no thread is started.
        if (!NetWorkUtil.isConnectNet(this)) {
            ToastUtil.show(activity, getString(R.string.current_no_net));
            return;
        }
        new Thread(() -> {
            ToastUtil.showSafe(activity, getString(R.string.feedback_toast_uploading), false);

            File logDir = new File(StorageUtil.LOG_DIR);
            // zip 文件路径
            String logZipPath;
            if (isIncludeFiles && logDir.exists()) {
                // A random UUID passed through MD5.getMD5 gives a fresh file name in the cache
                // directory for each upload, so an earlier zip is not overwritten.
                String tempName = MD5.getMD5(UUID.randomUUID().toString()) + ".zip";
                logZipPath = StorageUtil.CACHE_DIR + File.separator + tempName;
                FileZip.zipFiles(new String[]{StorageUtil.LOG_DIR}, logZipPath);
            } else {
                // Without log files the post is made with a null file path.
                logZipPath = null;
            }
            if (HttpPostLog.postMsgAndFile(email, content, logZipPath, false)) {

                //清空输入内容
                HandlerUtil.getMainHandler().post(() -> DpUtil.setInputText(binding.contentInput, ""));

                ToastUtil.showSafe(activity, getString(R.string.feedback_toast_success_hint), false);
                // The screen closes 2000 ms after the success toast, leaving the message visible
                // before the slide-out.
                HandlerUtil.getMainHandler().postDelayed(() -> finishWithSlide(), 2000);
            } else {
                ToastUtil.showSafe(activity, getString(R.string.feedback_toast_upload_fail), false);
            }
        }).start();

    }
}
