/*
 * Exposes a small JavaScript API on window.auth that forwards page calls to the Listener held in
 * callback. The constructor builds script: a bootstrap with a callback registry and argument
 * conversion, plus one wrapper per public method whose name starts with ai_. The Java ai_ methods
 * cast callback to Listener, so it must hold one before the page calls them.
 */
package com.galvera.Galvera.communication;

import android.webkit.JavascriptInterface;

import com.galvera.Galvera.view.GalveraWebView;

import java.lang.reflect.Method;

public final class JsAuthBridge {
    /**
     * The page's callbacks to the activity that shows it; held as the bridge's callback.
     */
    public interface Listener extends ScriptCallback {
        void setTitle(String title);

        void onUrlChanged(String url);

        void onError(String error);
    }

    GalveraWebView webView;
    public ScriptCallback callback;
    public String script;
    
    public JsAuthBridge(GalveraWebView galveraWebView) {
        super();
        this.webView = galveraWebView;
        this.script = "window.auth = window.auth || {};";
        this.script = this.script + "window.auth.cb_id = 0;";
        // createCallback stores a function under window.auth.callback_<n> with an increasing n and
        // returns n. The stored wrapper deletes itself after its first call.
        this.script = this.script + "window.auth.createCallback = function (fn) { var id = window.auth.cb_id++; " +
                "window.auth[\'callback_\' + id] = function () { var args = Array.prototype.slice.call(arguments); fn.apply(null, args); " +
                    "delete window.auth[\'callback_\' + id]; " +
                "}; return id; };";
        
        // processArgs turns object arguments into JSON strings and a trailing function into its
        // callback id, so objects arrive in Java as JSON text.
        this.script = this.script + "window.auth.processArgs = function (argumentObject) { var args = Array.prototype.slice.call(argumentObject);" +
            " for (var i = 0; i < args.length; i++) { if (typeof args[i] === \'object\') " +
                "{ args[i] = JSON.stringify(args[i]); } } if (typeof args[args.length - 1] === \'function\') { args[args.length - 1] = " +
                "window.auth.createCallback(args[args.length - 1]); } return args; };";
        
        // Every public method prefixed with "ai_" gets a JavaScript wrapper on window.auth.
        Method[] methods = this.getClass().getMethods();
        int count = methods.length;
        int index = 0;
        String name;
        while(index < count) {
            name = methods[index].getName();
            if(name.startsWith("ai_")) {
                // Example: ai_setTitle yields window.auth.setTitle, which converts its arguments
                // and calls window.auth.ai_setTitle. This works only where window.auth is the
                // injected Java object.
                this.script = this.script + "window.auth." + name.substring(3) + " = function () { var args = window.auth.processArgs(arguments); " +
                        "window.auth." + name + ".apply(window.auth, args); };";
            }
            ++index;
        }
        
    }

    @JavascriptInterface
    public void ai_setTitle(String title) {
        ((Listener) callback).setTitle(title);
    }

    @JavascriptInterface
    public void ai_onUrlChanged(String url) {
        ((Listener) callback).onUrlChanged(url);
    }

    @JavascriptInterface
    public void ai_onError(String error) {
        ((Listener) callback).onError(error);
    }
}
