/*
 * A fixed-width update prompt built on the flyco BaseDialog. The constructor inflates the layout
 * and sets up the window. setData stores the version and changelog, and the base class's
 * setUiBeforShow hook copies them into the views just before the dialog appears. The changelog is
 * shown as HTML in a WebView. Clicks on the update button and on the close icon go to the
 * DialogCallback. onDownloadShow and onExperShow switch between the update button and the
 * downloading row.
 */
package com.tortadex.module_main.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.animation.ZoomExit.ZoomInExit;
import com.flyco.dialog.widget.base.BaseDialog;
import com.tortadex.module_main.dialog.interfaces.DialogCallback;
import com.melvovan.module_main.R;

public class NewUpdateDialog extends BaseDialog<NewUpdateDialog> implements View.OnClickListener {

    private View rootView;
    private WebView wvContent;
    private TextView tvVersion;
    private ImageView ivClose;
    private TextView tvUpdate;
    private LinearLayout llInDownload;
    private Context mContext;
    private String mChangMsg;
    private String mVersion;
    private DialogCallback mCallback;

    /**
     * Records the last value given to setCanCancel. It only controls whether the close icon is
     * visible.
     */
    private boolean mbCancel = false;

    public NewUpdateDialog(Context context) {
        super(context);
        mContext = context;
        initView();
        initWindow();
    }

    public NewUpdateDialog(Context context, boolean cancelable) {
        super(context, cancelable);
        mContext = context;
        initView();
        initWindow();
    }

    public View getRootView() {
        return rootView;
    }
    /**
     * Tapping outside or pressing back never cancels the window, so the dialog can only be closed
     * through the callback. The width is 0.78 of the base width.
     */
    private void initWindow(){
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        widthScale(0.78f);
        showAnim(new BounceEnter());
        dismissAnim(new ZoomInExit());
    }


    /**
     * Runs from the constructor before setData, so the views start out empty and the downloading
     * row starts hidden.
     */
    private void initView() {
        rootView = View.inflate(mContext, R.layout.server_new_dialog_update, null);
        tvVersion = rootView.findViewById(R.id.tv_version_content);
        wvContent = rootView.findViewById(R.id.wv_update_log);
        tvUpdate = rootView.findViewById(R.id.tv_experience);
        ivClose = rootView.findViewById(R.id.iv_close);
        llInDownload = rootView.findViewById(R.id.ll_downloading);
        wvContent.getSettings().setDefaultFixedFontSize(15);

        if(mChangMsg != null){
            wvContent.loadData(mChangMsg, "text/html; charset=UTF-8", null);
        }
        tvVersion.setText(mVersion);
        llInDownload.setVisibility(View.GONE);

        tvUpdate.setOnClickListener(this);
        ivClose.setOnClickListener(this);

    }

    /**
     * Only stores the values. They reach the views in setUiBeforShow, so call this before show().
     */
    public NewUpdateDialog setData(String version, String content) {
        mVersion = version;
        mChangMsg = content;
        return this;
    }

    /**
     * Windows-style line breaks are turned into <br> so the changelog keeps its lines as HTML. For
     * example, "a\r\nb" renders as two lines.
     */
    private void initData() {
        if(mChangMsg != null){
            mChangMsg = mChangMsg.replace("\r\n", "<br>");
            wvContent.loadData(mChangMsg, "text/html; charset=UTF-8", null);
        }
        tvVersion.setText(mVersion);
    }

    /**
     * Hides or shows only the close icon. The window itself stays non-cancelable, as set in
     * initWindow.
     */
    public NewUpdateDialog setCanCancel(boolean canCancel) {
        mbCancel = canCancel;

        if(!mbCancel){
            ivClose.setVisibility(View.GONE);
        }else{
            ivClose.setVisibility(View.VISIBLE);
        }

        return this;
    }

    /**
     * 显示下载进度
     */
    public void onDownloadShow(){
        tvUpdate.setVisibility(View.GONE);
        llInDownload.setVisibility(View.VISIBLE);
    }

    public void onExperShow(){
        tvUpdate.setVisibility(View.VISIBLE);
        llInDownload.setVisibility(View.GONE);
    }

    /**
     * True while the update button is visible, meaning the dialog is not in its downloading state.
     * It is false if called before the views exist.
     */
    public boolean DialogShouldShow(){
        if(tvUpdate != null && tvUpdate.getVisibility() == View.VISIBLE){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Must be set before the user can click, because onClick calls the callback directly.
     */
    public void setDialogCallback(DialogCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only rightClick and leftClick are called from this dialog.
        if (id == R.id.tv_experience) {
            mCallback.rightClick();
        } else if (id == R.id.iv_close) {
           mCallback.leftClick();
        }
    }

    @Override
    public View onCreateView() {
        return rootView;
    }

    /**
     * The base class calls this before showing, so the views pick up whatever setData stored last.
     */
    @Override
    public void setUiBeforShow() {
        initData();


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
