/*
 * One boolean answer: whether a session usable for social network calls is present.
 */
package com.galvera.Galvera.communication.social;

/**
 * Whether a usable social network session exists.
 */
public interface PermissionListener {
    void onResult(boolean available);
}
