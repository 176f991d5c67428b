/*
 * Shares login, error and logout notices between AccountStore, which calls the package-private
 * notify methods, and any number of outside listeners. The token is never held here but is read
 * through AccountStore.getAccount on each call. The listener lists are copy-on-write, so adding or
 * removing a listener during a notice is allowed and affects only later notices.
 */
package com.galvera.Galvera.account;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The access token of the stored account, and the listeners told when AccountStore logs in or
 * out.
 */
public final class AccessTokenStore {
    /**
     * addIfAbsent keeps each listener only once, and null is ignored on add.
     */
    private static final CopyOnWriteArrayList<AccountListener> accountListeners = new CopyOnWriteArrayList<AccountListener>();
    private static final CopyOnWriteArrayList<StateListener> stateListeners = new CopyOnWriteArrayList<StateListener>();

    public static void addAccountListener(AccountListener listener) {
        if (listener != null) {
            accountListeners.addIfAbsent(listener);
        }
    }

    public static void removeAccountListener(AccountListener listener) {
        accountListeners.remove(listener);
    }

    public static void addStateListener(StateListener listener) {
        if (listener != null) {
            stateListeners.addIfAbsent(listener);
        }
    }

    public static void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static boolean hasToken() {
        Account account = AccountStore.getAccount();
        // Logged in means an account with a non-null token, so an account restored without one
        // counts as logged out.
        return account != null && account.accessToken != null;
    }

    /**
     * The stored account, which holds the token; null when logged out.
     */
    public static Account getCredentials() {
        return AccountStore.getAccount();
    }

    static void notifyLogin(Account account) {
        for (AccountListener listener : accountListeners) {
            // The boolean each listener returns is ignored, and a listener that throws stops the
            // remaining ones from being told.
            listener.onLogin(account);
        }
    }

    static void notifyError(Exception error) {
        for (AccountListener listener : accountListeners) {
            listener.onError(error);
        }
    }

    static void notifyLogout(Account account) {
        for (StateListener listener : stateListeners) {
            listener.onLogout(account);
        }
    }
}
