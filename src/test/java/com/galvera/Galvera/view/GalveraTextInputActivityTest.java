package com.galvera.Galvera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.galvera.Galvera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class GalveraTextInputActivityTest {

    @Test
    public void inflatesTheEditorAndReturnsTheTypedText() {
        Intent intent = new Intent().putExtra("text", "abc").putExtra("hint", "Name").putExtra("type", "text").putExtra("button", "Send");
        GalveraTextInputActivity activity = Robolectric.buildActivity(GalveraTextInputActivity.class, intent).setup().get();
        EditText field = (EditText) activity.findViewById(R.id.galveraTextInputField);
        Button button = (Button) activity.findViewById(R.id.galveraTextInputButton);
        assertEquals("abc", field.getText().toString());
        assertEquals("Send", button.getText().toString());

        field.setText("xyz");
        button.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals("xyz", Shadows.shadowOf(activity).getResultIntent().getBundleExtra("data").getString("input"));
    }
}
