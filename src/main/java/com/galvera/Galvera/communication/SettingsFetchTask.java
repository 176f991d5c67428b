/*
 * POSTs the request built by SettingsManager to its settings endpoint and merges the reply. On
 * failure it retries fetchSettings after 5000 ms until the retry count passes 4, then gives up
 * through onSettingsLoadFailed. On success it diffs the reply against the current settings,
 * replaces and saves them, and reports the keys whose values are new or changed.
 */
package com.galvera.Galvera.communication;

import com.galvera.Galvera.GalveraUtils;
import com.galvera.Galvera.communication.api.ApiClient;
import com.galvera.Galvera.communication.api.HttpMethod;
import com.galvera.Galvera.communication.api.ResponseCallback;
import com.galvera.Galvera.device.DeviceLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

final class SettingsFetchTask implements Runnable {

    @Override
    public final void run() {
        JSONObject request = SettingsManager.buildRequest();
        
        ApiClient.request(HttpMethod.POST, SettingsManager.getSettingsEndpoint(), request, new ResponseCallback() {
            
            @Override
            public final void onProgress(long progress) {
                
            }

            @Override
            public final void onFailure(Exception e) {
                // The count is checked before it is incremented. Starting from 0, failures at
                // counts 0 to 4 each retry, and the failure at count 5 gives up, for six attempts
                // in all.
                if(SettingsManager.retryCount > 4) {
                    DeviceLog.info("Giving up loading settings after " + SettingsManager.retryCount + " tries");
                    SettingsManager.onSettingsLoadFailed();
                } else {
                    SettingsManager.retryCount++;
                    DeviceLog.info("Failed to load settings from server, retry in 5 seconds");
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {

                        @Override
                        public final void run() {
                            // Runs on the timer's thread, not the caller's; the timer then ends.
                            SettingsManager.fetchSettings();
                            timer.cancel();
                        }
                        
                    }, 5000);
                }
            }

            @Override
            public final void onSuccess(Object result) {
                JSONObject resultDict = (JSONObject)result;

                SettingsManager.handleSettingsReceived();
                
                ArrayList<String> changedKeys = new ArrayList<String>();
                String key = null;
                Iterator<String> keys = resultDict.keys();
                while(keys.hasNext()) {
                    key = keys.next();
                    try {
                    boolean checkResult = false;
                    // Nested JSONObjects are compared by content with jsonEquals, other values
                    // with equals, and a key absent from the current settings counts as changed.
                    // Only keys in the reply are examined. Example: current {a:1, b:{x:1}} and
                    // reply {a:1, b:{x:2}, c:3} give changed keys b and c.
                    if(SettingsManager.settings.has(key) && SettingsManager.settings.get(key) instanceof JSONObject && resultDict.get(key) instanceof JSONObject) {
                        checkResult = GalveraUtils.jsonEquals(((JSONObject)SettingsManager.settings.get(key)), ((JSONObject)resultDict.get(key)));
                    } else if(SettingsManager.settings.has(key)) {
                        checkResult = SettingsManager.settings.get(key).equals(resultDict.get(key));
                    }

                    if(SettingsManager.settings != null && SettingsManager.settings.has(key) && checkResult) {
                        continue;
                    }

                    changedKeys.add(key);
                    
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Settings are replaced and saved before changed keys are announced, so a listener
                // reading SettingsManager.settings sees the new values.
                SettingsManager.settings = resultDict;
                SettingsManager.saveSettings(SettingsManager.settings);
                SettingsManager.onSettingsUpdated();
                SettingsManager.notifyChangedKeys(changedKeys.toArray(new String[changedKeys.size()]));
            }

        });
    }

}
