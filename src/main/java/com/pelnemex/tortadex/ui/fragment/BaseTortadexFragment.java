package com.pelnemex.tortadex.ui.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base of the creative tab fragment.
 */
public class BaseTortadexFragment extends Fragment {
}
