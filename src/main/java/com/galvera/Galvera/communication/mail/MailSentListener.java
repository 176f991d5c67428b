/*
 * Single callback that MailChooserCallback fires each time the chooser activity returns, whatever
 * its result.
 */
package com.galvera.Galvera.communication.mail;

/**
 * Told when the mail app the user chose has returned.
 */
public interface MailSentListener {
    void onMailSent();
}
