/*
 * Callback that ActivityLauncher.launchWithCallback invokes once the started activity finishes.
 * AccountStore's flows decide success from resultCode and resultData.
 */
package com.galvera.Galvera.communication;

import android.content.Intent;
import android.os.Bundle;

/**
 * Result of an activity started through ActivityLauncher. resultData is the bundle the started
 * WebActivity put under "data".
 */
public interface ActivityResultListener {
    void onActivityResult(int resultCode, Intent data, Bundle resultData);
}
