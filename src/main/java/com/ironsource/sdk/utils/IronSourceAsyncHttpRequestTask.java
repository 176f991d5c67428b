/*
 * Runs on the AsyncTask background thread and requests each URL in turn, one connection at a time,
 * closing each in finally. Only the last URL decides the result: with URLs a and b, where a
 * returns 200 and b fails, the task returns -1. An empty argument list also returns -1.
 */
package com.ironsource.sdk.utils;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a GET to each URL (the SDK's log reports) and returns the last response code, -1 on failure.
 * The setting "ironsource.logServer" (a system property such as http://127.0.0.1:8080) sends them
 * to that server instead of the URL's own host.
 */
public class IronSourceAsyncHttpRequestTask extends AsyncTask<String, Void, Integer> {

    @Override
    protected Integer doInBackground(String... urls) {
        int code = -1;
        for (String url : urls) {
            HttpURLConnection connection = null;
            try {
                URL target = new URL(url);
                String server = System.getProperty("ironsource.logServer");
                if (server != null) {
                    target = new URL(server + target.getFile());
                }
                connection = (HttpURLConnection) target.openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                // getResponseCode sends the GET and waits for the reply; the two timeouts bound
                // connecting and reading at 5000 ms each.
                code = connection.getResponseCode();
            } catch (Exception e) {
                Logger.e("IronSourceAsyncHttpRequestTask", e.toString());
                code = -1;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return code;
    }
}
