/*
 * Shows the web view full screen with no title bar. The back key hides Galvera instead of
 * finishing the activity.
 */
package com.galvera.Galvera.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.galvera.Galvera.Galvera;

/**
 * The full-screen social hub: the overlay with the page from the "url" extra.
 */
public class FullscreenActivity extends WebActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loadWebView();
        setContentView(webView);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getWebView() != null) {
            // Applies the tablet side-by-side layout for the current orientation.
            getWebView().onConfigurationChanged(getResources().getConfiguration());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides Galvera, as in the sharing modal.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Galvera.hideGalvera();
            // Returning true consumes the key, so the default back handling, which would finish
            // the activity, does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
