/*
 * Keeps, for each WebView, a record from name to object of the JavaScript interfaces added through
 * this class, so they can be added to the same view again later. addInterface replaces any earlier
 * entry under the same name. removeInterface drops the entry, and drops the view's record once it
 * is empty. restoreInterfaces re-adds every recorded pair. The static outer map is created lazily
 * by getInterfaces; findInterfaces only reads it and returns null where nothing is recorded.
 */
package com.galvera.Galvera.view;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import java.util.HashMap;

@SuppressLint("NewApi")
public final class JsInterfaceRegistry {

    /**
     * Keyed by WebView instance. It holds the views and their objects until removeInterface
     * empties a view's record.
     */
    private static HashMap<WebView, HashMap<String, Object>> interfacesByView = null;

    public static void restoreInterfaces(WebView webView) {
        if(webView != null) {
            HashMap<String, Object> interfaces = findInterfaces(webView);
            if(interfaces != null) {
                for(final String key : interfaces.keySet()) {
                    webView.addJavascriptInterface(interfaces.get(key), key);
                }
            }
        }
    }

    public static void addInterface(WebView webView, Object object, String name) {
        if(webView != null) {
            // Removing first means the check below always finds the name free, so the new object
            // replaces the old one in both the record and the view.
            removeInterface(webView, name);
            HashMap<String, Object> interfaces = getInterfaces(webView);
            if(interfaces.get(name) == null) {
                interfaces.put(name, object);
            }
            webView.addJavascriptInterface(object, name);
        }
    }

    public static void removeInterface(WebView webView, String name) {
        if(webView != null) {
            HashMap<String, Object> interfaces = findInterfaces(webView);
            Object obj = interfaces != null ? interfaces.get(name) : null;
            if(obj != null) {
                interfaces = getInterfaces(webView);
                if(interfaces != null && interfaces.get(name) != null) {
                    interfaces.remove(name);
                }
                webView.removeJavascriptInterface(name);
            }

            // Once the last name is gone the view's record is removed, so findInterfaces returns
            // null for that view and the outer map no longer holds it.
            if(findInterfaces(webView) != null) {
                interfaces = findInterfaces(webView);
                if(interfaces != null && interfaces.isEmpty()) {
                    interfacesByView.remove(webView);
                }
            }
        }
    }

    /**
     * Creates the outer map and the view's inner map on first use, so it never returns null.
     */
    private static HashMap<String, Object> getInterfaces(WebView webView) {
        if(interfacesByView == null) {
            interfacesByView = new HashMap<WebView, HashMap<String, Object>>();
        }

        HashMap<String, Object> interfaces;
        if(interfacesByView.get(webView) == null) {
            interfaces = new HashMap<String, Object>();
            interfacesByView.put(webView, interfaces);
        } else {
            interfaces = interfacesByView.get(webView);
        }

        return interfaces;
    }

    private static HashMap<String, Object> findInterfaces(WebView webView) {
        if(interfacesByView != null && interfacesByView.get(webView) != null) {
            return interfacesByView.get(webView);
        }

        return null;
    }

}
