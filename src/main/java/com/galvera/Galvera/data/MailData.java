/*
 * Holds the fields of one mail without checking them; the three-argument constructor leaves cc and
 * bcc null.
 */
package com.galvera.Galvera.data;

/**
 * A mail to compose; recipient fields are comma-separated addresses, any of them may be null.
 */
public class MailData {
    public String to;
    public String subject;
    public String body;
    public String cc;
    public String bcc;

    public MailData(String to, String subject, String body) {
        this(to, subject, body, null, null);
    }

    /**
     * Stores each value as given, nulls included.
     */
    public MailData(String to, String subject, String body, String cc, String bcc) {
        this.to = to;
        this.subject = subject;
        this.body = body;
        this.cc = cc;
        this.bcc = bcc;
    }
}
