/*
 * Holds the same four fields as JsonMessage in a separate type.
 */
package com.ironsource.sdk.controller;

import org.json.JSONObject;

class JsonMessageRecord {
    String adUnit;
    JSONObject params;
    String callbackId;
    String url;

    JsonMessageRecord() {}
}
