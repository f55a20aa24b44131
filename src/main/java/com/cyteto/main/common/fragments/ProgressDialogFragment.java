/*
 * Builds its content in code instead of inflating a layout: a horizontal row with a spinner on the
 * left and a column holding the message and, when set, the subtitle. The title goes into the
 * AlertDialog's own title area. The fragment is never cancelable, so the code that shows it must
 * dismiss it. Builder only fills the arguments bundle.
 */
package com.cyteto.main.common.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Non-cancelable progress dialog: a spinner with a message, and an optional title and subtitle.
 */
public class ProgressDialogFragment extends DialogFragment {

    private static final String KEY_TITLE = "title";
    private static final String KEY_SUBTITLE = "subtitle";
    private static final String KEY_MESSAGE = "message";

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without arguments an empty bundle is used, giving an untitled dialog with a blank
        // message.
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // 24 dp in pixels, for example 48 px at density 2.0 or 36 px at 1.5.
        final int padding = (int) (24 * getResources().getDisplayMetrics().density);
        final LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(requireContext()));
        final LinearLayout texts = new LinearLayout(requireContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        // Left padding only, to separate the texts from the spinner.
        texts.setPadding(padding, 0, 0, 0);
        final TextView message = new TextView(requireContext());
        // The message view is always added, even when the message is null.
        message.setText(args.getString(KEY_MESSAGE));
        texts.addView(message);
        final String subtitle = args.getString(KEY_SUBTITLE);
        if (!TextUtils.isEmpty(subtitle)) {
            final TextView subtitleView = new TextView(requireContext());
            subtitleView.setText(subtitle);
            texts.addView(subtitleView);
        }
        content.addView(texts);

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setView(content);
        final String title = args.getString(KEY_TITLE);
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        // Back presses and outside touches cannot close it.
        setCancelable(false);
        return builder.create();
    }

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder setTitle(String title) {
            args.putString(KEY_TITLE, title);
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            args.putString(KEY_SUBTITLE, subtitle);
            return this;
        }

        public Builder setMessage(String message) {
            args.putString(KEY_MESSAGE, message);
            return this;
        }

        public ProgressDialogFragment build() {
            final ProgressDialogFragment fragment = new ProgressDialogFragment();
            // Copies the bundle so the builder can be reused without changing this fragment.
            fragment.setArguments(new Bundle(args));
            return fragment;
        }
    }
}
