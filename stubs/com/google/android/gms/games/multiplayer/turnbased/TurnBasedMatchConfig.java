// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.multiplayer.turnbased;

public final class TurnBasedMatchConfig {
    private final String[] invitedPlayerIds;

    /**
     * Built here straight from the invited player ids; the library's TurnBasedMatchConfig comes
     * from TurnBasedMatchConfig.builder().
     */
    public TurnBasedMatchConfig(String[] invitedPlayerIds) {
        this.invitedPlayerIds = invitedPlayerIds.clone();
    }

    public String[] getInvitedPlayerIds() {
        return invitedPlayerIds.clone();
    }
}
