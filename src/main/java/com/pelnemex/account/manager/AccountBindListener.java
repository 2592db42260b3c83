/*
 * A process-wide Observable for a successful bind: onDataChange passes the JSON string to every
 * registered observer.
 */
package com.pelnemex.account.manager;

import java.util.Observable;

/**
 * 绑定成功：observers get the bound user (BaseUser) as a JSON string.
 */
public class AccountBindListener extends Observable {

    private AccountBindListener() {
    }

    public static AccountBindListener getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * Holder idiom: the JVM creates the instance lazily and thread-safely on the first getInstance
     * call.
     */
    private static class Instance {
        public static final AccountBindListener INSTANCE = new AccountBindListener();
    }

    public void onDataChange(String json) {
        // Without setChanged, notifyObservers would skip all observers.
        setChanged();
        notifyObservers(json);
    }
}
