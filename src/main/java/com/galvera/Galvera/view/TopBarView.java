package com.galvera.Galvera.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.StateSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvera.Galvera.R;
import com.galvera.Galvera.image.ImageCallback;
import com.galvera.Galvera.image.ImageLoader;
import com.galvera.Galvera.data.ThemeColors;
import com.galvera.Galvera.model.TopBarConfig;
import com.galvera.Galvera.model.TopBarConfig.TopBarMode;
import com.galvera.Galvera.communication.abtest.AbTests;
import com.galvera.Galvera.communication.upload.UploadItem;
import com.galvera.Galvera.communication.upload.UploadListener;
import com.galvera.Galvera.communication.upload.UploadManager;
import com.galvera.Galvera.communication.upload.UploadSession;
import com.galvera.Galvera.config.Config;
import com.galvera.Galvera.device.DeviceInfo;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Top bar view with logo, label, upload progress and buttons.
 */
public final class TopBarView extends ViewContainer implements View.OnClickListener, ImageCallback, UploadListener {

	/** TopBar configuration object. */
	TopBarConfig config = null;
	
	/** TopBar configuration represented as JSON. */
	JSONObject json = null;
	
	/** TopBar label view, used for displaying a custom label. */
	TextView label = null;
	/** TopBar logo view. */
	ImageView logo = null;

	/** Small caption/thumbnail for the modal that is to be displayed. */
	GalveraImageView modalIcon = null;
	/** URL of the modal icon. */
	String modalIconUrl = null;		
	
	/** Button for (optional) call-to-action button. */
	Button actionButton = null;
	/** Button for closing. */
	Button closeButton = null;
	/** Button for (optional) side menu. */
	Button menuButton = null;

	/** Upload progress bar. */
	ProgressBar uploadProgressBar = null;
	/** Whether is uploading or not. */
	boolean uploadStarted = false;
	/** Upload layout component. */
	RelativeLayout uploadLayout = null;
	/** Text field of the upload layout. */
	private TextView uploadText = null;
	
	/** Notification marker. */
	View notificationMarker = null;
	/** Whether we show notification marker indicating something has changed in the side menu or not. */
	boolean hasNotification = false;	
	
	/** Timer that is started for maximum time to accept closing confirmation. */
	private Timer closeTimer = null;
	/** Whether closing has to be confirmed or not. */
	boolean confirmingClose = false;
	
	/** Overlay view whose clicks are passed to the listener. */
	View overlay = null;
	
	/** TopBar observer. */
	TopBarListener listener = null;	
	
	/** Close button click listener. */
	public View.OnClickListener closeListener = null;
	
	/** Call-to-action button click listener. */
	public View.OnClickListener actionListener = null;
	
	/** Current component state. */
	private ComponentState componentState = ComponentState.LOGO;
	
	/** Whether NativeOverlayView may show upload progress on the bar. */
	boolean progressEnabled = true;

	/** Whether the side menu is enabled or not. */
	boolean menuEnabled = true;

	/** Class constructor. */
	public TopBarView(Context context) {
		// Registers for upload events on construction. The upload callbacks below post their view
		// changes to the main looper, so they may be called from any thread.
		super(context);
		
		// Add the class to the upload listener
		UploadManager.addListener(this);
	}

	/**
	 * Stops the top bar timer.
	 */
	final void stopTimer() {		
		// closeTimer must go back to null, because isTimerRunning treats any non-null timer as an
		// open confirmation window.
		if (closeTimer != null) {
			closeTimer.purge();
			closeTimer.cancel();
			closeTimer = null;
		}
	}

	/**
	 * Returns true if the close timer is still running.
	 */
	private boolean isTimerRunning() {
		return closeTimer != null;
	}
	
	/**
	 * Shows upload information on the top bar.
	 */
	final void showUpload() {
		// The flag is set on the calling thread before the state change is posted, so a setData
		// run queued in between will not switch back to LABEL or LOGO.
		uploadStarted = true;
		
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				setComponentState(ComponentState.UPLOAD);
			}
		});
	}
	
	/**
	 * Animates the topbar.
	 * @param direction 1 = animating in, 0 = animating out
	 */
	protected final void animateSlide(final int direction, final float oldPos, final float newPos, final double duration) {
		// If this would be a very small animation, just skip it.
		if (Math.abs(oldPos - newPos) < 1.0f)
			return;
		
		// Only Y moves, in pixels. For example, sliding out a 48 px bar animates from 0 to -48.
		TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, oldPos, Animation.ABSOLUTE, newPos);
		
		StringBuilder builder = new StringBuilder();
		builder.append("SIZE: ");
		builder.append(contentView.getWidth()).append(" ").append(contentView.getHeight()).append(" ");
		builder.append(((View)contentView.getParent()).getWidth()).append(" ").append(((View)contentView.getParent()).getHeight());
		
		anim.initialize(contentView.getWidth(), contentView.getHeight(), ((View)contentView.getParent()).getWidth(), ((View)contentView.getParent()).getHeight());
		// Converts seconds to milliseconds, for example 0.25 to 250. Any fraction of a millisecond
		// is truncated.
		anim.setDuration((long) (duration * 1000L));
		anim.setFillEnabled(true);
		// With fillAfter the view stays at the end position once the animation finishes, instead
		// of jumping back.
		anim.setFillAfter(true);		
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationRepeat(Animation animation) { }			
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// After sliding out, translationY is set so the view's real position matches where
				// the animation left it, above its top edge.
				if (direction == 0)
					contentView.setTranslationY(-contentView.getHeight());
			}

			@Override
			public void onAnimationStart(Animation animation) {
				// Translation is reset at the start of a slide-in, so the -height to 0 offsets are
				// measured from the resting position.
				if (direction == 1)
					contentView.setTranslationY(0.0f);		
			}
		});

		contentView.startAnimation(anim);
	}	

	@Override
	public final void setContentView(final View content) {
		super.setContentView(content);

		// The overlay, label, upload bar and notification marker are used below without null
		// checks, so the content layout must contain them.
		label = contentView.findViewById(R.id.socialTopBarCenterLabel);
		logo = contentView.findViewById(R.id.socialTopBarGalveraLogo);
		uploadLayout = contentView.findViewById(R.id.socialTopBarUploadLayout);
		uploadProgressBar = contentView.findViewById(R.id.socialTopBarUploadProgressBar);
		uploadText = contentView.findViewById(R.id.socialTopBarUploadText);
		actionButton = contentView.findViewById(R.id.socialTopBarActionButton);
		closeButton = contentView.findViewById(R.id.socialTopBarCloseButton);
		menuButton = contentView.findViewById(R.id.socialTopBarMenuButton);
		notificationMarker = contentView.findViewById(R.id.socialTopBarNotificationMarker);
		modalIcon = contentView.findViewById(R.id.socialTopBarModalIcon);
		
		overlay = contentView.findViewById(R.id.galveraNativeOverlayTopBar);
		overlay.setClickable(true);
		overlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onOverlayClicked();	
			}
		});
		
		// Set background states to icons.
		Bitmap closeButtonNormal = BitmapFactory.decodeResource(getResources(), R.drawable.galvera_topbar_icon_close);
		Bitmap closeButtonPressed = BitmapFactory.decodeResource(getResources(), R.drawable.galvera_topbar_icon_close_press);
		
		StateListDrawable buttonDrawable = new StateListDrawable();
		// The pressed state must be added before WILD_CARD. StateListDrawable uses the first
		// matching entry, and the wildcard matches every state.
		buttonDrawable.addState(new int[] { android.R.attr.state_pressed }, new BitmapDrawable(getResources(), ViewUtils.applyColorFilter(closeButtonPressed, Color.parseColor(ThemeColors.getColor("topbar-icon-tint-color-highlighted")))));
		buttonDrawable.addState(StateSet.WILD_CARD, new BitmapDrawable(getResources(), ViewUtils.applyColorFilter(closeButtonNormal, Color.parseColor(ThemeColors.getColor("topbar-icon-tint-color")))));			
		ViewUtils.setBackground(closeButton, buttonDrawable);

		Bitmap menuButtonNormal = BitmapFactory.decodeResource(getResources(), R.drawable.galvera_topbar_icon_menu);
		Bitmap menuButtonPressed = BitmapFactory.decodeResource(getResources(), R.drawable.galvera_topbar_icon_menu_press);
		
		StateListDrawable menuButtonDrawable = new StateListDrawable();
		menuButtonDrawable.addState(new int[] { android.R.attr.state_pressed }, new BitmapDrawable(getResources(), ViewUtils.applyColorFilter(menuButtonPressed, Color.parseColor(ThemeColors.getColor("topbar-icon-tint-color-highlighted")))));
		menuButtonDrawable.addState(StateSet.WILD_CARD, new BitmapDrawable(getResources(), ViewUtils.applyColorFilter(menuButtonNormal, Color.parseColor(ThemeColors.getColor("topbar-icon-tint-color")))));			

		ViewUtils.setBackground(menuButton, menuButtonDrawable);		
		
		// Setup action button text colors.
		final int[][] states = new int[][] {
				new int[] { android.R.attr.state_pressed },
				new int[] { android.R.attr.state_enabled },
		};
		
		// These colours pair with states by index: the first is for pressed, the second for
		// enabled but not pressed.
		final int[] colors = new int[] {
				Color.parseColor(ThemeColors.getColor("topbar-button-color-highlighted")), 
				Color.parseColor(ThemeColors.getColor("topbar-button-color"))
		};
		
		final ColorStateList textMenuColorStateList = new ColorStateList(states, colors);					
		
		if (actionButton != null) {
			actionButton.setTextColor(textMenuColorStateList);
			actionButton.setOnClickListener(this);
		}
		
		// The multiply colour of BLACK zeroes the drawable's own colour and the add colour
		// replaces it, so the bar is drawn in brand-primary.
		uploadProgressBar.getProgressDrawable().setColorFilter(new LightingColorFilter(Color.BLACK, Color.parseColor(ThemeColors.getColor("brand-primary"))));
		
		// Setup background color for buttons.
		GradientDrawable background = (GradientDrawable) getResources().getDrawable(R.drawable.galvera_button_shape);
		background.setColor(Color.parseColor(ThemeColors.getColor("topbar-button-bgcolor")));
		// A 2 dp stroke, converted to pixels. The normal background uses the highlighted colour
		// for its border.
		background.setStroke(Config.dp(2), Color.parseColor(ThemeColors.getColor("topbar-button-bgcolor-highlighted")));
		
		// mutate() gives this drawable its own state, so setting the highlighted colours does not
		// change background, which comes from the same resource.
		GradientDrawable backgroundHighlighted = (GradientDrawable) getResources().getDrawable(R.drawable.galvera_button_shape).mutate();
		backgroundHighlighted.setColor(Color.parseColor(ThemeColors.getColor("topbar-button-bgcolor-highlighted")));
		backgroundHighlighted.setStroke(Config.dp(2), Color.parseColor(ThemeColors.getColor("topbar-button-bgcolor-highlighted")));
		
		StateListDrawable drawable = new StateListDrawable();
		// Pressed comes before the wildcard for the same first-match reason as the icon buttons.
		drawable.addState(new int[] { android.R.attr.state_pressed }, backgroundHighlighted);
		drawable.addState(StateSet.WILD_CARD, background);
		
		ViewUtils.setBackground(actionButton, drawable);		

		if (closeButton != null) {
			closeButton.setOnClickListener(this);
			
			// Hide close button on tablets.
			if (DeviceInfo.isTablet())
				closeButton.setVisibility(View.GONE);
		}
		
		if (menuButton != null) {
			menuButton.setOnClickListener(this);
		}

		contentView.setOnTouchListener(new View.OnTouchListener() {			
			/** Starting position. */
			private float downRawX = -1.0f;
			
			/** Start x translation. */
			private float startTranslationX = 0.0f;
			
			/** Slide callback. */
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Raw screen coordinates are used because the view itself moves while it is
					// dragged.
					downRawX = event.getRawX();
					startTranslationX = contentView.getTranslationX();
					
					if (listener != null)
						listener.onSwipeStart();					
				}
							
				// This is a horizontal offset: the drag distance plus the translation at
				// touch-down. For example, down at 100, now 160, start 0 gives 60; at 40 it would
				// be -60, which is clamped to 0.
				float offsetX = event.getRawX() - downRawX + startTranslationX;
				
				if (offsetX < 0.0f)
					offsetX = 0.0f;
				
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (listener != null)
						listener.onSwipeMove(offsetX);
				}

				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (listener != null)
						listener.onSwipeEnd(offsetX);
				}
				
				// Consuming every event, including DOWN, is what keeps MOVE and UP coming to this
				// listener.
				return true;
			}			
		});
		
		// Setup theme
		ViewUtils.setBackground(contentView, new ColorDrawable(Color.parseColor(ThemeColors.getColor("brand-core"))));
		
		// Setup text color.
		label.setTextColor(Color.parseColor(ThemeColors.getColor("topbar-color")));
		
		// Setup primary notification
		GradientDrawable notificationDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.galvera_topbar_notification);
		notificationDrawable.setColor(Color.parseColor(ThemeColors.getColor("sidemenu-primary-badge-bgcolor")));
		// This stroke width is 3 raw pixels, not dp.
		notificationDrawable.setStroke(3, Color.parseColor(ThemeColors.getColor("sidemenu-primary-badge-color")));
		ViewUtils.setBackground(notificationMarker, notificationDrawable);
	}

	/**
	 * Sets the TopBar data and shows it on the UI.
	 * @param newConfig Data to be shown
	 */
	public final void setData(final TopBarConfig newConfig) {
		// If the config was invalid, just take the notification flag.
		if (newConfig != null && !newConfig.isValid())
			hasNotification = newConfig.hasNotification;
			
		// If the new data is valid...
		if(newConfig != null && newConfig.isValid()) {
			// Only a valid config replaces the current one. An invalid one updates just
			// hasNotification, and a null one changes nothing but still refreshes the views below.
			this.config = newConfig;
			
			// Generate JSON which is used for initializing the topbar.
			try {
				// The JSON copy is what onUploadCompleted can rebuild the config from. A parse
				// failure keeps the previous json.
				json = new JSONObject(newConfig.toJson().toString());
			} catch (Exception e) {
			}
		}
		
		// The posted code reads the config field when it runs, so if several posts are queued they
		// all show the latest valid config.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (config != null) {
					// The notification marker only shows while the menu button does.
					if (hasNotification && menuEnabled)
						notificationMarker.setVisibility(View.VISIBLE);
					else
						notificationMarker.setVisibility(View.GONE);
				
					// During an upload the component state is left alone, so the progress display
					// is not replaced.
					if (!uploadStarted) {
						// A null mode with a label counts as LABEL. A null mode with no label
						// leaves the state unchanged.
						if ((config.mode == null && config.label != null) || config.mode == TopBarMode.LABEL)
							setComponentState(ComponentState.LABEL);
		
						if (config.mode == TopBarMode.LOGO)
							setComponentState(ComponentState.LOGO);
					}
					
					// The action button takes the close button's place, but not while the sharing
					// modal is open.
					if (config.actionEnabled && !ActivityLauncher.isSharingModalOpen()) {
						closeButton.setVisibility(View.GONE);
						actionButton.setVisibility(View.VISIBLE);
		
						if (actionButton != null && config.actionLabel != null) {
							actionButton.setText(config.actionLabel);
						}
					} else {
						actionButton.setVisibility(View.GONE);
						
						// Display close button when we are not in tablet.
						if (!DeviceInfo.isTablet())
							closeButton.setVisibility(View.VISIBLE);
					}
		
					if (menuEnabled)
						menuButton.setVisibility(View.VISIBLE);
					else
						menuButton.setVisibility(View.GONE);
					
					// The modal icon only shows when the menu is hidden. Storing the URL lets
					// onImageLoaded ignore late results from earlier requests.
					if (!menuEnabled && config.modalIconUrl != null) {
						modalIconUrl = config.modalIconUrl;
						modalIcon.setVisibility(View.VISIBLE);
						ImageLoader.load(modalIconUrl, TopBarView.this);
					} else {
						modalIcon.setVisibility(View.GONE);
					}
		
					if ((config.mode == null && config.label != null) || config.mode == TopBarMode.LABEL) {
						logo.setVisibility(View.GONE);
						
						if (!uploadStarted)
							label.setVisibility(View.VISIBLE);
		
						// An empty or unchanged label does not call setText, so the previous text
						// stays.
						if(config.label != null && !config.label.equals(label.getText()) && config.label.length() > 0) {
							label.setText(config.label);
						}
					} else if (config.mode == TopBarMode.LOGO) {
						label.setVisibility(View.GONE);
		
						if (!uploadStarted)
							logo.setVisibility(View.VISIBLE);
					}		
				}
			}
		});
	}
	
	/**
	 * Changes the topbar state on the UI.
	 * @param nextComponentState Component state to transition to.
	 */
	public final void setComponentState(final ComponentState nextComponentState) {
		// A null state or the current state is a no-op, so repeated calls do not reset the
		// progress bar. LOGO and LABEL clear uploadStarted; UPLOAD does not set it.
		if (nextComponentState != null && componentState != nextComponentState) {
			componentState = nextComponentState;

			switch(componentState) {
			case LOGO: 
				label.setVisibility(View.GONE);
				logo.setVisibility(View.VISIBLE);
				uploadLayout.setVisibility(View.GONE);
				uploadStarted = false;
				break;
				
			case LABEL: 
				label.setVisibility(View.VISIBLE);
				logo.setVisibility(View.GONE);
				uploadLayout.setVisibility(View.GONE);
				uploadStarted = false;
				break;
				
			case UPLOAD:
				label.setVisibility(View.GONE);
				logo.setVisibility(View.GONE);
				uploadLayout.setVisibility(View.VISIBLE);
				actionButton.setVisibility(View.GONE);
				// Progress restarts at 0 every time the UPLOAD state is entered.
				uploadProgressBar.setProgress(0);
				uploadText.setText(R.string.galvera_upload_text);
				
				break;
				
			default: 
				new StringBuilder().append("Unimplemented componentstate: ").append(componentState);
			}
		}
	}
	
	/** Called when a new modal icon has been loaded. Used to show the icon on the modal. */
	@Override
	public final void onImageLoaded(String url, Bitmap bitmap) {
		// Bitmaps for any URL other than the current modal icon URL are ignored.
		if (url != null && url.equals(modalIconUrl)) {
			if (url != null && url.equals(modalIconUrl) && modalIcon != null) {
				modalIcon.setImageBitmap(bitmap);
				modalIcon.setBorderRadius(Config.dp(8));
			}
		}
	}

	/**
	 * Hides menu button on the TopBar.
	 */
	public final void hideMenu() {
		// menuEnabled is set at once so that setData runs queued later also keep the button and
		// marker hidden.
		menuEnabled = false;
		
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				menuButton.setVisibility(View.GONE);
			}			
		});
	}

	/**
	 * Called when a component on the TopBar is clicked.
	 * @param view View which was clicked
	 */
	@Override
	public final void onClick(View view) {
		// If the action button was clicked.. 
		if (view == actionButton) {
			// Notify the listener about the action button click.
			if (listener != null)
				listener.onActionClicked(config.actionUrl);
			
			if (actionListener != null)
				actionListener.onClick(view);
			
		} else
			// If the menu button was clicked..
			if (view == menuButton) {
				// Notify the listener about the menu button click.
				if (listener != null)
					listener.onMenuClicked();				
			} else

			// If the close button was clicked...
			if (view == closeButton) {
				// Whether closing needs a confirmation.
				boolean confirmationEnabled = AbTests.getVariant("confirm_close") != null && !AbTests.getVariant("confirm_close").equals("no");
				// Closes at once if a confirmation window is open, if the variant is missing or
				// "no", or if confirmingClose is false.
				if (isTimerRunning() || !confirmationEnabled || !confirmingClose) {
					// Notify the listener about the close button click.
					if (listener != null)
						listener.onCloseClicked();
					
					// Notify the close button listener.
					if (closeListener != null)
						closeListener.onClick(view);

					stopTimer();
				} else if (!isTimerRunning()) {
					// The state and label text are captured so they can be restored when the
					// confirmation window ends.
					final ComponentState previous = componentState;
					final String text = label.getText().toString();
					
					setComponentState(ComponentState.LABEL);
					
					label.setText(getResources().getString(R.string.galvera_close_confirmation_text));
					
					// A 5000 ms confirmation window. A tap on close within it closes the view,
					// because isTimerRunning is then true.
					closeTimer = new Timer();	
					closeTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							// TimerTask runs on the timer's own thread, so the view changes are
							// posted to the main looper.
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									setComponentState(previous);
									label.setText(text);
									
									// Clearing the timer means the next tap starts a new
									// confirmation instead of closing.
									stopTimer();
								}					
							});						
						}				
					}, 5000L);
				}
			}
	}

	/** Called when an item has finished uploading. */
	@Override
	public final void onItemUploadCompleted(UploadItem item) { }

	/**
	 * Called when the uploading has failed.
	 */
	@Override
	public final void onItemUploadFailed(UploadItem item, Exception exception) {
		// Views are set directly rather than through setComponentState, so uploadStarted keeps its
		// upload value. componentState records the label they show, so the next upload shows its
		// progress again.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				componentState = ComponentState.LABEL;
				label.setVisibility(View.VISIBLE);
				label.setText(R.string.galvera_upload_failed_text);
				logo.setVisibility(View.GONE);
				uploadLayout.setVisibility(View.GONE);
				actionButton.setVisibility(View.GONE);
			}
		});		
	}

	/**
	 * Called while an item is uploading.
	 */
	@Override
	public final void onItemUploadProgress(UploadItem item) { }
	
	/**
	 * Called when the upload has completed.
	 */
	@Override
	public final void onUploadCompleted(UploadSession session) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The flag is cleared before setData, so setData can switch the bar back to LABEL
				// or LOGO.
				uploadStarted = false;
				uploadLayout.setVisibility(View.GONE);
				
				if (config == null && json != null)
					config = new TopBarConfig(json);
				
				if (config != null) {
					synchronized(config) {
						// setData checks the config's validity again. If it is not valid, only
						// hasNotification is refreshed.
						setData(config);
					}
				}
			}
		});		
	}
	
	/**
	 * Called when the uploading has failed.
	 */
	@Override
	public final void onUploadFailed(UploadSession session, Exception exception) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				componentState = ComponentState.LABEL;
				label.setVisibility(View.VISIBLE);
				label.setText(R.string.galvera_upload_failed_text);
				logo.setVisibility(View.GONE);
				uploadLayout.setVisibility(View.GONE);
				actionButton.setVisibility(View.GONE);
			}
		});		
	}

	/**
	 * Called while uploading.
	 */
	@Override
	public final void onUploadProgress(final UploadSession session) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Start showing progressbar always if we have any progress going on.
				if (!uploadStarted)
					showUpload();

				// If the class is already part of UI, update the progress bar.
				if (uploadLayout != null && uploadLayout.getParent() != null && uploadLayout.getVisibility() == View.VISIBLE) {					
					// Session progress is a fraction. For example, 0.456 becomes 46.
					int progress = (int)Math.round(session.getProgress() * 100.0);
					uploadProgressBar.setProgress(progress);
				}
			}
		});
	}	
	
	/**
	 * Called when an upload session has been received.
	 */
	@Override
	public final void onUploadSessionReceived(UploadSession session) { }

	/**
	 * Called when an upload has been started.
	 */
	@Override
	public final void onUploadStarted(UploadSession session) {
		// Handles the start of an upload the same way showUpload does.
		showUpload();
	}
}
