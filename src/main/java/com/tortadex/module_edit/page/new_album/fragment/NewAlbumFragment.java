/*
 * Inflates the album layout and hands its data binding, the host NewPhotoActivity and a media
 * filter string to NewAlbumDlg, which drives the screen. The host activity must be a
 * NewPhotoActivity, or the cast in onCreateView throws ClassCastException.
 */
package com.tortadex.module_edit.page.new_album.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.tortadex.module_edit.R;
import com.tortadex.module_edit.databinding.FragmentAlbumBinding;
import com.tortadex.module_edit.page.new_album.NewPhotoActivity;
import com.tortadex.module_edit.page.new_album.delegate.NewAlbumDlg;

public class NewAlbumFragment extends Fragment {
    /**
     * Media filter forwarded to NewAlbumDlg; it stays "image" unless a caller assigns this public
     * field before the view is created.
     */
    public String hasVideo = "image";

    private NewPhotoActivity mActivity;
    private FragmentAlbumBinding mBinding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = (NewPhotoActivity) getActivity();
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_album, container, false);

        View view = mBinding.getRoot();
        initView(view);

        return view;
    }

    private void initView(View view) {
        NewAlbumDlg.setDelegate(mActivity, mBinding, hasVideo);
    }

    public static NewAlbumFragment newInstance() {
        return new NewAlbumFragment();
    }
}
