/*
 * Drives the overlay screens from a plain host activity under Robolectric against the loopback
 * backend. Launcher calls open the social hub or the sharing modal, and Screens.next picks up the
 * started screen. The tests then act on its NativeOverlayView, top bar, side menu, splash screen
 * and action list dialog. Results are read from the finished screen's shadow, with values bundled
 * under the data extra. Page events are checked through the last JavaScript the overlay evaluated,
 * read after idling the main looper.
 */
package com.galvera.Galvera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvera.Galvera.R;
import com.galvera.Galvera.device.DeviceInfo;
import com.galvera.backend.GalveraBackend;
import com.galvera.Galvera.model.ActionList;
import com.galvera.Galvera.model.SidemenuItem;
import com.galvera.Galvera.model.TopBarConfig;
import com.galvera.Galvera.view.MainThreadLauncher.OpenType;
import com.galvera.Galvera.view.splash.State;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The overlay screens: social hub, sharing modal, their hand-offs, the overlay's top bar and side
 * menu, the splash screen and the action list.
 */
@RunWith(RobolectricTestRunner.class)
public class GalveraOverlayScreensTest {
    private GalveraBackend backend;
    /**
     * Plain activity standing in for the host game. Every overlay screen here is started from it.
     */
    private Activity game;

    @Before
    public void setUp() throws Exception {
        backend = GalveraBackend.start();
        game = Screens.open(Activity.class, null);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static GalveraWebView page(Activity activity) {
        // The hub and the modal share this overlay web view id, so one helper serves both.
        return (GalveraWebView) activity.findViewById(R.id.galveraNativeOverlayWebView);
    }

    private static String lastScript(Activity activity) {
        // Idles first, so scripts posted by the last action have been evaluated before the last
        // one is read.
        Screens.idle();
        return shadowOf(page(activity)).getLastEvaluatedJavascript();
    }

    private FullscreenActivity social() {
        // Uses NEW_ACTIVITY and a fresh Result, so each call starts its own hub from the game.
        MainThreadLauncher.openSocial("/feed", OpenType.NEW_ACTIVITY, new Screens.Result());
        FullscreenActivity social = Screens.next(game, FullscreenActivity.class);
        Screens.idle();
        return social;
    }

    private static Bundle data(Activity activity) {
        // Hand-off and close results put their values in a bundle under the data extra of the
        // result intent.
        return shadowOf(activity).getResultIntent().getBundleExtra("data");
    }

    @Test
    public void socialHubShowsThePageAtBaseUrlAndPathAndBackHidesIt() {
        FullscreenActivity social = social();
        // The launcher joins the backend base, /web and the given path. The loaded URL then gains
        // an epkey=html query, so /feed becomes the base plus /web/feed?epkey=html.
        assertEquals(backend.base + "/web/feed", Screens.started.getStringExtra("url"));
        assertNotNull(Screens.started.getParcelableExtra("GalveraResultReceiver"));
        assertEquals(backend.base + "/web/feed?epkey=html", shadowOf(page(social)).getLastLoadedUrl());
        assertTrue(ActivityLauncher.isSocialOpen());

        // Back on the hub finishes it with result code 50100 instead of going back in the page.
        assertTrue(social.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Screens.idle();
        assertTrue(social.isFinishing());
        assertEquals(50100, shadowOf(social).getResultCode());
    }

    @Test
    public void sharingModalLoadsItsPageAndATapOutsideClosesWithResultZero() throws Exception {
        MainThreadLauncher.showSharingModal(OpenType.NEW_ACTIVITY, new Screens.Result());
        SharingModalActivity modal = Screens.next(game, SharingModalActivity.class);
        // The modal is started with a flags extra of 0. The default of -1 would show up if the
        // extra were missing.
        assertEquals(0, Screens.started.getIntExtra("flags", -1));
        assertEquals(backend.base + "/web/sharing_modal?epkey=html", shadowOf(page(modal)).getLastLoadedUrl());
        assertTrue(ActivityLauncher.isSharingModalOpen());
        // The modal has no side menu; its top bar shows the page's modal icon instead.
        modal.getWebView().updateTopBar(new TopBarConfig(new JSONObject().put("label", "Share")
                .put("modal_icon_url", backend.base + "/web/icon.png")));
        Screens.idle();
        assertEquals(View.GONE, modal.findViewById(R.id.socialTopBarMenuButton).getVisibility());
        assertEquals(View.VISIBLE, modal.findViewById(R.id.socialTopBarModalIcon).getVisibility());

        ((View) modal.getWebView().getParent()).performClick();
        // Clicking the web view's parent, the area around the page, finishes the modal at once
        // with code 0 and an empty data bundle.
        assertTrue(modal.isFinishing());
        assertEquals(0, shadowOf(modal).getResultCode());
        assertTrue(data(modal).isEmpty());
    }

    @Test
    public void openTypesLoadInTheCurrentOverlayOrHandOffWithTheirCodes() throws Exception {
        FullscreenActivity social = social();
        // CURRENT_ACTIVITY loads the new path into the open hub rather than starting another
        // screen.
        MainThreadLauncher.openSocial("/friends", OpenType.CURRENT_ACTIVITY, null);
        Screens.idle();
        assertEquals(backend.base + "/web/friends?epkey=html", shadowOf(page(social)).getLastLoadedUrl());

        // OLD_OR_NEW_ACTIVITY with a hub open sets the hub's result to the request's own code and
        // data. That is 50001 with the path, 50002 with the sharing modal path, 50003 with the
        // video JSON, and 50004 with the session id.
        MainThreadLauncher.openSocial("/friends", OpenType.OLD_OR_NEW_ACTIVITY, null);
        Screens.idle();
        assertEquals(50001, shadowOf(social).getResultCode());
        assertEquals("/friends", data(social).getString("path"));
        MainThreadLauncher.showSharingModal(OpenType.OLD_OR_NEW_ACTIVITY, null);
        Screens.idle();
        assertEquals(50002, shadowOf(social).getResultCode());
        assertEquals("/sharing_modal", data(social).getString("path"));
        MainThreadLauncher.openVideoPlayer(new JSONObject().put("id", 4), OpenType.OLD_OR_NEW_ACTIVITY, null);
        Screens.idle();
        assertEquals(50003, shadowOf(social).getResultCode());
        assertEquals("{\"id\":4}", data(social).getString("videoData"));
        MainThreadLauncher.openVideoEditor("s1", OpenType.OLD_OR_NEW_ACTIVITY, null);
        Screens.idle();
        assertEquals(50004, shadowOf(social).getResultCode());
        assertEquals("s1", data(social).getString("sessionId"));
    }

    @Test
    public void queuedSocialOpensKeepTheirOwnPathsAndATypeWithoutAScreenGivesNoIntent() {
        // Both opens are queued before idling, and each still starts with its own path rather than
        // both taking the last one.
        MainThreadLauncher.openSocial("/feed", OpenType.NEW_ACTIVITY, null);
        MainThreadLauncher.openSocial("/friends", OpenType.NEW_ACTIVITY, null);
        Screens.idle();
        // The last started comes first.
        assertEquals(backend.base + "/web/friends", shadowOf(game).getNextStartedActivity().getStringExtra("url"));
        assertEquals(backend.base + "/web/feed", shadowOf(game).getNextStartedActivity().getStringExtra("url"));
        // createIntent gives null for the VIEW type.
        assertNull(ActivityLauncher.createIntent(ActivityLauncher.IntentType.VIEW));
    }

    @Test
    public void aDestroyedOverlayIgnoresRetryAndLoadsTheNextPageIntoNewViews() {
        NativeOverlayView overlay = social().getWebView();
        // After destroy, loadPage still attaches a content view under the overlay, and its web
        // view loads the page with epkey=html.
        overlay.destroy();
        overlay.retry();
        overlay.loadPage(backend.base + "/web/friends");
        assertSame(overlay, overlay.views.contentView.getParent());
        assertEquals(backend.base + "/web/friends?epkey=html", shadowOf(overlay.views.webView).getLastLoadedUrl());
    }

    @Test
    public void topBarAndSideMenuShowThePageDataAndSendTheirEventsToThePage() throws Exception {
        FullscreenActivity social = social();
        NativeOverlayView overlay = social.getWebView();
        // The top bar reads mode, label and the action fields. An enabled action shows a button
        // whose click sends topbar_action with action_url as its id.
        overlay.updateTopBar(new TopBarConfig(new JSONObject("{\"mode\":\"label\",\"label\":\"Feed\",\"action_enabled\":true,"
                + "\"action_label\":\"Post\",\"action_url\":\"post\"}")));
        Screens.idle();
        assertEquals("Feed", ((TextView) social.findViewById(R.id.socialTopBarCenterLabel)).getText().toString());
        Button action = (Button) social.findViewById(R.id.socialTopBarActionButton);
        assertEquals(View.VISIBLE, action.getVisibility());
        assertEquals("Post", action.getText().toString());
        action.performClick();
        assertTrue(lastScript(social).endsWith("process(\"topbar_action\", {\"id\":\"post\"})"));

        // setProgress takes a fraction: 0.5 reads back as progress 50 on the upload bar shown by
        // showTopBarProgress.
        overlay.showTopBarProgress(0.25);
        overlay.setProgress(0.5);
        Screens.idle();
        assertEquals(View.VISIBLE, social.findViewById(R.id.socialTopBarUploadLayout).getVisibility());
        assertEquals(50, ((android.widget.ProgressBar) social.findViewById(R.id.socialTopBarUploadProgressBar)).getProgress());
        // A failed upload leaves its text; the next upload shows its progress again.
        overlay.views.topBar.onItemUploadFailed(null, new Exception("lost"));
        Screens.idle();
        assertEquals(social.getString(R.string.galvera_upload_failed_text),
                ((TextView) social.findViewById(R.id.socialTopBarCenterLabel)).getText().toString());
        overlay.views.topBar.onUploadStarted(null);
        Screens.idle();
        assertEquals(View.VISIBLE, social.findViewById(R.id.socialTopBarUploadLayout).getVisibility());

        // Rows are built from JSON objects with id, title and url. Selecting one marks it selected
        // and sends sidemenu_row_selected with its id and url, where JSONObject escapes the slash.
        ArrayList<SidemenuItem> items = new ArrayList<SidemenuItem>();
        JSONArray rows = new JSONArray("[{\"id\":\"a\",\"title\":\"Feed\",\"url\":\"/feed\"},{\"id\":\"b\",\"title\":\"Friends\",\"url\":\"/friends\"}]");
        for (int i = 0; i < rows.length(); i++) {
            items.add(new SidemenuItem(rows.getJSONObject(i)));
        }
        overlay.updateSideMenu(items);
        ViewGroup menu = (ViewGroup) social.findViewById(R.id.galveraNativeOverlayMenuRows);
        assertEquals(2, menu.getChildCount());
        assertEquals("Friends", ((TextView) menu.getChildAt(1)).getText().toString());
        menu.getChildAt(1).performClick();
        assertTrue(menu.getChildAt(1).isSelected());
        assertTrue(lastScript(social).endsWith("process(\"sidemenu_row_selected\", {\"id\":\"b\",\"url\":\"\\/friends\"})"));

        // The menu button slides the content open by the menu width, a tap on the bar closes it.
        social.findViewById(R.id.socialTopBarMenuButton).performClick();
        Screens.idle();
        // The menu has been laid out with a real width, and the open page sits translated by
        // exactly that width. hideMenu returns it to 0.
        int width = social.findViewById(R.id.galveraNativeOverlayMenu).getWidth();
        assertTrue(width > 0);
        assertEquals(width, page(social).getTranslationX(), 0f);
        overlay.hideMenu();
        assertEquals(0f, page(social).getTranslationX(), 0f);

        // A horizontal swipe over the page past half the menu width opens the menu.
        View pageContainer = social.findViewById(R.id.galveraNativeOverlayPageContainer);
        // A down at x 10 is followed by moves to 10, 14, 40 and 200. After the last move the page
        // sits at 186, which is 200 minus 14, the x of the first move that differs from the down
        // point.
        float[] xs = {10, 10, 14, 40, 200};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            pageContainer.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], xs[i], 100, 0));
        }
        assertEquals(186f, page(social).getTranslationX(), 0f);
        // On release the page moves from 186 to the full menu width.
        pageContainer.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP, 200, 100, 0));
        Screens.idle();
        assertEquals(width, page(social).getTranslationX(), 0f);

        // The top bar's close button hides Galvera.
        social.findViewById(R.id.socialTopBarCloseButton).performClick();
        Screens.idle();
        assertEquals(50100, shadowOf(social).getResultCode());
    }

    /**
     * Clears DeviceInfo's static displayMetrics by reflection. The tablet test calls it before and
     * in finally, so no cached metrics carry across the screen size its qualifiers set.
     */
    private static void forgetScreenMetrics() throws Exception {
        Field metrics = DeviceInfo.class.getDeclaredField("displayMetrics");
        metrics.setAccessible(true);
        metrics.set(null, null);
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    public void tabletInLandscapeLaysTheContentBesideTheMenuAndLocksIt() throws Exception {
        forgetScreenMetrics();
        try {
            FullscreenActivity social = social();
            View menu = social.findViewById(R.id.galveraNativeOverlayMenu);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) page(social).getLayoutParams();
            // On this wide landscape screen the page is placed right of the menu and the menu
            // button is hidden. openMenu then leaves the menu reported closed.
            assertEquals(menu.getId(), params.getRule(RelativeLayout.RIGHT_OF));
            assertEquals(View.GONE, social.findViewById(R.id.socialTopBarMenuButton).getVisibility());
            social.getWebView().openMenu();
            Screens.idle();
            assertFalse(social.getWebView().views.isMenuOpen());
        } finally {
            forgetScreenMetrics();
        }
    }

    @Test
    public void splashScreenFollowsThePageLoadAndRetriesOrCloses() {
        FullscreenActivity social = social();
        TextView status = (TextView) social.findViewById(R.id.splashScreenStatusText);
        View retry = social.findViewById(R.id.splashScreenRetryButton);
        View pageContainer = social.findViewById(R.id.galveraNativeOverlayPageContainer);
        String url = shadowOf(page(social)).getLastLoadedUrl();
        assertEquals(social.getString(R.string.galvera_loading_text), status.getText().toString());
        assertEquals(View.VISIBLE, pageContainer.getVisibility());

        WebViewClient client = shadowOf(page(social)).getWebViewClient();
        // An error for the loaded URL switches the splash to the connection failed text and shows
        // Retry.
        client.onReceivedError(page(social), -2, "unreachable", url);
        assertEquals(social.getString(R.string.galvera_connection_failed), status.getText().toString());
        assertEquals(View.VISIBLE, retry.getVisibility());

        // Retry reloads the same URL, shows the loading text again and hides the button.
        retry.performClick();
        assertEquals(social.getString(R.string.galvera_loading_text), status.getText().toString());
        assertEquals(View.INVISIBLE, retry.getVisibility());
        assertEquals(url, shadowOf(page(social)).getLastLoadedUrl());
        client.onPageStarted(page(social), url, null);
        client.onPageFinished(page(social), url);
        // After the retried load finishes, the splash reports success, the page container is gone,
        // and the last script evaluated assigns window.settings.
        assertEquals(social.getString(R.string.galvera_connection_success), status.getText().toString());
        assertEquals(View.GONE, pageContainer.getVisibility());
        assertTrue(lastScript(social).startsWith("javascript:window.settings = "));

        // TIMEOUT can be set directly on the splash screen. Its close button then gives result
        // 50100, as Back does.
        social.getWebView().views.splashScreen.setState(State.TIMEOUT);
        assertEquals(social.getString(R.string.galvera_connection_timeout), status.getText().toString());
        social.findViewById(R.id.splashScreenCloseButton).performClick();
        Screens.idle();
        assertEquals(50100, shadowOf(social).getResultCode());
    }

    @Test
    public void actionListShowsItsButtonsAndReportsTheIndexOrCancel() throws Exception {
        FullscreenActivity social = social();
        ActionList list = new ActionList(new JSONObject("{\"title\":\"Video\",\"buttons\":[\"Share\",\"Delete\",\"Cancel\"],"
                + "\"cancel_index\":2,\"destructive_index\":1}"));
        // One-element arrays let the anonymous listener store what it received.
        final int[] picked = {-1};
        final ActionList[] cancelled = {null};
        ActionListener listener = new ActionListener() {
            @Override
            public void onIndexSelected(int index) {
                picked[0] = index;
            }

            @Override
            public void onItemSelected(ActionList actionList) {
                cancelled[0] = actionList;
            }
        };
        // Clicks 1 and 2 press Delete and Cancel, and -1 marks the round where the dialog is
        // cancelled instead. Each round shows the list again and checks that it is dismissed
        // afterwards.
        int[] clicks = {1, 2, -1};
        for (int click : clicks) {
            social.getWebView().dispatchEvent(list, listener);
            ActionListDialog dialog = (ActionListDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Video", ((TextView) dialog.findViewById(R.id.actionListTitle)).getText().toString());
            ViewGroup buttons = (ViewGroup) dialog.findViewById(R.id.actionlistButtonContainer);
            assertEquals(3, buttons.getChildCount());
            if (click >= 0) {
                buttons.getChildAt(click).performClick();
            } else {
                dialog.cancel();
            }
            assertFalse(dialog.isShowing());
        }
        // The destructive button reports its index; the cancel button and Back report the list.
        assertEquals(1, picked[0]);
        assertSame(list, cancelled[0]);
    }
}
