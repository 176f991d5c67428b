// Stand-in for the Unity engine's UnityPlayer (the host program that loads these plug-ins).
// It holds the game's current activity and records each message that Unity's C# side would receive.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    public static Activity currentActivity;

    /** Every message sent to Unity, as "gameObject.method(data)", oldest first. */
    public static final List<String> messages = new ArrayList<>();

    /**
     * Only records and prints here, unlike Unity, which calls the C# method.
     */
    public static void UnitySendMessage(String gameObject, String method, String data) {
        String message = gameObject + "." + method + "(" + data + ")";
        synchronized (messages) {
            messages.add(message);
        }
        System.out.println("Unity <- " + message);
    }
}
