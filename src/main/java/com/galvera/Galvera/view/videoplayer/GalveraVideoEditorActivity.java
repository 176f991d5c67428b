/*
 * Hosts a session video editor: onCreate looks up the Session named by the "sessionId" extra,
 * fills the screen with a SessionVideoPlayerView for it and sends "enterEditorState" through
 * GalveraBridge. Back, pause and destroy then act on that view only if it was created.
 */
package com.galvera.Galvera.view.videoplayer;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.galvera.Galvera.communication.GalveraBridge;
import com.galvera.Galvera.core.session.Session;
import com.galvera.Galvera.core.session.SessionManager;
import com.galvera.Galvera.view.WebActivity;

public class GalveraVideoEditorActivity extends WebActivity {
	
	public SessionVideoPlayerView editorView;
	private Session session;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// An unknown id leaves editorView null and the activity empty.
		session = SessionManager.getSession(getIntent().getStringExtra("sessionId"));
		if(session != null) {
			editorView = new SessionVideoPlayerView(getBaseContext(), session);
	
			addContentView(editorView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			GalveraBridge.sendEvent(editorView, "enterEditorState", null);
		}	
	}
	
	@Override
	public void onDestroy()
	{
		// Without a view (no video or no session) there is nothing to release.
		if (editorView != null) {
			editorView.release();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (editorView == null) {
				break;
			}
			// Back closes the view, leaves fullscreen and notifies the bridge, then still passes
			// the key to the superclass.
			editorView.close(true);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			editorView.forceLayout();
			GalveraBridge.sendEvent(editorView, "backButtonPressed", null);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Playback is paused when the activity leaves the foreground.
		if (editorView != null && editorView.isPlaying()) {
			editorView.pause();
		}
	}
}
