/*
 * A process-wide Observable for a successful login: onDataChange pushes the JSON string to every
 * registered observer.
 */
package com.pelnemex.account.manager;

import java.util.Observable;

/**
 * 登录成功：observers get the login answer (BaseUserInfo) as a JSON string.
 */
public class AccountListener extends Observable {

    private AccountListener() {
    }

    public static AccountListener getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * Holder idiom: the JVM creates the instance lazily and thread-safely.
     */
    private static class Instance {
        public static final AccountListener INSTANCE = new AccountListener();
    }

    public void onDataChange(String json) {
        // Without this, notifyObservers would notify no one.
        setChanged();
        notifyObservers(json);
    }
}
