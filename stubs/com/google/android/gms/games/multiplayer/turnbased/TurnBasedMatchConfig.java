// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.multiplayer.turnbased;

public final class TurnBasedMatchConfig {
    private final String[] invitedPlayerIds;
    private final int variant;

    public TurnBasedMatchConfig(String[] invitedPlayerIds, int variant) {
        this.invitedPlayerIds = invitedPlayerIds.clone();
        this.variant = variant;
    }

    public String[] getInvitedPlayerIds() {
        return invitedPlayerIds.clone();
    }

    public int getVariant() {
        return variant;
    }
}
