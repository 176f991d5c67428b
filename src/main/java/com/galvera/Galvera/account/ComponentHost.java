/*
 * Callback for AccountStore.addConnection; the booleans it returns are ignored there.
 */
package com.galvera.Galvera.account;

/**
 * Result of adding a connection (a linked service) to the account.
 */
public interface ComponentHost {
    boolean onSuccess();

    boolean onError(Exception error);
}
