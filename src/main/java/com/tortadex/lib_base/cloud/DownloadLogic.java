/*
 * Starts a download of a list of nodes after checking the network. It shows a toast and stops when
 * there is no connection, and it shows a confirmation dialog first when Wi-Fi is required but the
 * device is on another network. Confirming the dialog calls execute again with the Wi-Fi check
 * off. The actual work runs as a Copy2LocalTask on a long-running thread pool. That task shares
 * this object's cancel sign and progress listener.
 */
package com.tortadex.lib_base.cloud;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.base.OnOff;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.network.NetWorkUtil;
import com.tortadex.lib_base.dialog.NormalDialog2;
import com.tortadex.lib_base.util.ToastUtil;
import com.melvovan.lib_base.R;

import java.util.List;

//下载业务逻辑实现
public class DownloadLogic {
    private String TAG =DownloadLogic.class.getSimpleName();
    private Activity mActivity;

    private CloudManager.IProgressListener mProgressListener;
    private List<NodeBean> mFileList;

    private Copy2LocalTask mTask;
    /**
     * The same OnOff object is given to every task, so cancelTask also stops a transfer that is
     * already running.
     */
    private OnOff bCancelOperate = new OnOff(false);

    private NormalDialog2 mNoWifiDialog;
    /**
     * The dialog is built here, so the activity must be usable to create dialogs when this object
     * is constructed.
     */
    public DownloadLogic(Activity activity,CloudManager.IProgressListener listener,List<NodeBean> fileList) {
        this.mActivity = activity;
        this.mFileList = fileList;
        this.mProgressListener = listener;
        init();
    }
    public boolean isCancelTask() {
        return bCancelOperate.isOn();
    }
    public void cancelTask() {
        // Nothing shown here turns the sign off again, so after this call every later execute
        // returns early.
        bCancelOperate.turnOn();
    }
    //每次下载前都检查网络状态
    public void execute(List<NodeBean> fileList,boolean bWifiOnly) {
        // The toast is posted to the main handler so execute can be called from any thread.
        if (!NetWorkUtil.isConnectNet(mActivity)) {//无网
            HandlerUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showAtTop(mActivity, R.string.current_no_net);
                    Logger.d("download mv :" + mActivity.getString(R.string.current_no_net));
                }
            });
            return;
        }
        if (isCancelTask()) {//任务中断
            return;
        }
        // Stored before the Wi-Fi check so the dialog's OK button can run the same list again.
        mFileList=fileList;
        if (bWifiOnly) {
            boolean bWifi = NetWorkUtil.getCurrentNetType(mActivity) == ConnectivityManager.TYPE_WIFI;
            if(!bWifi) {//流量
                HandlerUtil.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mNoWifiDialog.show();
                    }
                });
                return;
            }
        }
        startDownload(mFileList);//下载
    }
    private void init() {
        mNoWifiDialog = new NormalDialog2(mActivity, mActivity.getString(R.string.current_network_no_wifi),
                mActivity.getString(R.string.works_continue_download),mActivity.getString(R.string.dialog_cancel),
                new NormalDialog2.DialogClick() {
                    @Override
                    public boolean OKClick() {
                        // Calls execute with bWifiOnly false, so the network and cancel checks run
                        // again but the Wi-Fi check is skipped.
                        execute(mFileList,false);//流量使用提示，仍然继续下载
                        return true;
                    }

                    @Override
                    public void CancelClick() {
                        if(mProgressListener!=null) mProgressListener.onCancel();
                    }
                }, null);
        // Dismissing the dialog with back or outside touch reports a cancel to the listener, the
        // same as the cancel button.
        mNoWifiDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(mProgressListener!=null) mProgressListener.onCancel();
            }
        });
    }
    //创建下载任务并执行
    private void startDownload(List<NodeBean> fileList) {
        // mFileList is the same list as the argument, because execute assigns it just before the
        // call.
        if (mFileList == null || mFileList.size() == 0) {
            Logger.d("download mv : fileList is empty");
            return;
        }
        mTask = new Copy2LocalTask(mActivity.getApplicationContext(), fileList, 0, true, bCancelOperate, mProgressListener);
        download2Local(mTask);
    }
    //线程池执行下载
    private void download2Local(Runnable task) {
        ThreadManager.getLongPool().execute(task);
    }
    private boolean isActivityFinishing() {
        return mActivity == null || mActivity.isFinishing();
    }
    public interface ICallBackListener{
        void onFinish(List<NodeBean> list);
    }
}
