/*
 * Downloads a list of remote files to local storage on a worker thread and reports each stage to a
 * progress listener on the main thread. run checks the login state, then startTransfer walks the
 * list and gives each file to transferFileNew. transferFileNew picks a local path by media type
 * and makes up to three attempts through downloadFileStream. Each attempt copies the response body
 * with one of the saveStream overloads. mFinishedSize, mAbsolutePath and the shared cancel sign
 * are read and written across these calls, and the cancel sign is polled between files, before
 * each attempt and after every buffer.
 */
package com.tortadex.lib_base.cloud;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelnemex.common.base.LongWrapper;
import com.pelnemex.common.base.OnOff;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.storage.FileUtil;
import com.pelnemex.common.storage.MicrosdUtil;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.tortadex.lib_base.util.StorageUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.UUID;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class Copy2LocalTask implements Runnable {
    private String TAG =Copy2LocalTask.class.getSimpleName();
    /**
     * Message codes that the worker thread posts to mHandler. Each one maps to exactly one
     * listener callback.
     */
    private static final int MSG_START = 0;
    private static final int MSG_CHECK = 2;
    private static final int MSG_FAIL = 4;
    private static final int MSG_CANCEL = 6;
    private static final int MSG_PROGRESS = 8;
    private static final int MSG_FINISH = 10;
    private final int DELAY_INTERVAL = 1000;

    private Context mContext;
    private List<? extends NodeBean> mList;
    private boolean bDeleteOriginal;
    private int mDestType;
    /**
     * Owned by the caller and shared with it. Once it is on, the task stops at the next check and
     * reports either cancel or a failed attempt.
     */
    private OnOff mCancelSign;
    /**
     * Bound to the main looper, so every listener callback runs on the UI thread, in the same
     * order the notify methods posted them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_START:
                    mListener.onStart();
                    break;
                case MSG_CHECK:
                    mListener.onCheck((Boolean)msg.obj);
                    break;
                case MSG_FAIL:
                    mListener.onFail();
                    break;
                case MSG_CANCEL:
                    mListener.onCancel();
                    break;
                case MSG_PROGRESS:
                    // The array layout is set by notifyProgress: index 0 is bytes done for the
                    // current file, 1 is the total reported by the server, 2 is bytes per second.
                    long[] sizes = msg.getData().getLongArray("data");
                    mListener.onProgress(sizes[0], sizes[1], sizes[2], null);
                    break;
                case MSG_FINISH:
                    // Reports the path of the file handled most recently, because
                    // downloadFileStream overwrites mAbsolutePath for each file.
                    mListener.onFinish((Integer)msg.obj, mAbsolutePath);
                    break;
            }
        }
    };
    private CloudManager.IProgressListener mListener;

    /**
     * The list, the cancel sign and the listener are kept by reference. Nothing here copies them.
     */
    public Copy2LocalTask(Context mContext, List<? extends NodeBean> list, int type, boolean bDeleteOriginal, OnOff cancelSign, CloudManager.IProgressListener listener) {
        this.mContext = mContext;
        this.mList = list;
        this.mDestType = type;
        this.bDeleteOriginal = bDeleteOriginal;
        this.mCancelSign = cancelSign;
        this.mListener = listener;
    }

    private void notifyStart() {
        mHandler.sendEmptyMessage(MSG_START);
    }

    private void notifyCheck(boolean bNormal) {
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_CHECK;
        msg.obj = bNormal;
        mHandler.sendMessage(msg);
    }

    private void notifyFail() {
        mHandler.sendEmptyMessage(MSG_FAIL);
    }

    private void notifyCancel() {
        mHandler.sendEmptyMessage(MSG_CANCEL);
    }

    /**
     * The three longs travel in a Bundle because Message.obj holds only one object.
     */
    private void notifyProgress(long currentLength, long totalLength, long speed) {
        Message msg = mHandler.obtainMessage(MSG_PROGRESS);
        Bundle bundle = new Bundle();
        long[] data = new long[3];
        data[0] = currentLength;
        data[1] = totalLength;
        data[2] = speed;
        bundle.putLongArray("data", data);
        msg.what = MSG_PROGRESS;
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    private void notifyFinish(int num) {
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_FINISH;
        msg.obj = num;
        mHandler.sendMessage(msg);
    }

    @Override
    public void run() {
        // Posted before the login check, so the listener gets onStart even when the check then
        // fails.
        notifyStart();
        if (!LoginManager.getInstance().isLogon()) {
            notifyCheck(false);
            Logger.d(TAG,"user is not logon!");
            return;
        }
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo == null){
            notifyCheck(false);
            Logger.d(TAG,"userInfo is null!");
            return;
        }
        notifyCheck(true);
        startTransfer(userInfo);
    }

    private void startTransfer(UserInfo user) {
        // Items that are null or folders are skipped without being counted as failures. Each
        // failed or throwing file raises failCount, and the loop then moves on to the next item.
        int count = mList.size();
        int failCount = 0;
        for (int i = 0; i < count; i++) {
            // Resets the per-file progress counter, so the progress values shown start again at
            // zero for each item.
            mFinishedSize.setValue(0);
            if (mCancelSign.isOn()) {
                Logger.d(TAG,"the Cancel Sign is on!");
                notifyCancel();
                return;
            }
            NodeBean item = mList.get(i);
            if (item == null || item.isFolder()) {
                Logger.d(TAG, i + "th is empty");
                continue;
            }
            try {
                Logger.d(TAG,i + "th / " + count  + " start to transferFile");
                if (!transferFileNew(item)) {
                    failCount++;
                }
                // A cancel during the transfer makes the last attempt return false, and failCount
                // may already have been raised for it. This check still reports cancel rather than
                // fail.
                if (mCancelSign.isOn()) {
                    notifyCancel();
                    return;
                }
            } catch (Exception e) {
                failCount++;
                Logger.e(e, e.toString());
            }
        }

        // A single failure among any number of items produces onFail alone. Finish is only sent
        // when failCount is zero, so the number it reports equals count, including skipped items.
        if (failCount != 0) {
            notifyFail();
        } else {
            notifyFinish(count - failCount);
        }
    }
    //===============================获取目标路径=================================================

    public static String getUUID() {
        // Returns a fresh random UUID in its standard 36-character text form.
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }
    /**
     * Every branch returns the node's own url, because each type-specific getter in NodeBean
     * returns the same field.
     */
    public String getFileUrl(NodeBean item){
        String fileUrl="";
        if(item.isImage()) fileUrl =item.getOriginal_url();
        else if(item.isVideo()) fileUrl =item.getVideo_url();
        else if(item.isAudio()) fileUrl =item.getAudio_url();
        else fileUrl =item.getUrl();
        return fileUrl;
    }
    /**
     * Chooses the folder by type, in order: image, then video, then audio, then document or
     * anything else to the cache folder. Each branch creates its folder before building the File.
     */
    public File getSaveFile(NodeBean item){
        File saveFile;
        if(item.isImage()){
            StorageUtil.createDir(StorageUtil.DCIM_DIR);
            saveFile= new File(StorageUtil.DCIM_DIR, item.getFilename());
        }else if(item.isVideo()){
            StorageUtil.createDir(StorageUtil.VIDEO_DIR);
            saveFile= new File(StorageUtil.VIDEO_DIR, item.getFilename());
        }else if(item.isAudio()){
            StorageUtil.createDir(StorageUtil.MUSIC_DIR);
            saveFile= new File(StorageUtil.MUSIC_DIR, item.getFilename());
        }else if(item.isDocument()){
            StorageUtil.createDir(StorageUtil.CACHE_DIR);
            saveFile= new File(StorageUtil.CACHE_DIR, item.getFilename());
        }else {
            StorageUtil.createDir(StorageUtil.CACHE_DIR);
            saveFile= new File(StorageUtil.CACHE_DIR, item.getFilename());
        }
        return saveFile;
    }
    //====================================老版本stream中转下载================================================
    private void transferFile(NodeBean item) throws IOException {
        // Streams the body straight to the file and reports progress after every 10 KB buffer. If
        // copying throws, the partial file is deleted and the exception is passed to the caller.
        String fileUrl=getFileUrl(item);
        if (TextUtils.isEmpty(fileUrl)) {
            Logger.d(TAG," the file url is empty");
            return;
        }
        File saveFile=getSaveFile(item);
        // On a name clash, FileUtil supplies a different path so the existing file is kept.
        if (saveFile.exists()) {
            saveFile = new File(FileUtil.getNExistsPath(saveFile));
        }
        long total;
        long rateBytes;
        long realBytesRead = 0;
        final long startTime = System.currentTimeMillis();
        String fileName=item.getFilename();
        try {
            Response response = OkHttpUtils.get().url(fileUrl).build().execute();//获取下载链接的相应
            ResponseBody body = response.body();
            total = body.contentLength();
            InputStream inputStream = body.byteStream();
            OutputStream outputStream;
            if (FileUtil.canWrite(saveFile.getAbsolutePath())){
                outputStream = new FileOutputStream(saveFile);//直接写入到存储路径
            }else{
                outputStream = MicrosdUtil.openOutputStream(mContext,saveFile);//兼容外置SD卡SAF
            }
            try {
                int bufferSize = 1024 * 10;
                byte[] buffer = new byte[bufferSize];
                int bytesRead = inputStream.read(buffer);
                while (bytesRead > 0) {
                    outputStream.write(buffer, 0, bytesRead);
                    realBytesRead = bytesRead;
                    mFinishedSize.plus(realBytesRead);
                    long interval = System.currentTimeMillis() - startTime;
                    rateBytes = 0;
                    if (interval > 0) {
                        rateBytes = realBytesRead * 1000 / interval;
                    }
                    int speedBytes = (int) rateBytes;
                    notifyProgress(mFinishedSize.getValue(), total, speedBytes);//更新进度
                    bytesRead = inputStream.read(buffer);
                }
                Logger.d(TAG,"downloadStream Success file:" + fileName);
                outputStream.flush();
                outputStream.close();
                MediaScannerConnection.scanFile(mContext, new String[]{saveFile.getAbsolutePath()}, null, null);
            } catch (Exception e) {
                Logger.e(e, "downloadStream Exception");
                if (saveFile.exists()){
                    saveFile.delete();
                }
                throw e;
            } finally {
                outputStream.flush();
                outputStream.close();
            }
        }
        catch (Exception e) {
            Logger.e(e, "download Exception");
            throw e;
        }
    }
    //=============================新版本直接下载======================================
    private LongWrapper mFinishedSize = new LongWrapper();//当前文件已下载大小
    /**
     * The last path a download was attempted to, read by the MSG_FINISH handler.
     */
    private String mAbsolutePath;//下载的路径
    //文件download检查及提升处理
    private boolean transferFileNew(NodeBean item) {
        // Returns false without touching the disk when the item has no URL. After three failed
        // attempts the partial file is deleted, so a failed item leaves nothing behind.
        String fileUrl=getFileUrl(item);
        if (TextUtils.isEmpty(fileUrl)) {
            Logger.d(TAG," the file url is empty");
            return false;
        }
        File saveFile=getSaveFile(item);
        if (saveFile.exists()) {//同名文件处理
            Logger.d(TAG,"saveFile exists");
            saveFile = new File(FileUtil.getNExistsPath(saveFile));
        }else {
            Logger.d(TAG,"saveFile not exists");
        }
        boolean ret = false;
        // One counter is shared by all three attempts, so a later attempt can resume where an
        // earlier one stopped.
        LongWrapper finishedSize = new LongWrapper();
        //三次强转试探下载文件
        ret = downloadFileStream(fileUrl, saveFile, finishedSize);
        Logger.d(TAG,"transferFileNew firstTime "+ret);
        if (ret) return true;

        ret = downloadFileStream(fileUrl, saveFile, finishedSize);
        Logger.d(TAG,"transferFileNew secondTime "+ret);
        if (ret) return true;

        ret = downloadFileStream(fileUrl, saveFile, finishedSize);
        Logger.d(TAG,"transferFileNew lastTime "+ret);
        if (ret) return true;

        deleteFile(saveFile);
        return ret;
    }
    //文件download
    private boolean downloadFileStream(String url, File saveFile, LongWrapper finishedSize) {
        // Returns true only when the whole body was copied without cancel or error. Streams and
        // the file are closed in finally on every path.
        if (mCancelSign.isOn()) {
            Logger.d(TAG,"downloadFileStream CancelSign is on");
            return false;
        }
        boolean bSucess = false;
        BufferedInputStream in = null;
        OutputStream os = null;
        RandomAccessFile out = null;
        try {
            // Each attempt sends a new request with 20-second connect and read timeouts.
            Response response = OkHttpUtils.get().url(url).build().connTimeOut(20000L).readTimeOut(20000L).execute();
            // Any non-2xx status counts as a failed attempt. The body is closed first so the
            // connection is released.
            if (!response.isSuccessful()) {
                Logger.d(TAG,"downloadFileStream response code = " + response.code());
                response.body().close();
                return false;
            }
            ResponseBody body = response.body();
            final long totalSize = body.contentLength();
            in = new BufferedInputStream(body.byteStream());

            // Set before writing begins, so the path is recorded even if this attempt then fails.
            mAbsolutePath = saveFile.getAbsolutePath();
            Logger.d(TAG,"downloadFileStream saveFile = " + saveFile.getAbsolutePath());
            Logger.d(TAG,"downloadFileStream totalSize = " + totalSize);
            if (FileUtil.canWrite(saveFile.getAbsolutePath())){
                Logger.d(TAG,"File can write ");
                // "rwd" makes each write of file content go to the storage device synchronously.
                out = new RandomAccessFile(saveFile, "rwd");
                long startSize = finishedSize.getValue();
                // Resume rule: when an earlier attempt wrote, for example, 3000 of 10000 bytes,
                // this attempt skips 3000 input bytes and seeks the file to offset 3000. An
                // unknown length of -1 fails the upper-bound test, so nothing is skipped.
                if (startSize > 0 && startSize <= totalSize) {
                    // 如果已经下载了一部分，设置输入输出流的偏移
                    in.skip(startSize);
                    out.seek(startSize);
                }
                Logger.d(TAG,"downloadFileStream finishedSize = " + finishedSize.getValue());
                Logger.d(TAG,"downloadFileStream seek = " + startSize);
                bSucess = saveStream(in, out, totalSize, finishedSize);
            }else{
                Logger.d(TAG,"File can not write ");
                // A stream opened through MicrosdUtil cannot seek, so this path always restarts
                // from byte zero and clears both counters.
                finishedSize.setValue(0);
                mFinishedSize.setValue(0);
                os = MicrosdUtil.openOutputStream(mContext,saveFile);
                bSucess = saveStream(in, os, totalSize, finishedSize);
            }

            if (bSucess) {
                Logger.d(TAG,"downloadFileStream success");
                // 成功，刷新媒体库
                MediaScannerConnection.scanFile(mContext, new String[]{saveFile.getAbsolutePath()}, null, null);
            }
        } catch (Exception e) {
            bSucess = false;
            Logger.e(e, "downloadFileStream ex");
        }
        finally {
            // Each helper ignores null, so closing works whichever branch opened the streams.
            closeInputStream(in);
            closeOutputStream(os);
            closeRandomAccessFile(out);
        }
        return bSucess;
    }
    /**
     * Copies the body in 80 KB buffers and updates the per-attempt counter and mFinishedSize after
     * each write. Returns false on cancel or on any exception.
     */
    private boolean saveStream(InputStream in, RandomAccessFile out, long totalSize, LongWrapper finishedSize) {
        long bytesRead;
        long rateBytes;
        long realBytesRead = 0;
        final long startTime = System.currentTimeMillis();
        try {
            int bufferSize = 1024 * 80;
            byte[] buffer = new byte[bufferSize];
            int bytesRead1 = in.read(buffer);
            while (bytesRead1 > 0) {
                out.write(buffer, 0, bytesRead1);
                bytesRead = bytesRead1;
                realBytesRead += bytesRead;
                finishedSize.plus(bytesRead);
                mFinishedSize.plus(bytesRead);
                // The speed counts only this attempt's bytes. For example, 160000 bytes after 2000
                // ms gives 160000*1000/2000 = 80000 bytes per second. An interval of 0 ms reports
                // 0.
                long interval = System.currentTimeMillis() - startTime;
                rateBytes = 0;
                if (interval > 0) {
                    rateBytes = realBytesRead * 1000 / interval;
                }
                int speedBytes = (int) rateBytes;
                notifyProgress(mFinishedSize.getValue(), totalSize, speedBytes);
                // Checked after each buffer is written, so up to one buffer may land on disk after
                // a cancel.
                if (mCancelSign.isOn()) {
                    Logger.d(TAG,"saveStream 1 CancelSign is on");
                    return false;
                }
                bytesRead1 = in.read(buffer);
            }
            return true;
        } catch (Exception e) {
            Logger.e(e, "saveStream 1 ex");
        }
        return false;
    }
    /**
     * Same loop as the RandomAccessFile version, for streams opened through MicrosdUtil that
     * cannot seek.
     */
    private boolean saveStream(InputStream in, OutputStream out, long totalSize, LongWrapper finishedSize) {
        long bytesRead;
        long rateBytes;
        long realBytesRead = 0;
        final long startTime = System.currentTimeMillis();
        try {
            int bufferSize = 1024 * 80;
            byte[] buffer = new byte[bufferSize];
            int bytesRead1 = in.read(buffer);
            while (bytesRead1 > 0) {
                out.write(buffer, 0, bytesRead1);
                bytesRead = bytesRead1;
                realBytesRead += bytesRead;
                finishedSize.plus(bytesRead);
                mFinishedSize.plus(bytesRead);
                long interval = System.currentTimeMillis() - startTime;
                rateBytes = 0;
                if (interval > 0) {
                    rateBytes = realBytesRead * 1000 / interval;
                }
                int speedBytes = (int) rateBytes;
                notifyProgress(mFinishedSize.getValue(), totalSize, speedBytes);
                if (mCancelSign.isOn()) {
                    Logger.d(TAG,"saveStream 1 CancelSign is on");
                    return false;
                }
                bytesRead1 = in.read(buffer);
            }
            return true;
        } catch (Exception e) {
            Logger.e(e, "saveStream 2 ex");
        }
        return false;
    }
    /**
     * Errors on flush or close are ignored, so cleanup in finally never throws.
     */
    private void closeOutputStream(OutputStream out) {
        if (out != null) {
            try {
                out.flush();
                out.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }
    private void closeInputStream(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }
    private void closeRandomAccessFile(RandomAccessFile file) {
        if (file != null) {
            try {
                file.close();
            } catch (Exception e) {
            }
        }
    }
    //删除Err下载的文件
    private void deleteFile(File saveFile) {
        // Null and missing files are tolerated, and any exception is ignored.
        try {
            if (saveFile != null && saveFile.exists()) {
                saveFile.delete();
            }
        } catch (Exception e) {

        }
    }
}
