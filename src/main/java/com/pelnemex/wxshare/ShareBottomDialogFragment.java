/*
 * Bottom-sheet dialog that shows one tappable row per share platform. The caller sets an optional
 * banned set and a required ShareCallback before showing it. onCreateView builds the rows in
 * ShareType declaration order and leaves out banned types and platforms whose app is not
 * installed. Each row passes its type to the callback and closes the sheet. Labels, icons and
 * package names come from ShareCallback's static maps, and onStart sizes the sheet so its whole
 * content shows at once.
 */
package com.pelnemex.wxshare;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.pelnemex.common.LocalEnvUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;
import java.util.Set;

/**
 * 设置分享到某平台时的方式
 *
 * 主要分为两个步骤：
 * 1、先设置不想要分享到哪些平台，默认为全部分享
 * {@link ShareBottomDialogFragment#setBannedTypeSet(Set)}
 * 2、再设置点击事件回调
 * {@link ShareBottomDialogFragment#setShareCallback(ShareCallback)}
 * 注意：如果想要使用此类，必须要有回调
 */
public class ShareBottomDialogFragment extends BottomSheetDialogFragment {
    private static final String TAG = "ShareBottomDialogFragment";

    private LinearLayout llPlatforms;

    /**
     * A null set means nothing is banned, so every type is considered.
     */
    private Set<ShareType> mBannedTypeSet;
    /**
     * Must be set before the view is created; if it is null, initPlatforms adds no rows and the
     * sheet is empty.
     */
    private ShareCallback mShareCallback;

    private View mContentView;

    public ShareBottomDialogFragment setBannedTypeSet(Set<ShareType> bannedTypeSet) {
        this.mBannedTypeSet = bannedTypeSet;
        return this;
    }

    public ShareBottomDialogFragment setShareCallback(ShareCallback shareCallback) {
        this.mShareCallback = shareCallback;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no attached context, this falls back to the default dialog, which has no
        // translucent style or custom animation.
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.translucent);
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // llPlatforms must be found before initPlatforms runs, because rows are added straight
        // into it.
        mContentView = inflater.inflate(R.layout.fragment_share_bottom, container, false);
        llPlatforms = mContentView.findViewById(R.id.ll_share_platforms);
        initPlatforms();
        return mContentView;
    }

    private void initPlatforms() {
        // Both checks happen only once, at view creation; setting the callback later does not add
        // rows.
        if (getContext() == null || mShareCallback == null) {
            return;
        }
        for (ShareType shareType : ShareType.values()) {
            if (mBannedTypeSet != null && mBannedTypeSet.contains(shareType)) { // 屏蔽掉的不显示
                continue;
            }
            // The branches decide whether to show a row. Poster, ClipboardLink and More always
            // show. Facebook shows without an install check outside CN. Otherwise the type's
            // package must be installed, and QQZone also qualifies when the QQ app is installed.
            // Example: with only com.tencent.mobileqq present, both QQ and QQZone rows appear.
            // Types with no package entry look up null, so isAppInstalled returns false.
            if (shareType.equals(ShareType.Poster) || shareType.equals(ShareType.ClipboardLink) || shareType.equals(ShareType.More)) { // 保存图片，复制链接和更多这三个无需判断是否安装app
            } else if (shareType.equals(ShareType.Facebook) && !LocalEnvUtil.isCN()) { // 非中国环境下直接显示facebook
            } else if ((shareType.equals(ShareType.QQZone) && isAppInstalled(getContext(), ShareCallback.shareTypePkgName.get(ShareType.QQ)))
                    || (isAppInstalled(getContext(), ShareCallback.shareTypePkgName.get(shareType)))) {
            } else {
                continue;
            }
            llPlatforms.addView(getPlatformView(getContext(), llPlatforms, shareType));
        }
    }

    private View getPlatformView(@NonNull Context context, @Nullable ViewGroup container, ShareType shareType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_share_platform, container, false);
        ImageView ivIcon = itemView.findViewById(R.id.iv_item_icon);
        // Auto-unboxing assumes an icon entry exists; ShareCallback puts one in for all ten types,
        // so the lookup is never null.
        int iconRes = ShareCallback.shareTypeIcon.get(shareType);
        if (iconRes != 0) {
            ivIcon.setImageResource(iconRes);
        }
        TextView tvName = itemView.findViewById(R.id.tv_item_name);
        tvName.setText(ShareCallback.shareTypeName.get(shareType));

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the dismiss, so it receives the type while the fragment
                // is still showing.
                mShareCallback.clickSharePlatform(shareType);
                ShareBottomDialogFragment.this.dismiss();
            }
        });
        return itemView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart because the content view has been attached to the bottom-sheet container
        // by then, so getParent returns it.
        fixHeight();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 使用{@link View#measure(int, int)}要全填0
     * 否则可以使用{@link ViewGroup.LayoutParams#MATCH_PARENT}和{@link ViewGroup.LayoutParams#WRAP_CONTENT}
     */
    private void fixHeight() {
        if (mContentView == null) {
            return;
        }
        // The parent is the sheet's container, which is what BottomSheetBehavior and
        // CoordinatorLayout params apply to.
        View viewParent = (View) (mContentView.getParent());
        BottomSheetBehavior<View> mBehavior = BottomSheetBehavior.from(viewParent);
        // A spec of 0 is UNSPECIFIED with size 0, so the view reports its full natural height.
        // That height becomes the peek height, and the sheet opens showing every row.
        mContentView.measure(0, 0);
        mBehavior.setPeekHeight(mContentView.getMeasuredHeight());
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) viewParent.getLayoutParams();
        // Top gravity keeps the sheet's content anchored at the container's top edge, centered
        // horizontally.
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        viewParent.setLayoutParams(params);
    }

    /**
     * Scans the whole installed-package list returned by the PackageManager. A null pkgName, or no
     * match, yields false.
     */
    private boolean isAppInstalled(@NonNull Context context, @Nullable String pkgName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
        if (packageInfoList != null) {
            for (PackageInfo packageInfo : packageInfoList) {
                if (packageInfo != null) {
                    if (pkgName != null && pkgName.equals(packageInfo.packageName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
