/*
 * Builds a picker screen with an album list and a photo grid, each in its own container, under a
 * tab header that shows or hides the grid. initData reads the "hasVideo" and "isTrange" extras
 * from the launching intent, then initView passes both to the two fragments in one shared Bundle
 * and adds the fragments together. switch2PhotoFragment relabels the tab with a folder's name,
 * reloads the grid for that folder and shows it. Taps on grid items arrive through listOnClick.
 * When isTrange is true, a tap opens the avatar crop dialog, and the saved file path goes back to
 * the caller as result code 7.
 */
package com.tortadex.module_edit.page.picture.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentManager;

import com.tortadex.lib_base.util.FragmentSwitchUtil;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.databinding.MainActivityPictureBinding;
import com.tortadex.module_edit.fragment.sub.Album2Fragment;
import com.tortadex.module_edit.fragment.sub.PictureFragment;
import com.tortadex.module_edit.page.picture.fragment.EditAvatarDialogFragment;
import com.melvovan.odbc.model.FileBase;
import com.melvovan.odbc.model.FolderModel;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.StatusBarUtil;

@Route(path = "/product/picture")
public class PictureActivity extends BaseActivity<MainActivityPictureBinding, BaseViewModel> {

    /**
     * Assigned in initView; showPhotoFragment and hidePhotoFragment use it, so they must not run
     * before initView.
     */
    private FragmentManager mFragmentManager;
    /**
     * True while the photo grid is visible; it starts true because initView adds the grid at once,
     * and each tab click flips it.
     */
    private boolean bLocalShown = true;
    private Album2Fragment mAlbumFragment;
    private PictureFragment mPictureFragment;
    /**
     * Replaced in initData by the intent extra, which falls back to false when the extra is
     * absent.
     */
    private boolean isTrange = true;
    /**
     * Replaced in initData by getStringExtra, which returns null when the extra is absent, so this
     * "image" default only lasts until then.
     */
    private String hasVideo ="image";


    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.main_activity_picture;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this,true);
    }

    @Override
    public int initVariableId() {
        return 0;
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        hasVideo = intent.getStringExtra("hasVideo");
        isTrange =     intent.getBooleanExtra("isTrange",false);
        // Runs after both extras are read, so the fragment arguments built in initView carry the
        // intent's values.
        initView();
    }

    private void initView() {
        mFragmentManager = getSupportFragmentManager();
        binding.ivClose.setOnClickListener(view->finish());
        // Toggles the grid: the first click hides it (arrow up), the next shows it again (arrow
        // down), tracked by bLocalShown.
        binding.tvItemTab.setOnClickListener(view->{
            if (bLocalShown) {
                hidePhotoFragment();
                bLocalShown = false;
            } else {
                showPhotoFragment();
                bLocalShown = true;
            }
        });
        mAlbumFragment = Album2Fragment.newInstance();
        mPictureFragment = PictureFragment.newInstance();
        mPictureFragment.setListOnClick(listOnClick);
        // The same Bundle instance becomes the arguments of both fragments, so both read identical
        // isTrange and hasVideo values.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTrange",isTrange);
        bundle.putString("hasVideo",hasVideo);
        mPictureFragment.setArguments(bundle);
        mAlbumFragment.setArguments(bundle);
        // Both fragments are added in one transaction; commitAllowingStateLoss lets the commit go
        // through even after the activity's state was saved, at the cost of losing it on a
        // restore.
        mFragmentManager.beginTransaction()
                .add(R.id.fl_album_layout, mAlbumFragment)
                .add(R.id.fl_photo_layout, mPictureFragment)
                .commitAllowingStateLoss();
        // Starts the arrow in black; every later show or hide re-tints it with dominantColor.
        changeColor(binding.ivItemTabArrow, R.color.black_22);
    }

    /**
     * mediaType is passed straight to the grid's reload along with the folder id; the grid is
     * shown even if the user had hidden it.
     */
    public void switch2PhotoFragment(FolderModel mFolderModel, String mediaType) {
        binding.tvItemTab.setText(mFolderModel.mShowName);
        mPictureFragment.reloadData(mFolderModel.mFolderId, mediaType);
        showPhotoFragment();
        // Keeps the flag in step with the now-visible grid, so the next tab click hides it.
        bLocalShown = true;
    }

    private void showPhotoFragment() {
        binding.ivItemTabArrow.setImageResource(R.mipmap.arrow_down);
        changeColor(binding.ivItemTabArrow, R.color.dominantColor);
        FragmentSwitchUtil.showFragment(mFragmentManager, mPictureFragment, R.id.fl_photo_layout);
    }

    private void hidePhotoFragment() {
        binding.ivItemTabArrow.setImageResource(R.mipmap.arrow_up);
        changeColor(binding.ivItemTabArrow, R.color.dominantColor);
        FragmentSwitchUtil.hideFragment(mFragmentManager, mPictureFragment);
    }

    /**
     * mutate() gives this view its own drawable state, so the tint does not spread to other users
     * of the same resource. The view must already hold a drawable, since getDrawable() is
     * dereferenced directly.
     */
    private void changeColor(ImageView imageView, int color) {
        Drawable drawable = imageView.getDrawable();
        Drawable wrapDrawable = DrawableCompat.wrap(drawable.mutate());
        int colorInt = ContextCompat.getColor(this, color);
        DrawableCompat.setTint(wrapDrawable, colorInt);
        imageView.setImageDrawable(wrapDrawable);
    }

    /**
     * Handles a tapped grid item; when isTrange is false, nothing happens here.
     */
    public ListOnClick listOnClick = clipModel -> {
        if(isTrange) {
            EditAvatarDialogFragment.newInstance(clipModel.mPath, new EditAvatarDialogFragment.EditAvatarCallBack() {
                @Override
                public void onComplate(String locaPath) {
                    Intent data = new Intent();
                    data.putExtra("localUrl", locaPath);
                    // The caller gets result code 7 with the saved file's path under "localUrl",
                    // and the picker closes.
                    setResult(7, data);
                    finish();
                }

                // Cancelling only closes the dialog; the picker stays open for another choice.
                @Override
                public void onCancel() {
                }
            }).show(getSupportFragmentManager(),"AvatarDialogFragment");

        }
    };
    /**
     * Set on PictureFragment in initView; it delivers the tapped FileBase item.
     */
    public interface ListOnClick {
        void onClick(FileBase clipModel);
    }
}
