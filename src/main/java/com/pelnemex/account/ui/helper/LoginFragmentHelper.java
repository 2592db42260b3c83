/*
 * Switches the login content area between password and password-less login fragments by showing
 * one and hiding the previous one. The constructor adds hidden fragments to fl_content_layout
 * according to whether the locale is Chinese, and switchFragment remembers the visible fragment so
 * the next switch hides it.
 */
package com.pelnemex.account.ui.helper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelnemex.account.AccountApplication;
import com.pelnemex.account.R;
import com.pelnemex.account.ui.fragment.PwdCNFragment;
import com.pelnemex.account.ui.fragment.PwdFragment;
import com.pelnemex.account.ui.fragment.PwdLessCnFragment;
import com.pelnemex.account.utils.AccountLocalUtilsKt;

public class LoginFragmentHelper {
    private boolean isCN;

    private Fragment nowShowFragment;
    private Fragment mPwdFragment;
    private Fragment mLessPwdCnFragment;
    private Fragment pwdCNFragment;


    private FragmentManager mFragmentManager;

    public LoginFragmentHelper(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;

        // All three are created, but only those added below for the detected locale live in the
        // container.
        mLessPwdCnFragment = PwdLessCnFragment.newInstance();
        mPwdFragment = PwdFragment.newInstance();
        pwdCNFragment = PwdCNFragment.newInstance();
        isCN = AccountLocalUtilsKt.isLocalCN(AccountApplication.getContext());
        if (isCN) {
            // Every added fragment starts hidden; nothing shows until a show method runs.
            mFragmentManager.beginTransaction().add(R.id.fl_content_layout, mLessPwdCnFragment).
                    add(R.id.fl_content_layout, pwdCNFragment).hide(mLessPwdCnFragment).hide(pwdCNFragment).commitAllowingStateLoss();

        } else {
            mFragmentManager.beginTransaction().add(R.id.fl_content_layout, mPwdFragment).hide(mPwdFragment).commitAllowingStateLoss();
        }
    }


    /**
     * useCnFragment should agree with the locale chosen in the constructor, since only those
     * fragments were added.
     */
    public void showPwdFragment(boolean useCnFragment, boolean isPwdLogin) {
        if (useCnFragment) {
            if (isPwdLogin){
                switchFragment(pwdCNFragment);
            }
            else {
                switchFragment(mLessPwdCnFragment);
            }
        } else {
            switchFragment(mPwdFragment);
        }
    }

    public void showLessPwdFragment() {
        switchFragment(mLessPwdCnFragment);
    }


    private void switchFragment(Fragment fragment) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // On the first switch nothing is shown yet, so only the show step runs.
        if (nowShowFragment != null) {
            transaction = transaction.hide(nowShowFragment);
        }
        // commitAllowingStateLoss avoids an exception when state was already saved, but the change
        // may then be lost on restore.
        transaction.show(fragment).commitAllowingStateLoss();
        nowShowFragment = fragment;
    }


}
