/*
 * Keeps one process-wide account in static fields guarded by the class lock. The account is read
 * lazily from account.json once the data directory is known, and saveAccount rewrites or deletes
 * that file after every change. authorize and addConnection launch a web activity and finish in
 * its result callback, where result code 2 counts as success and anything else becomes an error
 * carrying the returned "error" string or "cancelled". A new login is stored and saved before the
 * caller and AccessTokenStore's listeners hear of it, so their getAccount calls already see it.
 */
package com.galvera.Galvera.account;

import android.content.Intent;
import android.os.Bundle;

import com.galvera.Galvera.communication.ActivityResultListener;
import com.galvera.Galvera.communication.SessionManager;
import com.galvera.Galvera.communication.api.ApiClient;
import com.galvera.Galvera.communication.api.HttpMethod;
import com.galvera.Galvera.communication.api.ResponseCallback;
import com.galvera.Galvera.config.Config;
import com.galvera.Galvera.data.UserInfo;
import com.galvera.Galvera.device.DeviceLog;
import com.galvera.Galvera.util.FileUtils;
import com.galvera.Galvera.view.ActivityLauncher;
import com.galvera.Galvera.view.ActivityLauncher.IntentType;

import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * The logged-in account, kept in account.json under the data directory. Logging in runs the
 * AuthorizeActivity flow, adding a connection the ConnectActivity flow; logins and logouts are
 * told to AccessTokenStore's listeners.
 */
public final class AccountStore {
    /**
     * Passed to the web flows under "redirect_uri".
     */
    static final String AUTHORIZE_REDIRECT = "x-galvera://authorize";
    static final String CONNECT_REDIRECT = "x-galvera://connect";

    /**
     * Guarded by AccountStore.class. It is null both when logged out and before the stored file
     * has been read.
     */
    private static Account account;
    /**
     * Becomes true once the file has been read or a login has set account, so the file is never
     * read over a newer account.
     */
    private static boolean loaded;

    private static String accountFile() {
        String dir = FileUtils.getDataDirectory();
        return dir != null ? dir + "/account.json" : null;
    }

    public static synchronized Account getAccount() {
        // While the data directory is unknown, path stays null and loaded stays false, so a later
        // call tries again.
        String path = loaded ? null : accountFile();
        if (path != null) {
            // read once the data directory is known, that is once an activity is tracked
            loaded = true;
            if (FileUtils.exists(path)) {
                try {
                    account = new Account(new JSONObject(new String(FileUtils.readBytes(path), "UTF-8")));
                } catch (Exception e) {
                    DeviceLog.warn("Could not read stored account: " + e.getMessage());
                }
            }
        }
        return account;
    }

    public static boolean isLoggedIn() {
        return AccessTokenStore.hasToken();
    }

    public static synchronized void saveAccount() {
        String path = accountFile();
        // Without a data directory nothing is written, but the in-memory account still holds.
        if (path == null) {
            return;
        }
        // Dropping the account deletes the file, so a logout survives a restart.
        if (account == null) {
            FileUtils.delete(path);
            return;
        }
        try {
            // The method holds the class lock, so a concurrent login or logout cannot swap the
            // account mid-write. close runs in finally even if the write fails, and only
            // IOException is caught.
            FileOutputStream out = new FileOutputStream(path);
            try {
                out.write(account.toJson().toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            DeviceLog.warn("Could not store account: " + e.getMessage());
        }
    }

    /**
     * Opens the authorization page; a token response logs the account in.
     */
    public static void authorize(final AccountListener listener) {
        // A null intent fails at once through the same path as a refused login, with nothing
        // launched.
        Intent intent = ActivityLauncher.createIntent(IntentType.AUTH);
        if (intent == null) {
            fail(listener, new Exception("no activity to authorize from"));
            return;
        }
        // The client id and secret are looked up in Config under these keys.
        intent.putExtra("client_id", Config.get("kGalveraClientIdKey"));
        intent.putExtra("client_secret", Config.get("kGalveraClientSecretKey"));
        intent.putExtra("redirect_uri", AUTHORIZE_REDIRECT);
        ActivityLauncher.launchWithCallback(intent, new ActivityResultListener() {
            @Override
            public void onActivityResult(int resultCode, Intent data, Bundle resultData) {
                // The token response arrives as a JSON string under "data" in the result bundle.
                String token = resultData != null ? resultData.getString("data") : null;
                // Success needs both result code 2 and a data string. Code 2 without data takes
                // the else branch and reports "cancelled" unless an error string came back.
                if (resultCode == 2 && token != null) {
                    try {
                        Account newAccount = new Account(new JSONObject(token));
                        if (newAccount.accessToken != null) {
                            // Setting loaded here stops a later getAccount from reading the old
                            // file over the new account.
                            synchronized (AccountStore.class) {
                                account = newAccount;
                                loaded = true;
                            }
                            // The account is saved before any listener runs, and the caller's
                            // listener is told before the shared ones.
                            saveAccount();
                            listener.onLogin(newAccount);
                            AccessTokenStore.notifyLogin(newAccount);
                            return;
                        }
                    } catch (Exception e) {
                        // A parse failure is logged and then falls through to the same failure as
                        // a response without a token.
                        DeviceLog.warn("Invalid token response: " + e.getMessage());
                    }
                    fail(listener, new Exception("no access_token in token response"));
                } else {
                    fail(listener, new Exception(resultData != null && resultData.getString("error") != null
                            ? resultData.getString("error") : "cancelled"));
                }
            }
        });
    }

    /**
     * Every failure reaches the caller's listener first, then AccessTokenStore's listeners.
     */
    private static void fail(AccountListener listener, Exception error) {
        listener.onError(error);
        AccessTokenStore.notifyError(error);
    }

    /**
     * The stored account if there is one; else, with create, the login flow; else null.
     */
    public static void fetchAccount(boolean create, AccountListener listener) {
        // An account with no token counts as logged out here.
        if (isLoggedIn()) {
            listener.onLogin(getAccount());
        } else if (create) {
            authorize(listener);
        } else {
            // Without create, a logged-out caller still gets onLogin, with null, rather than
            // onError.
            listener.onLogin(null);
        }
    }

    /**
     * Reloads the user info of the logged-in account from "/me".
     */
    public static void refreshAccount() {
        final Account current = getAccount();
        if (current == null || current.accessToken == null) {
            return;
        }
        ApiClient.request(HttpMethod.GET, "/me", null, new ResponseCallback() {
            @Override
            public void onSuccess(Object json) {
                // The identity check drops the answer if the account was replaced or removed while
                // the request ran, so a late reply never writes onto a newer login.
                if (json instanceof JSONObject && current == getAccount()) {
                    current.userInfo = new UserInfo((JSONObject) json);
                    saveAccount();
                }
            }

            @Override
            public void onFailure(Exception error) {
                DeviceLog.warn("Could not refresh account: " + error.getMessage());
            }

            @Override
            public void onProgress(long bytes) {
            }
        });
    }

    public static void deauthorize() {
        Account old;
        synchronized (AccountStore.class) {
            // Going through getAccount loads a not-yet-read stored account first. That account is
            // then reported as the old one, and its file is deleted.
            old = getAccount();
            account = null;
        }
        // This runs after the lock is released; with account now null, it deletes the file.
        saveAccount();
        if (old != null) {
            // Listeners are told only if someone was logged in, so a repeated logout sends no
            // notice.
            AccessTokenStore.notifyLogout(old);
        }
    }

    /**
     * Forgets the user: logs out and starts a new analytics session id.
     */
    public static void resetIdentifier() {
        // The account is dropped before the new session id is generated.
        deauthorize();
        SessionManager.generateSessionId();
    }

    /**
     * Opens the connect page for service; on success the cached connections are dropped, so the
     * next list_connections reloads them.
     */
    public static void addConnection(String service, final ComponentHost host) {
        Intent intent = ActivityLauncher.createIntent(IntentType.ADD_CONNECTION);
        if (intent == null) {
            // Without an activity, the host gets onError straight away and nothing is launched.
            host.onError(new Exception("no activity to connect from"));
            return;
        }
        intent.putExtra("service", service);
        intent.putExtra("redirect_uri", CONNECT_REDIRECT);
        ActivityLauncher.launchWithCallback(intent, new ActivityResultListener() {
            @Override
            public void onActivityResult(int resultCode, Intent data, Bundle resultData) {
                if (resultCode == 2) {
                    Account current = getAccount();
                    if (current != null) {
                        // Because toJson leaves out null values, saving also removes the
                        // connections from account.json.
                        current.connections = null;
                        saveAccount();
                    }
                    // onSuccess is called even when no account is logged in.
                    host.onSuccess();
                } else {
                    host.onError(new Exception(resultData != null && resultData.getString("error") != null
                            ? resultData.getString("error") : "cancelled"));
                }
            }
        });
    }
}
