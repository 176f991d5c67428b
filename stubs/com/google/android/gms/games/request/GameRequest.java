// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.request;

public interface GameRequest {
    int TYPE_GIFT = 1;
    int TYPE_WISH = 2;

    GameRequest freeze();

    String getRequestId();

    String getSenderId();
}
