// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.event;

public interface Event {
    String getEventId();

    long getValue();
}
