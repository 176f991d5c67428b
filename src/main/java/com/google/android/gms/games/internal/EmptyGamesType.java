/*
 * A package-private class with no members, state or behaviour.
 */
package com.google.android.gms.games.internal;

class EmptyGamesType {
}
