/*
 * Drives the online video player, the session video editor and the editor's range slider under
 * Robolectric. Each test gets a freshly started local backend and a fullscreen activity opened on
 * its web app, and that activity launches the other screens. Launches go through
 * MainThreadLauncher and are opened with Screens.next. Results come back through Screens.giveBack
 * into a Screens.Result. The view records the backend receives are polled with Screens.until. The
 * backend is stopped after every test, so no test sees another's records.
 */
package com.galvera.Galvera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvera.Galvera.R;
import com.galvera.Galvera.communication.GalveraActivityTracker;
import com.galvera.backend.GalveraBackend;
import com.galvera.Galvera.core.session.ItemType;
import com.galvera.Galvera.core.session.SessionManager;
import com.galvera.Galvera.view.MainThreadLauncher.OpenType;
import com.galvera.Galvera.model.VideoData;
import com.galvera.Galvera.view.videoplayer.AnimatedVideoPlayerView;
import com.galvera.Galvera.view.videoplayer.GalveraRangeSlider;
import com.galvera.Galvera.view.videoplayer.GalveraVideoEditorActivity;
import com.galvera.Galvera.view.videoplayer.GalveraVideoPlayerActivity;
import com.galvera.Galvera.view.videoplayer.PlayerState;
import com.galvera.Galvera.view.videoplayer.SessionVideoPlayerView;
import com.galvera.Galvera.view.videoplayer.VideoPlayerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.FileOutputStream;

/**
 * The online video player, the session editor and the editor's range slider.
 */
@RunWith(RobolectricTestRunner.class)
public class GalveraPlayerScreensTest {
    /**
     * Started in setUp and stopped in tearDown; its views list is where the player's view reports
     * land, and the tests count them.
     */
    private GalveraBackend backend;
    /**
     * The web app activity that Screens.open attached to the tracker, so launcher calls start
     * their screens from it until another screen is attached.
     */
    private FullscreenActivity social;

    @Before
    public void setUp() throws Exception {
        backend = GalveraBackend.start();
        social = Screens.open(FullscreenActivity.class, new Intent().putExtra("url", backend.base + "/web/app"));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Looks only at the direct children of the content frame, not deeper, and returns the first
     * child of the given type. When none matches it fails the test instead of returning null.
     */
    private static <T extends View> T find(Activity activity, Class<T> type) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) {
                return type.cast(content.getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The launch is posted to the main thread, so Screens.next idles the looper before reading the
     * intent social started and opening that player.
     */
    private GalveraVideoPlayerActivity player(JSONObject video, Screens.Result result) {
        MainThreadLauncher.openVideoPlayer(video, OpenType.NEW_ACTIVITY, result);
        return Screens.next(social, GalveraVideoPlayerActivity.class);
    }

    @Test
    public void playerPicksTheQualityByNetworkRecordsOneViewAndReturnsChangedData() throws Exception {
        String videos = backend.base + "/web/videos/";
        JSONObject video = new JSONObject().put("id", 11).put("status", "ready").put("url", videos + "11.mp4")
                .put("urls", new JSONObject().put("low", videos + "11-low.mp4").put("high", videos + "11-high.mp4"));
        Screens.Result result = new Screens.Result();
        GalveraVideoPlayerActivity activity = player(video, result);
        assertEquals(video.toString(), Screens.started.getStringExtra("videoData"));
        final VideoPlayerView view = find(activity, VideoPlayerView.class);
        // On the default active network, which is not wifi, the player takes the low url out of
        // urls; the wifi case at the end of this test takes the high one.
        assertEquals(videos + "11-low.mp4", view.getCurrentVideoPath());
        assertEquals(PlayerState.INIT, view.getState());

        // Start, pause, start again, yet exactly one view record is expected: resuming after a
        // pause does not count a second view.
        view.start();
        view.pause();
        view.start();
        // The view is reported from a request thread, so the main looper is idled in rounds until
        // the backend has stored it.
        Screens.until(() -> backend.views.size() == 1);
        assertEquals(11, backend.views.get(0).getInt("video_id"));

        // Marks likes as changed so the player has changed data to return. The back key stops
        // playback, and onBackPressed then finishes the player with code 1 and the video JSON
        // under data.
        activity.onDataChanged(view.getVideo(), new String[] {"likes"});
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(PlayerState.STOPPED, view.getState());
        activity.onBackPressed();
        // Delivers the finished player's result to social, whose onActivityResult passes it on to
        // result.
        Screens.giveBack(social, activity);
        assertEquals(1, result.code);
        assertEquals(video.toString(), result.data.getString("data"));
        // Stopping and closing the player sent no second view record.
        assertEquals(1, backend.views.size());

        // On wifi the high quality file plays.
        ConnectivityManager connectivity = (ConnectivityManager) social.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Makes social the current activity again, because opening the first player attached that
        // player; the next launch then starts from social and reads the wifi network.
        GalveraActivityTracker.attach(social, null);
        assertEquals(videos + "11-high.mp4", find(player(video, result), VideoPlayerView.class).getCurrentVideoPath());
    }

    @Test
    public void editorPlaysTheTrimmedRecordingShowsTheEndScreenAndHandsBackToTheSharingModal() throws Exception {
        // Both recordings are added to the active session and created as empty files, so both
        // paths exist on disk; the editor is expected to pick the trimmed one.
        String screen = SessionManager.addItem(ItemType.SCREEN);
        String trimmed = SessionManager.addItem(ItemType.SCREEN_TRIMMED);
        for (String path : new String[] {screen, trimmed}) {
            new FileOutputStream(path).close();
        }
        String sessionId = SessionManager.getActiveSession().sessionId;
        // A device lists its features: this one has a microphone.
        FeatureInfo microphone = new FeatureInfo();
        microphone.name = PackageManager.FEATURE_MICROPHONE;
        shadowOf(social.getPackageManager()).addSystemAvailableFeature(microphone);

        // The editor is launched from a sharing modal, which makes it carry
        // openedFromSharingModal; that flag is what leads to the 50002 result below.
        MainThreadLauncher.showSharingModal(OpenType.NEW_ACTIVITY, new Screens.Result());
        SharingModalActivity modal = Screens.next(social, SharingModalActivity.class);
        MainThreadLauncher.openVideoEditor(sessionId, OpenType.NEW_ACTIVITY, new Screens.Result());
        GalveraVideoEditorActivity editor = Screens.next(modal, GalveraVideoEditorActivity.class);
        assertTrue(Screens.started.getBooleanExtra("openedFromSharingModal", false));
        final SessionVideoPlayerView view = find(editor, SessionVideoPlayerView.class);
        // The editor prepares its player asynchronously, so the test waits for INIT before
        // checking which file it chose.
        Screens.until(() -> view.getState() == PlayerState.INIT);
        assertEquals(trimmed, view.getCurrentVideoPath());

        view.start();
        Screens.idle();
        // Starting playback shows the controls component. Completion then moves the player to
        // COMPLETED and shows the endscreen component.
        assertEquals(View.VISIBLE, view.getComponent("controls").getContentView().getVisibility());
        view.onCompletion(null);
        Screens.idle();
        assertEquals(PlayerState.COMPLETED, view.getState());
        assertEquals(View.VISIBLE, view.getComponent("endscreen").getContentView().getVisibility());

        // Opened from the sharing modal, the editor hands a new sharing modal back as 50002.
        MainThreadLauncher.showSharingModal(OpenType.NEW_ACTIVITY, null);
        // The launch is posted; only after idling is the editor finishing with its result code
        // set.
        Screens.idle();
        assertTrue(editor.isFinishing());
        assertEquals(50002, shadowOf(editor).getResultCode());

        // A session without recordings ends in the error state.
        SessionManager.open();
        // The session just opened has no recordings, so the new editor's player is already in
        // ERROR without any waiting.
        MainThreadLauncher.openVideoEditor(SessionManager.getActiveSession().sessionId, OpenType.NEW_ACTIVITY, new Screens.Result());
        assertEquals(PlayerState.ERROR, find(Screens.next(modal, GalveraVideoEditorActivity.class), SessionVideoPlayerView.class).getState());
    }

    @Test
    public void playerWithBadDataAndEditorWithoutSessionCloseWithoutAView() {
        // Unparseable videoData: by the time the player has been created and destroyed, it is
        // finishing.
        GalveraVideoPlayerActivity player = Robolectric.buildActivity(GalveraVideoPlayerActivity.class,
                new Intent().putExtra("videoData", "{bad")).create().destroy().get();
        assertTrue(player.isFinishing());

        // The editor hand-off passes no session id when the result had none.
        MainThreadLauncher.openVideoEditor(null, OpenType.NEW_ACTIVITY, new Screens.Result());
        Screens.idle();
        // The editor is built straight from the intent social started, which has no session id,
        // and is run through pause and resume.
        GalveraVideoEditorActivity editor = Robolectric.buildActivity(GalveraVideoEditorActivity.class,
                shadowOf(social).getNextStartedActivityForResult().intent).setup().pause().resume().get();
        // The back key followed by onBackPressed finishes the editor, and editorView was never set
        // because there was no session.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertEquals(null, editor.editorView);

        // Before any video is set, a quality change is only kept, and a component without a view
        // is told the player's state without a view to post to.
        VideoPlayerView empty = new VideoPlayerView(social);
        // The quality change is made on a view that has no video; getQuality still reports it.
        empty.changeQuality(VideoData.Quality.HIGH);
        assertEquals(VideoData.Quality.HIGH, empty.getQuality());
        empty.addComponent(new AnimatedVideoPlayerView(social) {
            @Override
            public String getName() {
                return "silent";
            }

            @Override
            public View getContentView() {
                return null;
            }
        });
        // Release has to cope with the component whose content view is null as well.
        empty.release();
    }

    @Test
    public void rangeSliderTakesItsHandlesFromXmlAttributesAndPlacesThemByValue() {
        // Only the start and tracker widths and the tracker and end drawables are set in XML; the
        // end button's width is not, and it is expected at 64 px.
        GalveraRangeSlider slider = new GalveraRangeSlider(social, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.startPointButtonWidth, "40px")
                .addAttribute(R.attr.trackerButtonWidth, "20px")
                .addAttribute(R.attr.trackerButtonDrawable, "@drawable/galvera_button_shape")
                .addAttribute(R.attr.endPointButtonDrawable, "#ff00ff00")
                .build());
        // Children 3, 4 and 5 are taken as the start, end and tracker buttons; children 0 to 2 are
        // not checked here.
        ImageView start = (ImageView) slider.getChildAt(3);
        ImageView end = (ImageView) slider.getChildAt(4);
        ImageView tracker = (ImageView) slider.getChildAt(5);
        assertEquals(40, start.getLayoutParams().width);
        assertEquals(64, end.getLayoutParams().width);
        assertEquals(20, tracker.getLayoutParams().width);
        assertNotNull(tracker.getDrawable());
        assertNotNull(end.getDrawable());

        // Min 0.25, max 0.75 and value 0.5 are set before layout; the slider is then laid out 524
        // px wide.
        slider.setShowMinMaxButtons(true);
        slider.setMinValue(0.25f);
        slider.setMaxValue(0.75f);
        slider.setValue(0.5f);
        social.addContentView(slider, new ViewGroup.LayoutParams(524, 40));
        Screens.idle();
        // The track is 524 - 20 - 64 - 40 = 400 px long.
        assertEquals(100, ((ViewGroup.MarginLayoutParams) start.getLayoutParams()).leftMargin);
        assertEquals(0.5f, slider.getValue(), 0f);
        // The tracker at 0.5 has to sit to the right of the start handle at 0.25; only that order
        // is checked, not the exact margin.
        assertTrue(((ViewGroup.MarginLayoutParams) tracker.getLayoutParams()).leftMargin > 100);
    }
}
