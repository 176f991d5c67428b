/*
 * Tests the text input round trip from a web page. The page's input bridge opens the text input
 * screen with a callback id, initial text, input type, hint and button label. When that screen
 * closes, the text goes back to the page as a call to the window callback named after the id. The
 * second argument of that call shows whether the screen was confirmed with the button or left with
 * back.
 */
package com.galvera.Galvera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;

import com.galvera.Galvera.R;
import com.galvera.Galvera.communication.GalveraWebViewInputExtensions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalveraTextInputActivityTest {

    @Test
    public void pageInputOpensTheEditorAndGetsTheTypedTextOrItsOwnValueOnBack() {
        FullscreenActivity social = Screens.open(FullscreenActivity.class, new Intent().putExtra("url", "http://127.0.0.1:1/app"));
        GalveraWebView page = (GalveraWebView) social.findViewById(R.id.galveraNativeOverlayWebView);
        // The bridge object is registered on the overlay web view under the name everyplayinput.
        GalveraWebViewInputExtensions input = (GalveraWebViewInputExtensions) shadowOf(page).getJavascriptInterface("everyplayinput");

        // Arguments: callback id 3, text abc, type password, hint Name, button label Send.
        input.textInput("3", "abc", "password", "Name", "Send");
        GalveraTextInputActivity activity = Screens.next(social, GalveraTextInputActivity.class);
        EditText field = (EditText) activity.findViewById(R.id.galveraTextInputField);
        Button button = (Button) activity.findViewById(R.id.galveraTextInputButton);
        assertEquals("abc", field.getText().toString());
        assertEquals("Name", field.getHint().toString());
        assertTrue((field.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0);
        assertEquals("Send", button.getText().toString());
        field.setText("xyz");
        button.performClick();
        Screens.giveBack(social, activity);
        // A button click sends the edited text with -1 as the second argument.
        assertEquals("javascript:window['textinput_cb_3']('xyz', -1);", shadowOf(page).getLastEvaluatedJavascript());

        // An empty button label makes the screen fall back to the galvera_done_text string.
        input.textInput("4", "abc", "text", "", "");
        activity = Screens.next(social, GalveraTextInputActivity.class);
        assertEquals(activity.getString(R.string.galvera_done_text),
                ((Button) activity.findViewById(R.id.galveraTextInputButton)).getText().toString());
        activity.onBackPressed();
        Screens.giveBack(social, activity);
        // Back sends the original text abc, unedited, with 0 instead of -1.
        assertEquals("javascript:window['textinput_cb_4']('abc', 0);", shadowOf(page).getLastEvaluatedJavascript());
    }
}
