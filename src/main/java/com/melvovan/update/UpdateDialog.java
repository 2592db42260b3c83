/*
 * Update prompt that shows a title, an HTML change log in a WebView and two buttons whose click
 * handlers come from the caller. The setters only store values; onCreate reads them when the
 * dialog is first shown, so they must be called before show(). The dialog cannot be cancelled by
 * the back key or an outside touch, and its window is sized from the activity's display.
 */
package com.melvovan.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.melvovan.client.R;

public class UpdateDialog extends AlertDialog
{
    private TextView tvTitle;
    private TextView tvUpdate;
    private TextView tvCancel;
    private WebView webView;
    private String mTitle;
    private String mChangMsg;
    /**
     * -1 selects the built-in layout; a custom layout must contain tv_title, tv_yes, tv_no and
     * wv_update_log, because onCreate uses them without null checks.
     */
    private int customLayout = -1;
    private View.OnClickListener mCancelListener;
    private View.OnClickListener mSureListener;
    private Activity mActivity;

    public UpdateDialog(Activity context)
    {
        super(context);
        mActivity = context;
    }


    public void setData(String title, String changeLog)
    {
        mTitle = title;
        mChangMsg = changeLog;
    }


    public void setCancelListener(View.OnClickListener listener)
    {
        mCancelListener = listener;
    }

    public void setOkListener(View.OnClickListener listener)
    {
        mSureListener = listener;
    }

    public void setCustomLayout(int layout)
    {
        customLayout = layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(customLayout == -1 ? R.layout.server_dialog_update : customLayout);
        tvTitle = findViewById(R.id.tv_title);
        tvUpdate = findViewById(R.id.tv_yes);
        tvCancel = findViewById(R.id.tv_no);
        webView = findViewById(R.id.wv_update_log);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        setButtonListeners();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Without a change log the WebView stays empty; otherwise the text is loaded as UTF-8
        // HTML.
        if (mChangMsg != null)
            webView.loadData(mChangMsg, "text/html; charset=UTF-8", null);
        tvTitle.setText(mTitle);
        initWindowSize();
    }

    private void initWindowSize()
    {
        // Sizing is skipped when there is no activity or it is finishing.
        if (mActivity == null)
            return;
        if (mActivity.isFinishing())
            return;
        Display d = mActivity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Example: a 1080x2340 display gives a 972 by 1170 pixel window.
        lp.height = (int) (d.getHeight() * 0.5); // 高度设置为屏幕的0.5
        lp.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * set dialog button listeners
     */
    private void setButtonListeners()
    {
        // A null listener leaves that button with no handler.
        tvCancel.setOnClickListener(mCancelListener);
        tvUpdate.setOnClickListener(mSureListener);
    }
}
