/*
 * Checks DeviceInfo and DeviceId against device state set through Robolectric shadows: network
 * type and speed, screen size, features, packages, permissions, the Android ID hash and the
 * do-not-keep-activities warning. Each test starts from a freshly set up Activity attached to
 * GalveraActivityTracker, because DeviceInfo reads through the tracked activity. Cached static
 * fields are cleared by reflection so one test's results cannot carry into the next.
 */
package com.galvera.Galvera.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.galvera.Galvera.GalveraUtils;
import com.galvera.Galvera.IGalveraListener;
import com.galvera.Galvera.communication.GalveraActivityTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private Activity game;

    /** DeviceInfo reads everything through the tracked activity and keeps the screen metrics. */
    @Before
    public void attachGame() throws Exception {
        // Without clearing, metrics read under one test's screen qualifiers would be used by the
        // next test.
        Field metrics = DeviceInfo.class.getDeclaredField("displayMetrics");
        metrics.setAccessible(true);
        metrics.set(null, null);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        GalveraActivityTracker.attach(game, (IGalveraListener) null);
    }

    private void network(int type, int subtype, NetworkInfo.DetailedState state) {
        ConnectivityManager manager = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type means no active network, so getActiveNetworkInfo returns null. The
        // connected flag is true only for DetailedState.CONNECTED.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(state, type, subtype, true, state == NetworkInfo.DetailedState.CONNECTED));
    }

    @Test
    public void networkTypeAndSpeed() {
        network(ConnectivityManager.TYPE_WIFI, 0, NetworkInfo.DetailedState.CONNECTED);
        assertEquals("wifi", DeviceInfo.getNetworkType());
        assertTrue(DeviceInfo.isWifiConnected());
        assertTrue(DeviceInfo.isHighSpeedNetwork());

        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, NetworkInfo.DetailedState.CONNECTED);
        assertEquals("mobile", DeviceInfo.getNetworkType());
        assertFalse(DeviceInfo.isWifiConnected());
        assertTrue(DeviceInfo.isHighSpeedNetwork());

        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_GPRS, NetworkInfo.DetailedState.CONNECTED);
        assertFalse("GPRS is slow", DeviceInfo.isHighSpeedNetwork());

        // A Wi-Fi network that is present but DISCONNECTED must not count as connected.
        network(ConnectivityManager.TYPE_WIFI, 0, NetworkInfo.DetailedState.DISCONNECTED);
        assertFalse(DeviceInfo.isWifiConnected());

        network(-1, 0, null);
        assertEquals("none", DeviceInfo.getNetworkType());
        assertFalse(DeviceInfo.isHighSpeedNetwork());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-mdpi")
    public void largeScreenIsATablet() {
        // 1280 by 800 dp at mdpi is 1280 by 800 px at 160 dpi, and sqrt(1280² + 800²) / 160 ≈
        // 1509.4 / 160 ≈ 9.43 inches.
        assertEquals(9.43, DeviceInfo.getScreenSizeInches(), 0.01);
        assertTrue(DeviceInfo.isTablet());
        assertTrue("tablets count as small screens too", DeviceInfo.isSmallScreen());
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp-mdpi")
    public void phoneBetweenSmallAndTabletSizes() {
        // sqrt(480² + 800²) / 160 ≈ 933.0 / 160 ≈ 5.83 inches, too large for the small category
        // and too small for a tablet.
        assertEquals(5.83, DeviceInfo.getScreenSizeInches(), 0.01);
        assertFalse(DeviceInfo.isTablet());
        assertFalse(DeviceInfo.isSmallScreen());
    }

    private void feature(String name) {
        FeatureInfo feature = new FeatureInfo();
        feature.name = name;
        shadowOf(game.getPackageManager()).addSystemAvailableFeature(feature);
    }

    @Test
    public void featuresAndInstalledPackages() {
        // Registers an unrelated feature first, so the false results below show that the checks
        // look for their own feature and not for any feature at all.
        feature(PackageManager.FEATURE_WIFI);
        assertFalse(DeviceInfo.hasFrontCamera());
        assertFalse(DeviceInfo.hasMicrophone());
        feature(PackageManager.FEATURE_CAMERA_FRONT);
        feature(PackageManager.FEATURE_MICROPHONE);
        assertTrue(DeviceInfo.hasFrontCamera());
        assertTrue(DeviceInfo.hasMicrophone());

        assertFalse(DeviceInfo.isPackageInstalled("com.example.mail"));
        PackageInfo mail = new PackageInfo();
        mail.packageName = "com.example.mail";
        shadowOf(game.getPackageManager()).installPackage(mail);
        assertTrue(DeviceInfo.isPackageInstalled("com.example.mail"));
    }

    @Test
    public void permissionsFollowTheGrants() {
        PackageInfo app = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName());
        app.requestedPermissions = new String[] {android.Manifest.permission.RECORD_AUDIO};
        // Granted RECORD_AUDIO without CAMERA shows that each permission is judged on its own
        // entry.
        app.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        assertTrue(DeviceInfo.hasRecordAudioPermission());
        assertFalse(DeviceInfo.hasCameraPermission());
    }

    @Test
    public void withoutATrackedActivityTheChecksSayNoAndTheIdIsHashedOnceItCanBeRead() throws Exception {
        Field current = GalveraActivityTracker.class.getDeclaredField("currentActivity");
        current.setAccessible(true);
        // With no current activity and no cached ids, the checks must answer false and the id
        // falls back to the string "unknown" before hashing.
        current.set(null, null);
        for (String name : new String[] {"androidId", "hashedAndroidId"}) {
            Field id = DeviceId.class.getDeclaredField(name);
            id.setAccessible(true);
            id.set(null, null);
        }
        assertFalse(DeviceInfo.hasFrontCamera());
        assertFalse(DeviceInfo.hasCameraPermission());
        assertEquals(GalveraUtils.md5Hex("unknown").toLowerCase(), DeviceId.getHashedId());

        // The second hash reflects the new ANDROID_ID, which shows the fallback hash was not
        // cached once an activity became available.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        GalveraActivityTracker.attach(game, (IGalveraListener) null);
        assertEquals(GalveraUtils.md5Hex("a1b2c3").toLowerCase(), DeviceId.getHashedId());
    }

    @Test
    public void doNotKeepActivitiesIsWarnedOnceWhenTheGameAsksFromItsOwnThread() throws Exception {
        Settings.Global.putInt(game.getContentResolver(), "always_finish_activities", 1);
        // An assertion failing on another thread would not fail the test, so it is captured here
        // and checked after join.
        Throwable[] failure = new Throwable[1];
        Thread unity = new Thread(() -> {
            try {
                assertTrue(DeviceInfo.isDoNotKeepActivitiesEnabled());
                // Asked twice on purpose. The single dialog below proves the warning is shown only
                // once.
                assertTrue(DeviceInfo.isDoNotKeepActivitiesEnabled());
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        unity.start();
        unity.join();
        assertNull(failure[0]);
        // The dialog is shown through the main looper, so it appears only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
