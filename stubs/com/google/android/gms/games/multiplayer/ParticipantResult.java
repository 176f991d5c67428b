// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.multiplayer;

public final class ParticipantResult {
    private final String participantId;
    private final int result;

    public ParticipantResult(String participantId, int result) {
        this.participantId = participantId;
        this.result = result;
    }
}
