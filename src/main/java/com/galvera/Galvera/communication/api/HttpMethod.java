/*
 * The verbs ApiClient.createRequest switches on; GET is also that switch's fallback.
 */
package com.galvera.Galvera.communication.api;

public enum HttpMethod {
    GET, POST, PUT
}
