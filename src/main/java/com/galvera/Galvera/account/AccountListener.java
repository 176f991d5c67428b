/*
 * Callback for AccountStore's login flows; the booleans it returns are ignored by the shown
 * callers.
 */
package com.galvera.Galvera.account;

/**
 * Told when a login finishes, with the account, or fails.
 */
public interface AccountListener {
    boolean onLogin(Account account);

    boolean onError(Exception error);
}
