/*
 * Builds a MailChooserCallback around the listener and passes every activity result to it
 * unchanged. Both chooser kinds therefore end in the same onMailSent call, whatever the result
 * code.
 */
package com.galvera.Galvera.communication.mail;

import android.content.Intent;
import android.os.Bundle;

import com.galvera.Galvera.communication.ActivityResultListener;

/**
 * Result of the chooser that offers messaging apps beside mail clients; handed to a
 * MailChooserCallback.
 */
public class MailChooserCallbackWrapper implements ActivityResultListener {
    final MailChooserCallback callback;

    public MailChooserCallbackWrapper(MailSentListener listener) {
        this.callback = new MailChooserCallback(listener);
    }

    @Override
    public void onActivityResult(int resultCode, Intent data, Bundle resultData) {
        callback.onActivityResult(resultCode, data, resultData);
    }
}
