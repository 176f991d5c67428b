/*
 * Holds the outcome of the device check as one of three values.
 */
package com.galvera.Galvera.device;

/**
 * Whether native recording calls may run: PENDING until the device settings are known.
 */
public enum DeviceSupportState {
    PENDING, SUPPORTED, UNSUPPORTED
}
