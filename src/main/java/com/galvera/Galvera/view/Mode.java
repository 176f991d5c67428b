/*
 * Selects how GalveraWebView and PageClient treat page loads, link clicks and cached responses.
 */
package com.galvera.Galvera.view;

public enum Mode {
   SOCIAL,
   AUTH,
   BROWSER
}
