/*
 * Runs settings start-up in order: load stored settings and the cached flag, then fall back to
 * encoder defaults only when no cached settings exist. After that it registers a key-change
 * listener, initializes state, fetches settings and finishes.
 */
package com.galvera.Galvera.communication;

import com.galvera.Galvera.encoding.EncoderConfig;

final class InitTask implements Runnable {

    @Override
    public final void run() {
        SettingsManager.loadStoredSettings();
        SettingsManager.cachedFlag = SettingsManager.loadCachedFlag();
        SettingsManager.prepareSettings();
        if(!SettingsManager.hasCachedSettings()) {
            EncoderConfig.useDefaults();
        }

        GalveraNativeBridge.addKeyChangeListener(new SettingsManager());
        SettingsManager.initializeState();
        SettingsManager.fetchSettings();
        SettingsManager.finishInitialization();
    }

}
