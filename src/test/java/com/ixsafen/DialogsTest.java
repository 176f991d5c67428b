/*
 * Drives the plugin's dialog features and checks two things: the dialogs Robolectric records and
 * the messages the plugin sends back, read through received(). Each dialog is answered in turn by
 * a button click or a cancel, and the full list of callbacks is compared at the end. The review
 * tests show that askForReview keeps its launch count, the time of the last prompt and the
 * don't-ask-again choice across calls, so the order of calls within a test matters.
 */
package com.ixsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Alert, prompts, toast, progress dialog, ask-for-review and the store page. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest extends UnityHost
{
	private static AlertDialog alert()
	{
		// Returns the most recently created alert. Tests fetch it again after every show call,
		// because each call builds a new dialog.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}
	
	
	@Test
	public void alertReportsTheClickedButtonOrTheCancel()
	{
		plugin.showAlert( "Title", "Message", "Yes", "No" );
		// Three separate alerts are answered three ways: positive, negative, and a cancel with no
		// button. Each gives its own callback, in that order.
		alert().getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
		plugin.showAlert( "Title", "Message", "Yes", "No" );
		alert().getButton( DialogInterface.BUTTON_NEGATIVE ).performClick();
		plugin.showAlert( "Title", "Message", "Yes", "No" );
		alert().cancel();
		
		assertEquals( Arrays.asList( "alertButtonClicked(Yes)", "alertButtonClicked(No)", "alertCancelled()" ), received() );
	}
	
	
	@Test
	public void alertUsesTheThemeSet()
	{
		// The theme is set before showAlert. The dialog's context is then a ContextThemeWrapper
		// carrying that theme id.
		plugin.setAlertDialogTheme( android.R.style.Theme_Material_Dialog_Alert );
		plugin.showAlert( "Title", "Message", "Yes", "No" );
		
		assertEquals( android.R.style.Theme_Material_Dialog_Alert, ( (ContextThemeWrapper) alert().getContext() ).getThemeResId() );
	}
	
	
	@Test
	public void promptReturnsTheTextOrCancelsFromItsNegativeButtonOnly()
	{
		plugin.showAlertPrompt( "Name?", "", "hint", "default", "OK", "Cancel" );
		// The prompt cannot be cancelled, so only its negative button can report promptCancelled.
		assertFalse( shadowOf( alert() ).isCancelable() );
		( (EditText) shadowOf( alert() ).getView() ).setText( "Ann" );
		// The typed text replaces the default one in the reported result.
		alert().getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
		
		plugin.showAlertPrompt( "Name?", "", "hint", "default", "OK", "Cancel" );
		alert().getButton( DialogInterface.BUTTON_NEGATIVE ).performClick();
		
		// an empty negative title leaves the prompt without that button
		plugin.showAlertPrompt( "Name?", "", "hint", "default", "OK", "" );
		// The third prompt has no negative button and is never answered, so only two messages are
		// expected.
		assertEquals( View.GONE, alert().getButton( DialogInterface.BUTTON_NEGATIVE ).getVisibility() );
		
		assertEquals( Arrays.asList( "promptFinishedWithText(Ann)", "promptCancelled()" ), received() );
	}
	
	
	@Test
	public void twoFieldPromptJoinsBothFieldsOrCancels()
	{
		plugin.showAlertPromptWithTwoFields( "Login", "", "user", "bob", "password", "", "OK", "Cancel" );
		// The view is a LinearLayout of two EditTexts. Child 1 is the password field; child 0
		// keeps its default user text.
		LinearLayout fields = (LinearLayout) shadowOf( alert() ).getView();
		( (EditText) fields.getChildAt( 1 ) ).setText( "secret" );
		// The two texts are joined with ||| between them, user first.
		alert().getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
		
		plugin.showAlertPromptWithTwoFields( "Login", "", "user", "bob", "password", "", "OK", "Cancel" );
		alert().getButton( DialogInterface.BUTTON_NEGATIVE ).performClick();
		plugin.showAlertPromptWithTwoFields( "Login", "", "user", "bob", "password", "", "OK", "Cancel" );
		// Unlike the one-field prompt, this one can be cancelled, and a cancel reports the same
		// twoFieldPromptCancelled as the negative button.
		alert().cancel();
		
		assertEquals( Arrays.asList( "promptFinishedWithText(bob|||secret)", "twoFieldPromptCancelled()", "twoFieldPromptCancelled()" ), received() );
	}
	
	
	@Test
	public void toastAndProgressDialogShowAndHide()
	{
		// The second argument false gives a LENGTH_LONG toast.
		plugin.showToast( "Saved", false );
		assertEquals( "Saved", ShadowToast.getTextOfLatestToast() );
		assertEquals( Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration() );
		
		plugin.showProgressDialog( "Wait", "Loading" );
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue( progress.isShowing() );
		plugin.hideProgressDialog();
		// The second hide comes after the dialog is already gone and must not fail.
		plugin.hideProgressDialog();
		assertFalse( progress.isShowing() );
	}
	
	
	@Test
	public void askForReviewCountsLaunchesThenRemindsAfterTheHoursBetween()
	{
		// The first call only counts a launch and shows nothing, because two launches are needed.
		plugin.askForReview( 2, 0, 1, "Rate us", "Enjoying it?" );
		assertEquals( 0, ShadowDialog.getShownDialogs().size() );
		
		// The second call reaches two launches and shows the dialog.
		plugin.askForReview( 2, 0, 1, "Rate us", "Enjoying it?" );
		Dialog review = ShadowDialog.getLatestDialog();
		// Remind me later dismisses the dialog and reports askForReviewRemindMeLater.
		click( review.getWindow().getDecorView(), "Remind me later" );
		assertFalse( review.isShowing() );
		
		// asked less than an hour ago
		plugin.askForReview( 2, 0, 1, "Rate us", "Enjoying it?" );
		// Still one dialog in total, because the reminder interval has not passed.
		assertEquals( 1, ShadowDialog.getShownDialogs().size() );
		assertEquals( Arrays.asList( "askForReviewRemindMeLater()" ), received() );
	}
	
	
	@Test
	public void askForReviewWaitsTheHoursUntilTheFirstPrompt()
	{
		// The launch count is met, but an hour must pass before the first prompt, so nothing is
		// shown.
		plugin.askForReview( 1, 1, 0, "Rate us", "Enjoying it?" );
		plugin.askForReview( 1, 1, 0, "Rate us", "Enjoying it?" );
		
		assertEquals( 0, ShadowDialog.getShownDialogs().size() );
	}
	
	
	@Test
	public void dontAskAgainHoldsUntilReset()
	{
		// The custom titles replace the defaults, so the click below uses "Never".
		plugin.askForReviewSetButtonTitles( "Later", "Never", "Rate" );
		plugin.askForReviewNow( "Rate us", "Enjoying it?" );
		click( ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Never" );
		// After don't-ask-again, neither askForReviewNow nor askForReview shows anything.
		plugin.askForReviewNow( "Rate us", "Enjoying it?" );
		plugin.askForReview( 1, 0, 0, "Rate us", "Enjoying it?" );
		assertEquals( 1, ShadowDialog.getShownDialogs().size() );
		
		// resetAskForReview clears that choice, so a second dialog appears.
		plugin.resetAskForReview();
		plugin.askForReviewNow( "Rate us", "Enjoying it?" );
		assertEquals( 2, ShadowDialog.getShownDialogs().size() );
		assertEquals( Arrays.asList( "askForReviewDontAskAgain()" ), received() );
	}
	
	
	@Test
	public void rateItOpensThePlayStoreOnceAndAmazonWhenSet()
	{
		plugin.askForReviewNow( "Rate us", "Enjoying it?" );
		// The default rate button title is "Yes, rate it!". Clicking it opens the market details
		// URI for the app's package name.
		click( ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes, rate it!" );
		Intent store = shadowOf( activity ).getNextStartedActivity();
		assertEquals( Intent.ACTION_VIEW, store.getAction() );
		assertEquals( "market://details?id=" + activity.getPackageName(), store.getDataString() );
		// After rating, askForReviewNow shows nothing more.
		plugin.askForReviewNow( "Rate us", "Enjoying it?" );
		assertEquals( 1, ShadowDialog.getShownDialogs().size() );
		
		// The flag switches the store URI scheme. openReviewPageInPlayStore also reports
		// askForReviewWillOpenMarket, which is why two such messages are expected.
		plugin.isAmazonAppStore = true;
		plugin.openReviewPageInPlayStore();
		assertEquals( "amzn://apps/android?p=" + activity.getPackageName(), shadowOf( activity ).getNextStartedActivity().getDataString() );
		assertEquals( Arrays.asList( "askForReviewWillOpenMarket()", "askForReviewWillOpenMarket()" ), received() );
	}
}
