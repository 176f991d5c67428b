/*
 * Builds a mailto compose intent from MailData, adding only the extras whose fields are non-null.
 * It also opens a share chooser for a video file through ActivityLauncher.
 */
package com.galvera.Galvera.communication.mail;

import android.content.Intent;
import android.net.Uri;

import com.galvera.Galvera.data.MailData;
import com.galvera.Galvera.view.ActivityLauncher;

/**
 * Intents for composing a mail and for sending a recorded file.
 */
public final class MailIntents {
    /**
     * A mailto: compose intent; comma-separated recipients become address lists.
     */
    public static Intent createMailIntent(MailData mail) {
        // ACTION_SENDTO with a bare mailto: URI limits the handlers to mail apps; the recipients
        // travel in extras, not in the URI.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        if (mail.to != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, addresses(mail.to));
        }
        if (mail.cc != null) {
            intent.putExtra(Intent.EXTRA_CC, addresses(mail.cc));
        }
        if (mail.bcc != null) {
            intent.putExtra(Intent.EXTRA_BCC, addresses(mail.bcc));
        }
        if (mail.subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, mail.subject);
        }
        if (mail.body != null) {
            intent.putExtra(Intent.EXTRA_TEXT, mail.body);
        }
        return intent;
    }

    static String[] addresses(String list) {
        // "a, b ,c" becomes ["a", "b", "c"]. A trailing comma adds no entry, because split drops
        // trailing empty strings, and an empty string gives one empty entry.
        String[] addresses = list.split(",");
        for (int i = 0; i < addresses.length; i++) {
            addresses[i] = addresses[i].trim();
        }
        return addresses;
    }

    /**
     * Offers the video at uri to the apps that can send it.
     */
    public static void sendFile(String uri) {
        Intent send = new Intent(Intent.ACTION_SEND);
        // The type is always video/mp4 whatever the file holds, and the type decides which apps
        // the chooser lists.
        send.setType("video/mp4");
        send.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        ActivityLauncher.startActivity(Intent.createChooser(send, "Send video"));
    }
}
