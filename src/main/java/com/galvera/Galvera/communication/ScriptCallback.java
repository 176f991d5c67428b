package com.galvera.Galvera.communication;

/**
 * Gets the value of a script sent by GalveraWebView.sendCallback, on the main thread. JsAuthBridge
 * holds one in a public field; that one is sent no script.
 */
public interface ScriptCallback {
    default void onResult(String result) {
    }
}
