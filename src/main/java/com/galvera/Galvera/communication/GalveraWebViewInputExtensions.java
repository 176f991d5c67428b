/*
 * Replaces focus on HTML text and date fields in a GalveraWebView with native Android input. The
 * injected scripts intercept focus on matching fields and call textInput or datePicker on the
 * injected interface object with a per-page id. They also register a window callback under that
 * id. The Java side launches a text-input activity or shows a DatePickerDialog, then runs that
 * callback through runJavascript. While native input is open, data-focused='1' blocks a second
 * launch for the same field.
 */
package com.galvera.Galvera.communication;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.DatePicker;

import com.galvera.Galvera.util.StringEscaper;
import com.galvera.Galvera.view.ActivityLauncher;
import com.galvera.Galvera.view.ActivityLauncher.IntentType;
import com.galvera.Galvera.view.GalveraTextInputActivity;
import com.galvera.Galvera.view.GalveraWebView;

public class GalveraWebViewInputExtensions {

    GalveraWebView webView;

    public GalveraWebViewInputExtensions(GalveraWebView galvera) {
        super();
        this.webView = galvera;
    }

    /**
     * Listens in the capture phase, since focus events do not bubble. Only textarea and input of
     * type text, password, email or number are intercepted; window.ieTextInputDisabled or
     * data-disable-ie='1' opts out. The string ends inside a single-quoted JavaScript literal.
     */
    public static String TEXT_INPUT_JS_SNIPPET_1H = "" +
    "document.body.addEventListener('focus', function (e) { " +
        "if (window.ieTextInputDisabled) { return; } " +
        "var target = e.target; " +
        "if (target.tagName.toLowerCase() != 'input' && target.tagName.toLowerCase() != 'textarea') { return; } " +
        "if (target.tagName.toLowerCase() == 'input' && ['text', 'password', 'email', 'number'].indexOf(target.type) == -1) { return; } " +
        "e.preventDefault(); " +
        "e.stopPropagation(); " +
        "if (target.getAttribute('data-focused') == '1' || target.getAttribute('data-disable-ie') == '1') { return; }  " +
        "target.setAttribute('data-focused', '1'); " +
        "target.blur(); " +
        "var type = 'text'; " +
        "if (target.tagName.toLowerCase() == 'textarea') { " +
        "type = 'textarea' " +
        "} else if (target.type != null) { " +
        "type = target.type; " +
        "} " +
        "var value = target.value; " +
        "window.next_text_input_id = window.next_text_input_id || 0; " +
        "id = window.next_text_input_id++; " +
        "everyplayinput.textInput(id, value || '', type, target.getAttribute('placeholder') || '', target.getAttribute('data-action-label') || '";
    
    /**
     * The callback deletes its window entry and writes the returned text and exit code onto the
     * field. It then clears data-focused and dispatches a change event, using createEvent where
     * the Event constructor is missing.
     */
    public static String TEXT_INPUT_JS_SNIPPET_2H = "'); " +
        "console.log('write opening ' + id); " +
        "window['textinput_cb_' + id] = function (input, resultCode) { " +
            "delete window['textinput_cb_' + id]; " +
            "target.setAttribute('data-last-exit-code', resultCode); " +
            "target.value = input; " +
            "target.setAttribute('data-focused', '0'); " +
            "var evt; " +
            "if (window.Event) { " +
                "evt = new Event('change'); " +
            "} else {" +
                "evt = document.createEvent('HTMLEvents'); " +
                "evt.initEvent('change', false, true);" +
            "} " +
            "target.dispatchEvent(evt);  " +
        "} " +
    "}" +
    ", true);";


    /**
     * The label is spliced unescaped into a single-quoted JavaScript string and becomes the
     * default action label for fields without data-action-label.
     */
    public static String textInputJsSnippet(String label) {
        return TEXT_INPUT_JS_SNIPPET_1H + label + TEXT_INPUT_JS_SNIPPET_2H;
    }

    /**
     * Passes the field's value, placeholder, type and action label to the text-input activity as
     * extras, and answers through window['textinput_cb_<id>'].
     */
    @JavascriptInterface
    public void textInput(final String id, final String value, final String inputType, final String placeholder, final String actionLabel) {
        Intent intent = ActivityLauncher.createIntent(IntentType.TEXT_INPUT);
        intent.putExtra("text", value);
        intent.putExtra("hint", placeholder);
        intent.putExtra("type", inputType);
        intent.putExtra("button", actionLabel);
        ActivityLauncher.launchWithCallback(intent, new ActivityResultListener() {

            @Override
            public void onActivityResult(int resultCode, Intent data, Bundle resultData) {
                String returnValue = "";
                // RESULT_INPUT returns the original value unchanged. Any other code uses the
                // Bundle's "input" entry if present, or else an empty string. The code itself
                // reaches the page as data-last-exit-code.
                if(resultCode == GalveraTextInputActivity.RESULT_INPUT) {
                    returnValue = value;
                } else if (resultData.containsKey("input")) {
                    returnValue = resultData.getString("input");
                }
                
                String escaped = StringEscaper.escape(returnValue);
                // Example: id 3, input abc and code 0 produce window['textinput_cb_3']('abc', 0).
                // Both id and text pass through StringEscaper first.
                webView.runJavascript(String.format("window['textinput_cb_%s']('%s', %d);", StringEscaper.escape(id), escaped, resultCode));
            }
        });

    }

    /**
     * Months cross the bridge zero-based, as DatePickerDialog expects. A stored month part of 03
     * is sent as 2, and a value with fewer than three dash-separated parts starts from today,
     * whose getMonth is already zero-based. The callback adds one back and zero-pads, so month 2
     * and day 5 become -03-05.
     */
    public static String DATE_PICKER_JS_SNIPPET = "" +
    "document.body.addEventListener('focus', function (e) { " +
        "if (window.ieDateInputDisabled) { return; } " +
        "var target = e.target; " +
        "if (target.tagName.toLowerCase() != 'input' || target.getAttribute('type') !== 'date') { return; } " +
        "e.preventDefault(); " +
        "e.stopPropagation(); " +
        "if (target.getAttribute('data-focused') == '1') { return; }  " +
        "target.setAttribute('data-focused', '1'); " +
        "target.blur(); " +
        "var value = target.value; " +
        "var parts = value.split('-'); " +
        "if (parts.length < 3) { " +
            "var curdate = new Date(); " +
            "parts = [curdate.getFullYear(), curdate.getMonth(), curdate.getDate()]; " +
        "} else { " +
            "parts[1] = Number(parts[1]) - 1; " +
        "} " +
        "var y = Number(parts[0]); " +
        "var m = Number(parts[1]); " +
        "var d = Number(parts[2]); " +
        "window.next_date_picker_id = window.next_date_picker_id || 0; " +
        "id = window.next_date_picker_id++; " +
        "everyplayinput.datePicker(id, y, m, d); " +
        "console.log('write opening ' + id); " +
        "window['datepicker_cb_' + id] = function (year, month, day) { " +
            "delete window['datepicker_cb_' + id]; " +
            "month++; " +
            "if (month < 10) { month = '0' + month;  } " + 
            "if (day < 10) { day = '0' + day; } " +
            "target.value = year + '-' + month + '-' + day; " +
            "target.setAttribute('data-focused', '0');  " +
        "} " +
    "}" +
    ", true);";
    
    /**
     * Shows a DatePickerDialog preset to the given year, zero-based month and day. On
     * confirmation, the chosen values go back unchanged through window['datepicker_cb_<id>'].
     */
    @JavascriptInterface
    public void datePicker(final String id, int year, int month, int day) {
        DatePickerDialog dialog = new DatePickerDialog(webView.getContext(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                webView.runJavascript(String.format("window['datepicker_cb_%s'](%d,%d,%d);", StringEscaper.escape(id), year, month, day));
            }
        }, year, month, day);

        dialog.show();
    }



}
