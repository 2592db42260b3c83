package com.pelnemex.tortadex.ui.fragment;

import androidx.fragment.app.Fragment;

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
}
