package com.galvera.Galvera.communication;

/**
 * Marker type with no methods. JsAuthBridge holds one in a public field.
 */
public interface ScriptCallback {
}
