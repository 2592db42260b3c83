/*
 * Shows a full-screen, non-cancelable crop dialog for the image path stored in its arguments.
 * dealWithBitmap loads a size-limited copy on ThreadManager's download pool and records its width
 * and height. It then posts the bitmap to mHandler on the main looper, which hides the loading
 * text and hands the size and bitmap to the crop view. The clip area is a square as wide as the
 * screen and centred vertically. On "complete", the clip rectangle is mapped from screen
 * coordinates back into bitmap pixels, that region is cut out, saved as a PNG under
 * StorageUtil.DCIM_DIR, and the path is given to the callback. Both buttons close the dialog.
 */
package com.tortadex.module_edit.page.picture.fragment;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.bitmap.BitmapUtil;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.util.StorageUtil;
import com.tortadex.lib_base.util.UiUtil;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.databinding.MainFragmentUserAvatarBinding;

import java.io.File;

public class EditAvatarDialogFragment extends DialogFragment {
    private MainFragmentUserAvatarBinding mBinding;
    private String mAvatarUrl = "";
    private final static String KEY_AVATAR_URL = "key_avatar_url";
    private int screenWidth ;
    private int screenHeight ;
    /**
     * Written on the pool thread before the message is sent and read on the main thread
     * afterwards; they are the loaded bitmap's size, which may be smaller than the file's.
     */
    private int mOriginalWidth;
    private int mOriginalHeight;
    private final static int DEAL_BITMAP = 2;
    /**
     * 1024 * 1024 = 1048576, passed to getThumbnail as the size limit for the loaded copy.
     */
    private static final long IMAGE_MAX_SIZE = 1024 * 1024; //1MB
    /**
     * Null until the handler delivers the loaded image; the complete button ignores taps while it
     * is null.
     */
    private  Bitmap bitmap ;
    /**
     * Runs on the main thread so the view updates are allowed. The download pool is shut down once
     * the first bitmap is handled.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == DEAL_BITMAP){
                bitmap = (Bitmap) msg.obj;
                mBinding.tvLoading.setVisibility(View.GONE);
                mBinding.clipImg.setOriginSize(mOriginalWidth,mOriginalHeight);
                mBinding.clipImg.setImageBitmap(bitmap);
                ThreadManager.getDownloadPool().shutdown();
            }
        }
    };

    /**
     * The callback is kept by this instance only; a dialog that the system recreates (for example
     * after a rotation) has none and closes, so the picker is shown again.
     */
    public static EditAvatarDialogFragment newInstance(String key, EditAvatarCallBack callBack){
        EditAvatarDialogFragment fragment = new EditAvatarDialogFragment();
        fragment.mCallBack = callBack;
        Bundle bundle = new Bundle();
        // Only the path goes into the arguments, so a recreated dialog still has it; onCreateView
        // reads it back.
        bundle.putString(KEY_AVATAR_URL, key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 样式设置
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreen);
        // Back presses and outside touches do not close the dialog; only the two buttons do.
        setCancelable(false);
        if (mCallBack == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.main_fragment_user_avatar,container,false);
        // Arguments are never null when built by newInstance, which always sets them.
        mAvatarUrl = getArguments().getString(KEY_AVATAR_URL);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //获取屏幕宽高
        screenWidth = UiUtil.getScreenWidth(GlobalApplication.getContext());
        screenHeight = UiUtil.getScreenHeight(GlobalApplication.getContext());
        // The clip square's side is the screen width, and its top offset is half the leftover
        // height; for example, 1080 x 2340 gives (2340 - 1080) / 2 = 630.
        mBinding.clipImg.setClipLocation(screenWidth,screenWidth,((screenHeight - screenWidth)/2));
        // Resizes the background view to the same screenWidth square as the clip area.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.vAvatarBg.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth;
        mBinding.vAvatarBg.setLayoutParams(layoutParams);
        mBinding.tvLoading.setVisibility(View.VISIBLE);
        // Loading starts only after the clip area is set up; the text shown just before stays up
        // until the handler hides it.
        ThreadManager.getDownloadPool().execute(dealWithBitmap);

        mBinding.tvComplete.setOnClickListener(view12 -> {
            if(bitmap == null){
                return;
            }
            //获取裁剪框位置
            Rect clipRect = mBinding.clipImg.getClipRect();
            //获取图片位置和大小
            RectF imgRectF = mBinding.clipImg.getMatrixRectF();
            //获取图片缩放大小
            double scale = mOriginalWidth / imgRectF.width();
            Log.e("imgRectF:", "mOriginalWidth " + mOriginalWidth+"imgRectF " +imgRectF.width() + "scale " + scale);
            //起始点
            double x ;
            double y ;
            //裁剪宽度
            double width ;
            double height;

            //区域在图中
            if(clipRect.left - imgRectF.left <= 0){
                x = 0;
            }else{
                x = scale * (clipRect.left - imgRectF.left);
            }

            if(clipRect.top - imgRectF.top <= 0){
                y = 0;
            }else{
                y = scale * (clipRect.top - imgRectF.top);
            }
            // Width and height are the clip size scaled into bitmap pixels, with no clamping.
            // createBitmap throws if x + width or y + height goes past the bitmap's edges.
            width = clipRect.width() * scale;
            height = clipRect.height() * scale;
            // The casts truncate toward zero, so the crop can start up to one pixel before the
            // exact position.
            Bitmap newBitmap = Bitmap.createBitmap(bitmap,(int)x,(int)y,(int)width,(int)height);
            // The name uses whole seconds since the epoch, so two saves within the same second
            // share one path.
            String mFilePath = StorageUtil.DCIM_DIR + File.separator + "tortadex_avatar_" + System.currentTimeMillis() / 1000 + ".png";
            BitmapUtil.saveBitmap(newBitmap, mFilePath);
            if(mCallBack != null){
                mCallBack.onComplate(mFilePath);
            }
            // Runs after the callback, so the dialog closes even if the callback ends its host.
            dismiss();
        });

        mBinding.tvCancel.setOnClickListener(view1 -> {
            if(mCallBack != null){
                mCallBack.onCancel();
            }
            dismiss();
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also shuts the pool down when the dialog goes away before the handler has run.
        ThreadManager.getDownloadPool().shutdown();
    }

    /**
     * If getThumbnail returns null, no message is sent: the loading text stays visible and the
     * complete button keeps ignoring taps.
     */
    private Runnable dealWithBitmap = new Runnable() {
        @Override
        public void run() {
            // This local bitmap shadows the field; the field is set only on the main thread, from
            // the message.
            Bitmap bitmap = BitmapUtil.getThumbnail(mAvatarUrl,IMAGE_MAX_SIZE);
            if(bitmap != null){
                mOriginalWidth = bitmap.getWidth();
                mOriginalHeight = bitmap.getHeight();
                Message message = new Message();
                message.what = DEAL_BITMAP;
                message.obj = bitmap;
                mHandler.sendMessage(message);
            }
        }
    };

    /**
     * Set only by newInstance; after a system recreation it is null, and onCreate dismisses the
     * dialog.
     */
    private EditAvatarCallBack mCallBack;

    public interface EditAvatarCallBack{
        void onComplate(String locaPath);
        void onCancel();
    }
}
