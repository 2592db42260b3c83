package com.pelnemex.account.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * Activity-scoped: the account and login method of the last login, handed to the login screen by
 * its intent and read by its fragments to prefill the form or repeat the method.
 */
public class LastLoginViewModel extends ViewModel {

    private String account;
    private String loginMethod;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getLoginMethod() {
        return loginMethod;
    }

    public void setLoginMethod(String loginMethod) {
        this.loginMethod = loginMethod;
    }
}
