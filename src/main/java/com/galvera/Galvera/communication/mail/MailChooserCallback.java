/*
 * Turns any activity result into a single MailSentListener.onMailSent call. The result code, the
 * data and the bundle are all ignored, so a cancelled chooser also counts as sent.
 */
package com.galvera.Galvera.communication.mail;

import android.content.Intent;
import android.os.Bundle;

import com.galvera.Galvera.communication.ActivityResultListener;

/**
 * Result of the mail chooser. Mail apps return no reliable result code, so any return counts as
 * sent.
 */
public class MailChooserCallback implements ActivityResultListener {
    final MailSentListener listener;

    public MailChooserCallback(MailSentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityResult(int resultCode, Intent data, Bundle resultData) {
        listener.onMailSent();
    }
}
