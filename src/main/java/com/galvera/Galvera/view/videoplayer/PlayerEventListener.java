/*
 * Marker interface with no methods, used as the element type of component listener lists.
 */
package com.galvera.Galvera.view.videoplayer;

public interface PlayerEventListener {
}
