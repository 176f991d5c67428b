/*
 * Adapts an HttpCallback result to a ResponseCallback, caching a connection list on the account it
 * was requested for. Progress and failures pass straight through.
 */
package com.galvera.Galvera.account;

import com.galvera.Galvera.communication.api.HttpCallback;
import com.galvera.Galvera.communication.api.ResponseCallback;

import org.json.JSONArray;

/**
 * Answer of GET /me/connections: the list is cached on the account, then handed on.
 */
public class ConnectionsRequestHandler implements HttpCallback {
    /**
     * This is the account the request was made for, which may no longer be the stored one when the
     * answer arrives.
     */
    final Account account;
    final ResponseCallback callback;

    public ConnectionsRequestHandler(Account account, ResponseCallback callback) {
        this.account = account;
        this.callback = callback;
    }

    @Override
    public void onRequestProgress(long bytes) {
        callback.onProgress(bytes);
    }

    @Override
    public void onRequestCompleted(Object result) {
        // Any answer that is not an array, including null, fails without touching the cached list.
        if (!(result instanceof JSONArray)) {
            callback.onFailure(new Exception("connections are not a list"));
            return;
        }
        // The list is always set on this account but saved only if it is still the stored one, so
        // a reply arriving after a logout or re-login never rewrites the file.
        account.connections = (JSONArray) result;
        if (account == AccountStore.getAccount()) {
            AccountStore.saveAccount();
        }
        callback.onSuccess(result);
    }

    @Override
    public void onRequestFailed(Exception error) {
        callback.onFailure(error);
    }
}
