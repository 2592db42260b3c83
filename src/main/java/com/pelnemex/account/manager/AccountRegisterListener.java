package com.pelnemex.account.manager;

import java.util.Observable;

/**
 * 注册：the host (MyAccountListener) observes it with the other account listeners; this module
 * posts nothing on it.
 */
public class AccountRegisterListener extends Observable {

    private AccountRegisterListener() {
    }

    public static AccountRegisterListener getInstance() {
        return Instance.INSTANCE;
    }

    private static class Instance {
        public static final AccountRegisterListener INSTANCE = new AccountRegisterListener();
    }
}
