/*
 * Thin fragment shell that inflates the album layout, then hands the binding, its PhotoActivity
 * host and the media kind to AlbumDlg, which performs the remaining setup. The media kind comes
 * from the "hasVideo" argument when arguments exist; otherwise it stays "image".
 */
package com.tortadex.module_edit.fragment.sub;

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
import com.tortadex.module_edit.delegate.AlbumDlg;
import com.tortadex.module_edit.page.album.PhotoActivity;

public class AlbumFragment extends Fragment {
    private PhotoActivity mActivity;
    private FragmentAlbumBinding mBinding;

    public String hasVideo = "image";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast requires the host to be PhotoActivity; any other host throws
        // ClassCastException.
        mActivity = (PhotoActivity) getActivity();
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_album, container, false);

        Bundle bundle = getArguments();
        // If a bundle exists but has no "hasVideo" entry, getString returns null and that null
        // replaces the "image" default.
        if (null != bundle)
            hasVideo = bundle.getString("hasVideo");

        View rootView = mBinding.getRoot();

        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        AlbumDlg.setDelegate(mActivity, mBinding, hasVideo);
    }

    public AlbumFragment() {
        // Required empty public constructor
    }

    /**
     * Creates an instance with no arguments, so hasVideo keeps "image" unless the caller sets
     * arguments itself.
     */
    public static AlbumFragment newInstance() {
        AlbumFragment fragment = new AlbumFragment();
        return fragment;
    }

}
