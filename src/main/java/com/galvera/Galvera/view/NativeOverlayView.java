/*
 * Hosts a web page inside a native frame made of a top bar, a side menu, a page container and a
 * splash screen, all held in one OverlayViews bundle that initViews() builds and destroy()
 * releases. loadPage() tags the url, loads it into the web view and attaches the content. Load
 * callbacks for that exact url go back to the bundle, and retry() reloads it. Drags on the web
 * view, the page container and the top bar move all three by one shared offset through
 * setMenuOffset(). On release they settle through openMenu() or closeMenu(), which post their work
 * to this view. On tablets, orientation changes switch between a side-by-side layout with swiping
 * off and a full-width layout with swiping on.
 */
package com.galvera.Galvera.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.galvera.Galvera.Galvera;
import com.galvera.Galvera.R;
import com.galvera.Galvera.communication.PageListener;
import com.galvera.Galvera.communication.upload.UploadManager;
import com.galvera.Galvera.device.DeviceLog;
import com.galvera.Galvera.model.ActionList;
import com.galvera.Galvera.model.SidemenuItem;
import com.galvera.Galvera.model.TopBarConfig;
import com.galvera.Galvera.config.Config;
import com.galvera.Galvera.device.DeviceInfo;
import com.galvera.Galvera.view.splash.RetryListener;

import java.util.ArrayList;

import org.json.JSONObject;

public final class NativeOverlayView extends RelativeLayout implements PageListener, RetryListener {
	/**
	 * Built lazily by initViews() and set to null by destroy(); loadPage() rebuilds it, and many
	 * public methods check it for null before use.
	 */
	protected OverlayViews views = null;
	/**
	 * whether swiping the menu is disabled
	 */
	boolean menuSwipeDisabled = false;
	/**
	 * The last url given to loadPage(), with the epkey parameter added when needed; retry()
	 * reloads it, and onPageLoaded() and onPageLoadFailed() compare reported urls against it.
	 */
	protected String url = null;
	/**
	 * Milliseconds of animation per pixel moved, recomputed by createTranslateAnimation() from the
	 * current menu width.
	 */
	protected float scale = 0;

	/**
	 * The side-menu button found in the content view; it is package-visible so
	 * ShowControlsRunnable can show it again after hideSideMenu() hid it.
	 */
	View sideMenuButton = null;
	/**
	 * Builds the view bundle at once, but nothing is attached to this layout until loadPage()
	 * runs.
	 */
	public NativeOverlayView(Context context) {
		super(context);
		initViews();
	}

	@Override
	public final void onJsError(String error) {

	}

	/**
	 * Builds a swipe handler for touchedView. The first move past 1 dp decides the gesture: a
	 * vertical move ignores the rest of the gesture, and a horizontal move drags the content. On
	 * release, an offset of at least half the menu width calls openMenu(), otherwise closeMenu().
	 * With a 300 px menu, releasing at 160 calls openMenu().
	 */
	private OnTouchListener createTouchListener(final View touchedView) {
		return new OnTouchListener() {
			// Raw X where dragging began, or -1 while no drag is in progress; it is reset on
			// release so the next drag captures a new start.
			private float pressStartX = -1f;
			// Translation of touchedView at drag start, so a drag that begins with the menu open
			// continues from its current offset.
			private float startTranslationX = 0f;
			private final double touchSlop = Config.dp(1);
			private float startRawY = -1f;
			private float startRawX = -1f;
			// Set once the gesture is judged vertical or horizontal; both are cleared on every
			// ACTION_DOWN, so each gesture is judged afresh.
			private boolean verticalScroll = false;
			private boolean horizontalScroll = false;

			@Override
			public final boolean onTouch(View v, MotionEvent event) {
				boolean canSwipe = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					startRawY = -1f;
					startRawX = -1f;
					verticalScroll = false;
					horizontalScroll = false;
				} else if (menuSwipeDisabled || verticalScroll) {
					canSwipe = false;
				} else if (!horizontalScroll) {
					// The first move after ACTION_DOWN only records the reference point; the
					// direction is judged from the next move on.
					if (startRawY == -1f) {
						startRawX = event.getRawX();
						startRawY = event.getRawY();
						verticalScroll = false;
						horizontalScroll = false;
					} else {
						double distanceX = Math.abs(startRawX - event.getRawX());
						double distanceY = Math.abs(startRawY - event.getRawY());

						// Vertical is checked first, so a diagonal move past the slop on both axes
						// counts as a scroll, not a swipe.
						if (distanceY > touchSlop) {
							verticalScroll = true;
							horizontalScroll = false;
						} else
						if (distanceX > touchSlop) {
							verticalScroll = false;
							horizontalScroll = true;
							canSwipe = true;
						}
					}
				} else {
					// Once a gesture is horizontal, every later event, including ACTION_UP, drives
					// the drag.
					canSwipe = true;
				}

				if (canSwipe) {
					// pressStartX is captured on the first dragging move, so the offset counts
					// only the distance travelled after the swipe was recognised.
					if (event.getAction() == MotionEvent.ACTION_MOVE
							&& pressStartX == -1f) {
						pressStartX = event.getRawX();
						startTranslationX = touchedView
								.getTranslationX();
						// The page-side flag stays true for the whole drag and is reset to false
						// on release.
						views.webView.runJavascript("window.preventTap = true;");
					}

					// Example: with a 300 px menu open (translation 300), the finger moves left
					// 120 px, giving 300 - 120 = 180 inside 0..300; on release 180 >= 150, so the
					// menu stays open.
					float moveX = event.getRawX() - pressStartX + startTranslationX;
					if (moveX < 0) {
						moveX = 0;
					}
					if (moveX > views.sideMenu.contentView
							.getWidth()) {
						moveX = views.sideMenu.contentView
								.getWidth();
					}

					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						setMenuOffset(moveX);
					}
					if (event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_CANCEL) {
						views.webView.runJavascript("window.preventTap = false;");

						if (moveX >= views.sideMenu.contentView
								.getWidth() / 2) {
							openMenu();
						} else {
							closeMenu();
						}

						// Cleared so the next drag captures fresh start values.
						pressStartX = -1f;
						startTranslationX = 0f;
					}
				} else {
					// A plain tap while isMenuOpen() is true calls closeMenu() and consumes the
					// event.
					if (event.getAction() == MotionEvent.ACTION_UP && views.isMenuOpen()) {
						closeMenu();
						return true;
					}
				}

				// Returning false leaves the event to the touched view's own handling, such as
				// scrolling the page.
				return false;
			}

		};
	}

	/**
	 * A horizontal-only slide in absolute pixels, with its timing set by
	 * createTranslateAnimation().
	 */
	private Animation createSlideAnimation(float fromX, float toX) {
		return createTranslateAnimation(fromX, toX, 0f, 0f);
	}

	/**
	 * Builds a TranslateAnimation whose deltas are absolute pixels from the view's current
	 * position and whose duration grows with the horizontal distance.
	 */
	private Animation createTranslateAnimation(float fromX, float toX, float fromY, float toY) {
		Animation animation = new TranslateAnimation(Animation.ABSOLUTE, fromX, Animation.ABSOLUTE, toX, Animation.ABSOLUTE, fromY, Animation.ABSOLUTE, toY);

		// Because every type is ABSOLUTE, the sizes passed here do not change the translation
		// values.
		animation.initialize(views.webView.getWidth(), views.webView.getHeight(), this.getWidth()+1000, this.getHeight()+1000);
        // A full menu-width slide lasts 300 ms whatever the width: with a 600 px menu the scale is
        // 0.5, so a 300 px move takes 150 ms.
        scale = 300f / views.sideMenu.contentView.getWidth();

		// Only the horizontal distance counts; vertical movement does not change the duration.
		int time = Math.round(Math.abs(fromX - toX) * scale);

        animation.setDuration(time);

		// The start transformation is applied before the animation begins; no fill-after is set,
		// so when it ends the view is drawn at its real translation, which the callers set
		// themselves.
		animation.setFillEnabled(true);
        animation.setFillBefore(true);

		return animation;
	}

	/**
	 * Runs only while views is null, so the constructor and loadPage() can both call it without
	 * wiring the listeners twice.
	 */
	private void initViews() {
		if (views == null) {
			views = new OverlayViews(this.getContext());

			views.webView.configure(Mode.SOCIAL);
			views.webView.setListener(this);
			views.webView.setOnTouchListener(createTouchListener(views.webView));
			// Row selections in the side menu go to the page as sidemenu_row_selected, carrying
			// the row's data.
			views.sideMenu.listener = new SideMenuListener() {
				@Override
				public final void onRowSelected(JSONObject data) {
					views.webView.sendEvent("sidemenu_row_selected", data);
				}
			};
			views.splashScreen.retryListener = this;

			// TOUCHES
			final OnTouchListener listener = createTouchListener(views.pageContainer);

			// Always returning true consumes ACTION_DOWN, which keeps the rest of the gesture
			// coming to the page container even when the inner listener returns false.
			views.pageContainer.setOnTouchListener(new OnTouchListener() {
				@Override
				public final boolean onTouch(View v, MotionEvent event) {
					listener.onTouch(v, event);
					return true;
				}
			});

			views.topBar.listener = new TopBarListener() {
				// Counts swipe moves since the last onSwipeStart(); fewer than 2 makes
				// onSwipeEnd() treat the gesture as a tap.
				private int tapCount = 0;

				@Override
				public final void onOverlayClicked() {
					hide();
				}

				@Override
				public final void onSwipeStart() {
					tapCount = 0;
				}

				@Override
				public final void onMenuClicked() {
					if (views.isMenuOpen()) {
						closeMenu();
					} else {
						openMenu();
					}
				}

				@Override
				public final void onActionClicked(String id) {
					// Sends {"id": id} as topbar_action; if the object can't be built, only a
					// warning is logged and nothing is sent.
					JSONObject data = new JSONObject();
					try {
						data.put("id", id);
					} catch (Exception e) {
						DeviceLog.warn("Could not create data with id: " + id);
						return;
					}

					sendEvent("topbar_action", data);
				}

				@Override
				public final void onCloseClicked() {
					Galvera.hideGalvera();
				}

				@Override
				public final void onSwipeMove(float moveX) {
					// ignore swipes while menu swiping is disabled
					if (!menuSwipeDisabled) {
						setMenuOffset(moveX);
						// tapCount only rises here, so while swiping is disabled every top-bar
						// swipe ends as a tap.
						tapCount++;
					}
				}

				@Override
				public final void onSwipeEnd(float moveX) {
					if (!menuSwipeDisabled) {
						// Same half-width rule as the touch listener: with a 300 px menu,
						// releasing at 150 opens it.
						if (moveX >= views.sideMenu.contentView.getWidth()/2) {
							openMenu();
						} else {
							closeMenu();
						}
					}

					// A tap with the menu closed goes to the page as topbar_tap. A tap with the
					// menu open calls closeMenu().
					if (tapCount < 2 && !views.isMenuOpen()) {
						views.webView.sendEvent("topbar_tap", new JSONObject());
					} else if (tapCount < 2 && views.isMenuOpen()) {
						closeMenu();
					}
				}

			};

			// Tapping this button hides the overlay controls and sends native_overlay_hide to the
			// page.
			sideMenuButton = views.contentView.findViewById(R.id.galveraNativeOverlaySideMenu);
			sideMenuButton.setOnClickListener(new OnClickListener() {
				@Override
				public final void onClick(View v) {
					hide();
				}
			});
		}
	}

	/**
	 * Shows previously loaded page
	 */
	@Override
	public final void retry() {
		if (views != null) {
			// Clears whatever is open and switches to the loading state, then reloads the url last
			// passed to loadPage(); nothing happens once destroy() has cleared views.
			this.views.closeAll();

			views.setState(ViewState.LOADING);

			this.views.webView.loadUrl(this.url);
		}
	}

	/**
	 * Shows the action list only while the content view is attached and visible; otherwise the
	 * request is dropped without a log.
	 */
	public final void dispatchEvent(ActionList actionList, ActionListener listener) {
		if ((views != null) && (views.contentView.getParent() != null)
				&& (views.contentView.getVisibility() == View.VISIBLE)) {
			views.showActionList(actionList, listener);
		}
	}

	/**
	 * Updates top bar.
	 */
	public final void updateTopBar(TopBarConfig data) {
		if (data != null && views != null && views.topBar != null) {
			this.views.topBar.setData(data);
		} else {
			DeviceLog.info("Could not update topbar: " + data + ", " + views);
		}
	}

	/**
	 * Sends an event to the web view.
	 */
	public final void sendEvent(String type, Object data) {
		if (views != null && views.webView != null) {
			this.views.webView.sendEvent(type, data);
		}
	}

	/**
	 * Sets the progress on topbar.
	 */
	public final void setProgress(double progress) {
		// The update runs later on the main handler; if progress is disabled on the top bar, the
		// value is dropped.
		if (views == null || views.topBar == null) return;
		TopBarView topBar = this.views.topBar;
		if (topBar.progressEnabled) {
			Config.getMainHandler().post(new ProgressUpdateRunnable(topBar, progress));
		}
	}

	public final void showTopBarProgress(double progress) {
		if (views == null || views.topBar == null) return;
		TopBarView topBar = this.views.topBar;
		if (topBar.progressEnabled) {
			// The top bar is made visible at once, before the posted runnable shows the progress
			// value.
			if (topBar.contentView != null) {
				topBar.contentView.setVisibility(View.VISIBLE);
			}
			Config.getMainHandler().post(new ProgressShowRunnable(topBar, progress));
		}
	}

	/**
	 * Rebuilds the button list in item order, reusing the existing button for each id still
	 * present and creating new ones for the rest. Example: buttons a and b exist and the items are
	 * b, c, so b is updated in place, c is new, and a is discarded when the map is cleared. A
	 * reused button is taken out of buttonsById, so a repeated id gets a fresh button the second
	 * time. A null item leaves a null slot and logs a warning. items must not be null, and an
	 * empty list clears the map but keeps the old buttons set.
	 */
	public final void updateSideMenu(ArrayList<SidemenuItem> items) {
		if (views == null || views.sideMenu == null) return;
		SideMenu sideMenu = this.views.sideMenu;
		// The previous selection is cleared before any button is rebuilt.
		sideMenu.selectedButton = null;
		ArrayList<SideMenuButton> buttons = new ArrayList<>(items.size());
		for (int index = 0; index < items.size(); index++) {
			SidemenuItem item = items.get(index);
			SideMenuButton button;
			// reuse an existing button with the same id if there is one
			if (sideMenu.buttonsById != null && item != null && sideMenu.buttonsById.containsKey(item.id)) {
				button = sideMenu.buttonsById.get(item.id);
			} else {
				button = null;
			}
			if (button != null) {
				if (item != null && button != null) {
					button.setData(item);
				} else if (button != null) {
					DeviceLog.info("Item was NULL while updating existing button with id: " + button.id);
				} else {
					button = null;
				}
				if (sideMenu.buttonsById != null && button != null) {
					sideMenu.buttonsById.remove(button.id);
				}
			} else if (item != null) {
				button = new SideMenuButton(sideMenu.context);
				button.setData(item);
				button.listener = sideMenu;
			} else {
				DeviceLog.warn("Current item is NULL");
			}
			buttons.add(index, button);
		}
		if (sideMenu.buttonsById != null) {
			sideMenu.buttonsById.clear();
		}
		if (buttons.size() > 0) {
			sideMenu.setButtons(buttons);
		}
	}

	public final void hideMenu() {
		if (views != null) {
			// Resets through the bundle directly, without the tablet check or the posting that
			// closeMenu() applies.
			this.views.resetMenu();
		}
	}

	public final void toggleMenu() {
		// Ignored unless the content view is attached and visible.
		if ((views == null) || (views.contentView.getParent() == null)
				|| (views.contentView.getVisibility() != View.VISIBLE)) {
			return;
		}

		if (views.isMenuOpen()) {
			closeMenu();
		} else {
			openMenu();
		}
	}

	/**
	 * Shifts top bar, web view and page container by offset pixels. Values outside 0..menu width are
	 * ignored, not clamped. Each view is only touched when its offset actually changes.
	 */
	protected final void setMenuOffset(float offset) {
		if (offset > views.sideMenu.contentView.getWidth() || offset < 0) {
			return;
		}

		if (views.topBar.contentView.getTranslationX() != offset) {
			views.topBar.contentView.setTranslationX(offset);
		}

		if (views.webView.getTranslationX() != offset) {
			views.webView.setTranslationX(offset);
		}

		if (views.pageContainer.getTranslationX() != offset) {
			views.pageContainer.setTranslationX(offset);
		}
	}

	/**
	 * Animates the web view, page container and top bar; state 0 opens and 1 closes. For closing,
	 * start is the current offset, and each view slides from it to 0 around the positions that
	 * setMenuOffset(0) sets in the same runnable. For opening, openMenu() passes the offset minus
	 * the menu width and then moves the page and top bar to the menu edge with setX. Sliding from
	 * that negative value to 0 therefore shows them moving from the old offset to the edge: with a
	 * 300 px menu at 0, that is -300 to 0.
	 */
	protected final void animateMenu(final int state, float start) {
		float distance = (state == 0) ? -start : -(start - 0f);

		// A start within 1 px of 0 means the views are already at the target, so no animation
		// runs.
		if (Math.abs(distance) < 1f) return;

		Animation webViewAnimation = createSlideAnimation(start, 0f);
		if (state == 0) {
			// When opening, the web view instead animates from its current translation to the menu
			// width.
			webViewAnimation = createSlideAnimation(views.webView.getTranslationX(), views.sideMenu.contentView.getWidth());
			// reset now; the listener moves the web view to the end position when the animation ends
			views.webView.setTranslationX(0);
		}
		webViewAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				if (state == 0) {
					//set actual layout to where animation ends
					views.webView.setTranslationX(views.sideMenu.contentView.getWidth());
				}
			}
			
		});
		Animation pageAnimation = createSlideAnimation(start, 0f);
		pageAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				
			}
			
		});
		Animation topBarAnimation = createTranslateAnimation(start, 0f, views.topBar.contentView.getTranslationY(), views.topBar.contentView.getTranslationY());
		topBarAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
			}
			
		});


		// All three start together, so the top bar, web view and page move as one.
		views.webView.startAnimation(webViewAnimation);
		views.pageContainer.startAnimation(pageAnimation);
		views.topBar.contentView.startAnimation(topBarAnimation);
	}

	public final void closeMenu() {
		// On tablets in landscape nothing is closed. Otherwise the work is posted to this view, so
		// it runs later on the UI thread, and the state changes only after this method returns.
		Configuration config = getResources().getConfiguration();
    	if (DeviceInfo.isTablet() && config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
    		return;
    	}

		this.post(new Runnable() {
			@Override
			public final void run() {
				// Animates only with a fixed side menu and while the top bar has no animation
				// attached; the offset is reset to 0 in either case.
				if (DeviceInfo.sideMenuFixed && views.topBar.contentView.getAnimation() == null) {
					animateMenu(1, views.topBar.contentView.getTranslationX());
				}
				setMenuOffset(0f);
				views.setState(ViewState.MENU_HIDDEN);
			}
		});

	}

	/**
	 * Shifts the content right by the menu width and sets MENU_SHOWN. With a fixed side menu this
	 * is animated. Like closeMenu(), it does nothing on tablets in landscape.
	 */
	public final void openMenu() {
		Configuration config = getResources().getConfiguration();
    	if (DeviceInfo.isTablet() && config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
    		return;
    	}

		this.post(new Runnable() {
			@Override
			public final void run() {
				if (!DeviceInfo.sideMenuFixed) {
					// Without a fixed menu, the views jump straight to the open offset.
					setMenuOffset(views.sideMenu.contentView.getWidth());
				} else {
					animateMenu(0, (views.topBar.contentView.getTranslationX() - views.sideMenu.contentView.getWidth()));
					// setX puts the top bar and page at the menu edge, and the animations just
					// started play relative to these new positions.
					views.topBar.contentView.setX(views.sideMenu.contentView.getWidth());
					views.pageContainer.setX(views.sideMenu.contentView.getWidth());
				}
				views.setState(ViewState.MENU_SHOWN);
			}
		});

	}

	protected final void destroy() {
		// Detaches the content view through a posted removal, closes the panels, detaches and
		// destroys the web view, unregisters the top bar from upload updates and cuts the retry
		// link. It then nulls views, so loadPage() builds fresh views.
		if (views != null) {
			// we remove views from view tree
			ViewUtils.removeFromParent(views.contentView);
			// close all views
			this.views.closeAll();

			if (views.webView != null) {
				Handler mainHandler = new Handler(Looper.getMainLooper());

				ViewUtils.removeFromParent(views.webView);
				// The 1 ms delay queues the destruction after the removals just posted to the main
				// looper, so the web view is detached before it is destroyed.
				mainHandler.postDelayed(new WebViewDestroyer(this, views.webView), 1L);
			}

			if (views.topBar != null) {
				try {
					// Failures here are ignored so the teardown continues.
					UploadManager.removeListener(views.topBar);
				} catch (Exception e) {
				}
			}

			if (views.splashScreen != null) {
				this.views.splashScreen.retryListener = null;
			}

			this.views = null;
		}
	}

	@Override
	protected final void onConfigurationChanged(final Configuration newConfig) {
		// On tablets, the non-stacked landscape layout places the content to the right of the side
		// menu and turns swiping off. Portrait restores full-width views and turns swiping on, and
		// the stacked layout only passes an orientation event to the bundle. The layout changes
		// are posted, but the swipe flag changes at once.
		super.onConfigurationChanged(newConfig);

		if (DeviceInfo.isTablet()) {
			
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && views.isMenuOpen()) {
				
				// Clears the open offset before the side-by-side layout takes over.
				setMenuOffset(0);
				
			}

			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !LayoutMode.isStackedLayout()) {
				// if device is Tablet, we adjust layout to be side by side
				Config.getMainHandler().post(new Runnable() {
					@Override
					public void run() {
						//TopBar
						RelativeLayout.LayoutParams topBarParams = (RelativeLayout.LayoutParams)views.topBar.contentView.getLayoutParams();
						topBarParams.addRule(RelativeLayout.RIGHT_OF, views.sideMenu.contentView.getId());

						//WebView
						RelativeLayout.LayoutParams webViewParams = (RelativeLayout.LayoutParams)views.webView.getLayoutParams();
						webViewParams.addRule(RelativeLayout.RIGHT_OF, views.sideMenu.contentView.getId());
						views.webView.setLayoutParams(webViewParams);

						//Content Container
						RelativeLayout.LayoutParams pageParams = (RelativeLayout.LayoutParams)views.pageContainer.getLayoutParams();
						pageParams.addRule(RelativeLayout.RIGHT_OF, views.sideMenu.contentView.getId());
						views.pageContainer.setLayoutParams(pageParams);

						// The top bar's menu control is hidden while this layout is in use.
						views.topBar.hideMenu();

					}
				});

				setDisableMenuSwipe(true);
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && !LayoutMode.isStackedLayout()) {

				Config.getMainHandler().post(new Runnable() {
					@Override
					public void run() {
						//TopBar
						RelativeLayout.LayoutParams topBarParams = (RelativeLayout.LayoutParams)views.topBar.contentView.getLayoutParams();
						// New params drop the RIGHT_OF rules added for landscape; the top bar
						// keeps its height.
						RelativeLayout.LayoutParams fullWidthTopBarParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, topBarParams.height);
						views.topBar.contentView.setLayoutParams(fullWidthTopBarParams);

						//WebView
						RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						views.webView.setLayoutParams(webViewParams);

						//Content Container
						RelativeLayout.LayoutParams pageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						views.pageContainer.setLayoutParams(pageParams);
					}
				});
				setDisableMenuSwipe(false);
			} else if (LayoutMode.isStackedLayout()) {
				 views.notifyEvent(ViewEvent.ORIENTATION_CHANGED);
			}
		}
			// Runs after the tablet branch, so inside SharingModalActivity swiping stays off even
			// when the portrait branch has just turned it on.
			if (getContext() instanceof SharingModalActivity) {
				setDisableMenuSwipe(true);
				views.topBar.hideMenu();
			}


		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
				&& !(getContext() instanceof SharingModalActivity)) {
			// in portrait outside the sharing activity, refresh the top bar
			views.topBar.menuEnabled = true;
			new Handler(Looper.getMainLooper()).post(new ShowMenuButtonRunnable(views.topBar));
		}

	}

	public final void hide() {
		// Hides the controls on the main handler and tells the page native_overlay_hide;
		// showSideMenu() undoes only the control part.
		hideSideMenu();
		this.views.webView.sendEvent("native_overlay_hide", new JSONObject());
	}

	public final void hideSideMenu() {
		Config.getMainHandler().post(new Runnable() {
			@Override
			public final void run() {
				if (sideMenuButton != null) {
					sideMenuButton.setVisibility(View.GONE);
				}

				if (views.topBar.overlay != null) {
					views.topBar.overlay.setVisibility(View.GONE);
				}
			}
		});
	}

	public final void showSideMenu() {
		Config.getMainHandler().post(new ShowControlsRunnable(this));
	}

	public final void showTopBarAnimated(double durationSeconds) {
		if ((views != null) && (views.topBar != null)) {
			Config.getMainHandler().post(new SlideInRunnable(views.topBar, durationSeconds));
		}
	}

	public final void hideTopBarAnimated(double durationSeconds) {
		if ((views != null) && (views.topBar != null)) {
			Config.getMainHandler().post(new SlideOutRunnable(views.topBar, durationSeconds));
		}
	}

	public final void showTopBar() {
		if ((views != null) && (views.topBar != null)) {
			views.topBar.show();
		}
	}

	public final void hideTopBar() {
		if ((views != null) && (views.topBar != null)) {
			views.topBar.hide();
		}
	}

	public final void loadPage(String pageUrl) {
		// pageUrl must not be null. Unless it already contains epkey or ep_key, epkey=html is
		// added: page becomes page?epkey=html, and page?a=1 becomes page?a=1&epkey=html.
		this.url = pageUrl;

		if (!this.url.contains("epkey") && !this.url.contains("ep_key")) {
			if (!this.url.contains("?")) {
				this.url = this.url + "?";
			} else {
				this.url = this.url + "&";
			}

			this.url = this.url + "epkey=html";
		}

		// Views that destroy() released are built again, then get the url like the first ones.
		if (views == null) {
			this.initViews();
		}

		if (views.webView != null) {
			this.views.webView.loadUrl(url);
		}

		// Attaches the content view on the first load, or again once destroy() detached it,
		// filling this layout.
		if (views.contentView.getParent() == null) {
			this.addView(views.contentView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
		}

		// Visibility is set on every load, so a hidden content view appears again.
		views.contentView.setVisibility(View.VISIBLE);

	}


	@Override
	public final void onPageLoaded(String url) {
		// Only a callback for exactly the stored url, including the added parameter, reaches the
		// bundle; loads of other urls are ignored.
		if ((views != null) && (url != null) && url.equals(this.url)) {
			views.onPageLoaded(url);
		}
	}

	@Override
	public final void onPageLoadFailed(String url) {
		DeviceLog.info("Page load failed: " + url);
		// Every failure is logged, but only one for the stored url is forwarded.
		if ((views != null) && (url != null) && url.equals(this.url)) {
			views.onPageLoadFailed(url);
		}
	}

	public final void setDisableMenuSwipe(boolean flag) {
		this.menuSwipeDisabled = flag;
	}

	public final void setFullscreen(boolean flag) {
		// true closes the menu, shows the top bar and locks swiping; false hides the top bar and
		// unlocks swiping without reopening the menu.
		if (flag) {
			this.closeMenu();
			this.showTopBar();
			this.setDisableMenuSwipe(true);
		} else {
			this.hideTopBar();
			this.setDisableMenuSwipe(false);
		}
	}

}
