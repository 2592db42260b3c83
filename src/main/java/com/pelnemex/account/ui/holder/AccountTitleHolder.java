/*
 * Binds the title bar views of an account screen into public fields and, on KitKat and later, sets
 * the translucent status bar flag and sizes a placeholder view to the status bar height. The
 * view's context must be an Activity, since the constructor casts it to reach the window.
 */
package com.pelnemex.account.ui.holder;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.account.R;
import com.pelnemex.account.utils.StatusBarUtil;

public class AccountTitleHolder {
    public View statusBar;
    public RelativeLayout rlTitleBar;
    public ImageView ivLeft;
    public TextView tvTitle;
    public TextView tvRight;
    private Activity mActivity;

    public static AccountTitleHolder bindHolder(View titleView) {
        return new AccountTitleHolder(titleView);
    }

    public AccountTitleHolder(View titleView) {
        mActivity = (Activity) titleView.getContext();
        statusBar = titleView.findViewById(R.id.statusBar);
        rlTitleBar = titleView.findViewById(R.id.rl_title_bar);
        ivLeft = titleView.findViewById(R.id.iv_left);
        tvTitle = titleView.findViewById(R.id.tv_title);
        tvRight = titleView.findViewById(R.id.tv_right);

        initScreen();
    }

    private void initScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Layouts without a statusBar view skip the window change entirely.
            if (statusBar == null) {
                return;
            }
            WindowManager.LayoutParams localLayoutParams = mActivity.getWindow().getAttributes();
            // ORs the translucent flag into the existing flags so other window flags are kept.
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(statusBar.getContext());
            ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
            // The placeholder takes the status bar's height so the title bar sits just below it
            // when content extends under the translucent bar.
            layoutParams.height = statusBarHeight;
        }
    }
}
