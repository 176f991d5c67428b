/*
 * Receives AccessTokenStore's logout notices; its return value is ignored.
 */
package com.galvera.Galvera.account;

/**
 * Told when the stored account is dropped, with the account that was logged in.
 */
public interface StateListener {
    boolean onLogout(Account account);
}
