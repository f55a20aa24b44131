/*
 * Builds one single-line numeric EditText inside a vertical LinearLayout. A TextWatcher sends the
 * parsed value to the callback after every edit, and an editor action listener reports the Done
 * key.
 */
package com.cyteto.main.ui.activities.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Number entry of a log challenge. Reports each new value and the confirmation (the Done key) to
 * its InputCallback.
 */
public class GenericDetailChallengeInputView extends LinearLayout {

    public interface InputCallback {
        void onInputChanged(GenericDetailChallengeInputView view, long value);

        void onInputConfirmed(GenericDetailChallengeInputView view);
    }

    private final EditText inputField;

    private InputCallback callback;

    public GenericDetailChallengeInputView(Context context) {
        this(context, null);
    }

    public GenericDetailChallengeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inputField = new EditText(context);
        // The plain number class, with no signed or decimal flag, limits entry to digits, so no
        // minus sign or decimal point can be typed.
        inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Single-line mode lets the keyboard offer the Done action instead of inserting a new
        // line.
        inputField.setSingleLine(true);
        addView(inputField, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, including deleting the last digit, and in that case
                // getValue() reports 0.
                if (callback != null) callback.onInputChanged(GenericDetailChallengeInputView.this, getValue());
            }
        });
        inputField.setOnEditorActionListener((v, actionId, event) -> {
            // Returning true consumes Done, so the editor's own Done handling is skipped; with no
            // callback set the listener returns false and that handling runs.
            if (actionId == EditorInfo.IME_ACTION_DONE && callback != null) {
                callback.onInputConfirmed(this);
                return true;
            }
            return false;
        });
    }

    public void setCallback(InputCallback callback) {
        this.callback = callback;
    }

    public long getValue() {
        try {
            // "42" parses to 42, while empty text or a number past Long.MAX_VALUE, such as twenty
            // nines, throws and falls back to 0, so a value of 0 can also mean there was no usable
            // input.
            return Long.parseLong(inputField.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
