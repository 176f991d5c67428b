/*
 * Shows the sharing modal: a WebActivity whose web view is placed, full size, inside a transparent
 * RelativeLayout added over the content. onCreate builds the layout and moves the web view into
 * it, and onPostCreate then turns menu swipe off on the web view. onDestroy removes the upload
 * listener, detaches the layout, turns menu swipe back on and clears the web view background
 * before the superclass teardown runs. Back hides Galvera instead of finishing the activity.
 */
package com.galvera.Galvera.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvera.Galvera.Galvera;
import com.galvera.Galvera.communication.upload.UploadManager;

/**
 * Share modal activity view layout
 */
public class SharingModalActivity extends WebActivity {

    private RelativeLayout layout = null;
    private ImageView backgroundView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Window features must be requested before any content is added, so this comes before
        // addContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // From KitKat on, this flag keeps the window out of fullscreen, so the status bar stays
        // visible behind the modal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        layout = new RelativeLayout(this);
        // Transparent background. A tap on the layout itself, where the web view does not take the
        // touch, closes the modal with RESULT_CANCELED and an empty bundle.
        ViewUtils.setBackground(layout, new ColorDrawable(Color.TRANSPARENT));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(RESULT_CANCELED, new Bundle());
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(layout, layoutParams);

        // Runs before the web view is sized and moved below, since those steps use the webView
        // field.
        loadWebView();

        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webViewParams);
        // A view can have only one parent, so it is detached first; addView would throw otherwise.
        ViewUtils.removeFromParent(webView);
        layout.addView(webView);
    }

    @Override
    public void onDestroy() {
        // The web view's upload listener is removed before any views are torn down.
        UploadManager.removeListener(webView.views.uploadListener);
        if(backgroundView != null) {
            ViewUtils.removeFromParent(backgroundView);
            backgroundView.setImageBitmap(null);
            backgroundView = null;
        }
        if(layout != null) {
            ViewUtils.removeFromParent(layout);
            layout = null;
        }
        if(webView != null) {
            // Undoes onPostCreate's setting and clears the background while the web view is still
            // reachable, before super.onDestroy runs.
            webView.setDisableMenuSwipe(false);
            ViewUtils.setBackground(webView, (Drawable) null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides Galvera and consumes the event. All other keys return false without
        // reaching the default handling in super.
        boolean result = false;
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Galvera.hideGalvera();
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has placed the web view in the layout, so the field is set by then.
        webView.setDisableMenuSwipe(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the current configuration to the web view on every resume, so it sees any change
        // made while the activity was in the background.
        if(getWebView() != null) {
            getWebView().onConfigurationChanged(getResources().getConfiguration());
        }
    }
}
