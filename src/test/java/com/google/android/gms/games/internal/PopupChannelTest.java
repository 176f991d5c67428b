/*
 * Checks where the service places achievement popups. The location comes from the client connected
 * to it over a binder: TOP|CENTER_HORIZONTAL until setGravityForPopups changes it. When the binder
 * set on the service is a plain Binder and not a games client, GamesClientProxy yields null and
 * the popup keeps the top-center gravity.
 */
package com.google.android.gms.games.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Binder;
import android.view.Gravity;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.service.GamesService;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupChannelTest {
    private final GamesService service = new GamesService("me", "Me");

    @Test
    public void serviceAsksTheAppOverTheBinderWhereToShowPopups() throws Exception {
        service.defineAchievement("a1", 0, false);
        service.defineAchievement("a2", 2, false);
        GamesClientImpl games = Calls.connect(service);
        // This first call on a1 comes before any gravity is set, so its popup carries
        // TOP|CENTER_HORIZONTAL.
        games.zzb(null, "a1");
        games.setGravityForPopups(Gravity.BOTTOM | Gravity.END);
        // The a2 popup comes after the gravity change, so it carries BOTTOM|END.
        Calls.<Achievements.UpdateAchievementResult>result(h -> games.zza(h, "a2", 2));
        // A second call on a1 adds no popup; the list shows a1 only once.
        games.zzb(null, "a1");
        assertEquals(Arrays.asList("Achievement unlocked: a1 @" + (Gravity.TOP | Gravity.CENTER_HORIZONTAL),
                "Achievement unlocked: a2 @" + (Gravity.BOTTOM | Gravity.END)), service.getShownPopups());
    }

    @Test
    public void aBinderThatIsNotAGamesClientGivesNoLocation() throws Exception {
        assertNull(new GamesClientProxy(new Binder()).zzDX());
        service.defineAchievement("a1", 0, false);
        // With a plain Binder as the client there is no location, so the popup uses the top-center
        // gravity.
        service.setGamesClient(new Binder());
        service.unlockAchievement(null, "a1");
        assertEquals(Arrays.asList("Achievement unlocked: a1 @" + (Gravity.TOP | Gravity.CENTER_HORIZONTAL)), service.getShownPopups());
    }
}
