/*
 * A process-wide Observable for a successful password change: onDataChange sends the JSON string
 * to every registered observer.
 */
package com.pelnemex.account.manager;

import java.util.Observable;

/**
 * 修改密码成功：observers get the answer (BaseUserInfo) as a JSON string.
 */
public class AccountChangePwdListener extends Observable {

    private AccountChangePwdListener() {
    }

    public static AccountChangePwdListener getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * Holder idiom: the JVM builds the single instance lazily and thread-safely on first access.
     */
    private static class Instance {
        public static final AccountChangePwdListener INSTANCE = new AccountChangePwdListener();
    }

    public void onDataChange(String json) {
        // Needs the setChanged call just before it, or no observer is notified.
        setChanged();
        notifyObservers(json);
    }
}
