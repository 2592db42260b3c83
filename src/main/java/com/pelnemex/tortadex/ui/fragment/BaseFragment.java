package com.pelnemex.tortadex.ui.fragment;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.pelnemex.tortadex.R;

/**
 * Base of the native tab and list fragments (templates, works, user). A page reloads its data each
 * time it comes to the front (resumed while it is the visible page of its pager).
 */
public class BaseFragment extends Fragment {

    private boolean pageVisible;

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            reloadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            reloadData();
        } else if (!isVisibleToUser) {
            pageVisible = false;
        }
    }

    /**
     * Marks the page as shown to the user.
     */
    protected void onPageVisible() {
        pageVisible = true;
    }

    /**
     * Called when the page comes to the front; subclasses load their data here.
     */
    protected void reloadData() {
        onPageVisible();
    }

    /**
     * True once the fragment can no longer touch its activity: not added, detached, or without an
     * activity (async callbacks check this before updating views).
     */
    protected boolean isInvalid() {
        return !isAdded() || isDetached() || getActivity() == null || getActivity().isFinishing();
    }

    /**
     * Starts another page with the slide-in transition the native activities use.
     */
    protected void startPage(Intent intent) {
        if (isInvalid()) {
            return;
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.translate_right_in, R.anim.translate_left_out);
    }
}
