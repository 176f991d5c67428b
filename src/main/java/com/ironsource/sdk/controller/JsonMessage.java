/*
 * Holds one message's ad unit, JSON parameters, callback id and URL.
 */
package com.ironsource.sdk.controller;

import org.json.JSONObject;

class JsonMessage {
    String adUnit;
    JSONObject params;
    String callbackId;
    String url;
    
    JsonMessage() {
    }
}
