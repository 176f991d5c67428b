/*
 * Edits one value natively. onCreate fills the field from the extras and picks the keyboard from
 * the type. The button hands the text back through finishWithResult. Any of the extras can be
 * absent; a missing or unknown type gives a plain single-line text field.
 */
package com.galvera.Galvera.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galvera.Galvera.R;

/**
 * Native editor for a focused web input. Extras "text", "hint", "type" and "button"; the button
 * finishes with RESULT_OK and the text under "input". Leaving without it gives RESULT_INPUT, for
 * which the caller keeps the original value.
 */
public class GalveraTextInputActivity extends WebActivity {
    /**
     * Equal to RESULT_CANCELED, which is the code an activity returns when it finishes without
     * setting a result, for example after back is pressed.
     */
    public static final int RESULT_INPUT = Activity.RESULT_CANCELED;

    private EditText field = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galvera_text_input);
        field = findViewById(R.id.galveraTextInputField);
        Button button = findViewById(R.id.galveraTextInputButton);

        String type = getIntent().getStringExtra("type");
        // Variations are ORed into the text class: "password" hides the characters, "email" gives
        // an address keyboard, and "textarea" allows several lines.
        int inputType = InputType.TYPE_CLASS_TEXT;
        if ("password".equals(type)) {
            inputType |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
        } else if ("email".equals(type)) {
            inputType |= InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        } else if ("textarea".equals(type)) {
            inputType |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        }
        field.setInputType(inputType);
        field.setText(getIntent().getStringExtra("text"));
        field.setHint(getIntent().getStringExtra("hint"));

        String label = getIntent().getStringExtra("button");
        // A null or empty "button" extra falls back to the galvera_done_text string.
        button.setText(label != null && label.length() > 0 ? label : getString(R.string.galvera_done_text));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        Bundle data = new Bundle();
        data.putString("input", field.getText().toString());
        // This is the only path that finishes with RESULT_OK. The bundle holds the field's text
        // even when that text is empty.
        finishWithResult(RESULT_OK, data);
    }
}
