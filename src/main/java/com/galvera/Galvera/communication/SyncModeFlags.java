/*
 * Two bit flags, FIRST (1) and SECOND (2), which OR together to 3.
 */
package com.galvera.Galvera.communication;

public final class SyncModeFlags {
    public static final int FIRST = 1;
    public static final int SECOND = 1 << 1;
    private static final int[] VALUES = {FIRST, SECOND};

  protected SyncModeFlags() {}
}
