/*
 * Shows an AlertDialog in one of two modes chosen by the arguments: a list of options when an
 * items array is set, otherwise a message. Buttons report through UpdateDialogCallback, with
 * positive as RESULT_OK and negative or cancel as RESULT_CANCELED. List taps go to
 * OnOptionSelectedListener. The response object set on AlertDialogBuilder travels beside the
 * arguments, copied straight into a field, and is handed to both callbacks.
 */
package com.cyteto.main.common.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Alert dialog with a result callback (RESULT_OK for the positive button, RESULT_CANCELED
 * otherwise, with the response given to the builder) or a list of options.
 */
public class AlertDialogFragment2 extends DialogFragment {

    /**
     * Keys shared by AlertDialogBuilder and onCreateDialog.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_POSITIVE = "positive";
    private static final String KEY_NEGATIVE = "negative";
    private static final String KEY_CANCELABLE = "cancelable";
    private static final String KEY_ITEMS = "items";

    public interface UpdateDialogCallback {
        void onDialogResult(int result, String tag, Object data);
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(int index, String text, Object callbackData);
    }

    /**
     * The callback and listener may stay null; every call site checks them.
     */
    private UpdateDialogCallback callback;
    private OnOptionSelectedListener optionSelectedListener;
    private Object response;
    /**
     * False unless setAutoDismiss is called.
     */
    private boolean autoDismiss;

    public void setCallback(UpdateDialogCallback callback) {
        this.callback = callback;
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.optionSelectedListener = listener;
    }

    /** Dismisses the dialog itself when a button is clicked, even if it is kept open otherwise. */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        final String title = args.getString(KEY_TITLE);
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        // Items present means list mode, and any message is then not shown.
        final String[] items = args.getStringArray(KEY_ITEMS);
        if (items != null) {
            builder.setItems(items, (d, which) -> {
                // which is the tapped index: for items {"Yes","No"}, tapping the second gives
                // index 1 with text "No".
                if (optionSelectedListener != null)
                    optionSelectedListener.onOptionSelected(which, items[which], response);
            });
        } else {
            builder.setMessage(args.getString(KEY_MESSAGE));
        }
        final String positive = args.getString(KEY_POSITIVE);
        // Buttons are added in list mode too, whenever their text was given.
        if (positive != null) builder.setPositiveButton(positive, (d, w) -> onResult(Activity.RESULT_OK));
        final String negative = args.getString(KEY_NEGATIVE);
        if (negative != null) builder.setNegativeButton(negative, (d, w) -> onResult(Activity.RESULT_CANCELED));
        setCancelable(args.getBoolean(KEY_CANCELABLE, true));
        return builder.create();
    }

    /**
     * Reports the result to the callback before any dismissal below.
     */
    private void onResult(int result) {
        if (callback != null) callback.onDialogResult(result, getTag(), response);
        // Dismisses only a dialog that is still showing. The state-loss variant does not throw if
        // the activity has already saved its state.
        if (autoDismiss && getDialog() != null && getDialog().isShowing()) dismissAllowingStateLoss();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Uses the same code as the negative button, so the callback cannot tell a cancel from a
        // negative click.
        if (callback != null) callback.onDialogResult(Activity.RESULT_CANCELED, getTag(), response);
    }

    public static class AlertDialogBuilder {
        private final Resources resources;
        private final Bundle args = new Bundle();
        /**
         * Kept outside the bundle and assigned straight to the fragment in show.
         */
        private Object response;

        public AlertDialogBuilder(Resources resources) {
            this.resources = resources;
        }

        /**
         * Only resource titles are supported, and the string is resolved immediately.
         */
        public AlertDialogBuilder setTitle(int titleRes) {
            args.putString(KEY_TITLE, resources.getString(titleRes));
            return this;
        }

        public AlertDialogBuilder setMessage(String message) {
            args.putString(KEY_MESSAGE, message);
            return this;
        }

        public AlertDialogBuilder setPositiveButton(int textRes) {
            args.putString(KEY_POSITIVE, resources.getString(textRes));
            return this;
        }

        public AlertDialogBuilder setNegativeButton(int textRes) {
            args.putString(KEY_NEGATIVE, resources.getString(textRes));
            return this;
        }

        public AlertDialogBuilder setCancelable(boolean cancelable) {
            args.putBoolean(KEY_CANCELABLE, cancelable);
            return this;
        }

        public AlertDialogBuilder setItems(String[] items) {
            // Setting items switches the dialog to list mode.
            args.putStringArray(KEY_ITEMS, items);
            return this;
        }

        /** The data handed back with the result. */
        public AlertDialogBuilder setResponse(Object response) {
            this.response = response;
            return this;
        }

        public AlertDialogFragment2 show(FragmentManager fragmentManager, String tag) {
            final AlertDialogFragment2 fragment = new AlertDialogFragment2();
            // Copies the bundle so later builder changes do not reach this fragment.
            fragment.setArguments(new Bundle(args));
            // Set before show, so it is in place when onCreateDialog and the callbacks run.
            fragment.response = response;
            fragment.show(fragmentManager, tag);
            return fragment;
        }

        /**
         * Despite its name this also shows the dialog; it is identical to show.
         */
        public AlertDialogFragment2 build(FragmentManager fragmentManager, String tag) {
            return show(fragmentManager, tag);
        }
    }
}
