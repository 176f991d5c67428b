/*
 * Drives CBPlugin from the game's side: each step makes one plugin call, then frame() runs the
 * main looper and drains the messages collected in the static UnityPlayer.messages list. Every
 * display request in those messages is answered with consent and a show call for the same
 * location. The static Chartboost controls (userClosesAd, videoPlaysToEnd, rewards) act as the
 * player. The run ends by asserting that hasRewardedVideo reports true for "Bonus Coins" after
 * that video was shown and closed.
 */
package com.chartboost.sdk.unity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the Unity game's side of the ad bridge: init, cache and show an interstitial and a rewarded
 * video, answer the display handshake. UnityPlayer prints each message Unity receives
 * ("Unity <- object.method(data)"); the game's own calls are printed as "Game -> ...".
 */
@RunWith(RobolectricTestRunner.class)
public class ChartboostExample {
    private CBPlugin chartboost;

    /** One game frame: the network's answers arrive, then the game reacts to each message. */
    private void frame() {
        // Runs the tasks posted to the main looper so that pending callbacks have sent their
        // messages before the inbox is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The messages are copied and then cleared, so anything sent while they are answered, such
        // as by showInterstitial, goes to the next frame and does not change the list being looped
        // over.
        List<String> inbox = new ArrayList<>(UnityPlayer.messages);
        UnityPlayer.messages.clear();
        for (String message : inbox) {
            // Takes the text between the first '(' and the last character, so
            // "ChartboostManager.shouldDisplayInterstitialEvent(Level Complete)" gives "Level
            // Complete"; this needs the message to end with ')'.
            String location = message.substring(message.indexOf('(') + 1, message.length() - 1);
            if (message.contains(".shouldDisplayInterstitialEvent(")) {
                System.out.println("Game -> allow and show interstitial " + location);
                // Answers the pending request with consent, then shows the same location again.
                chartboost.chartBoostShouldDisplayInterstitialCallbackResult(true);
                chartboost.showInterstitial(location);
            } else if (message.contains(".shouldDisplayRewardedVideoEvent(")) {
                System.out.println("Game -> allow and show rewarded video " + location);
                chartboost.chartBoostShouldDisplayRewardedVideoCallbackResult(true);
                chartboost.showRewardedVideo(location);
            }
        }
    }

    @Test
    public void playTheGame() {
        // Set before instance() and init so the plugin has a running activity to work with.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        chartboost = (CBPlugin) CBPlugin.instance();
        // Messages from the plugin are addressed to this object name.
        chartboost.setGameObjectName("ChartboostManager");
        System.out.println("Game -> init");
        chartboost.init("example-app-id", "example-app-signature", "2022.3");
        frame();

        System.out.println("Game -> cache and show interstitial Level Complete");
        chartboost.cacheInterstitial("Level Complete");
        frame();
        // The show call comes one frame after the cache call, once the cache answer has been
        // handled.
        chartboost.showInterstitial("Level Complete");
        frame();
        System.out.println("Player closes the ad");
        Chartboost.userClosesAd();
        frame();

        // Sets a reward of 50 for "Bonus Coins" in the Chartboost controls before that video is
        // cached.
        Chartboost.rewards.put("Bonus Coins", 50);
        System.out.println("Game -> cache and show rewarded video Bonus Coins");
        chartboost.cacheRewardedVideo("Bonus Coins");
        frame();
        chartboost.showRewardedVideo("Bonus Coins");
        frame();
        System.out.println("Player watches the video to its end and closes it");
        // The video finishes before the close, so its completion is reported before the close.
        Chartboost.videoPlaysToEnd();
        Chartboost.userClosesAd();
        frame();
        assertTrue(chartboost.hasRewardedVideo("Bonus Coins"));
    }
}
