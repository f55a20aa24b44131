/*
 * Shows an AlertDialog whose text lives in the fragment arguments: the nested Builder writes it
 * and onCreateDialog reads it back under the shared KEY_ constants. The listener and data are
 * plain fields set through the chained setters, not arguments. Each button exists only when its
 * text was given. Every click or cancel calls the listener with the fragment's tag, so one
 * listener can serve several dialogs.
 */
package com.cyteto.main.common.fragments;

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
 * Simple alert dialog: title, message and up to three buttons. Button clicks and a cancel are
 * reported to the {@link DialogResultListener} with the dialog's tag.
 */
public class AlertDialogFragment extends DialogFragment {

    /**
     * Keys shared by Builder and onCreateDialog; renaming one side breaks the other.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_POSITIVE = "positive";
    private static final String KEY_NEGATIVE = "negative";
    private static final String KEY_NEUTRAL = "neutral";
    private static final String KEY_CANCELABLE = "cancelable";

    /**
     * Result of an {@link AlertDialogFragment}. Every method gets the dialog's tag and the data
     * given to the dialog (may be null).
     */
    public interface DialogResultListener {
        /**
         * Empty defaults let a listener override only the events it cares about.
         */
        default void onPositiveClick(String tag, Object data) {
        }

        default void onNegativeClick(String tag, Object data) {
        }

        default void onNeutralClick(String tag, Object data) {
        }

        default void onDismiss(String tag, Object data) {
        }
    }

    /**
     * Both fields may stay null: data is passed on as it is, and every callback path checks the
     * listener before use.
     */
    private DialogResultListener resultListener;
    private Object data;

    public AlertDialogFragment setResultListener(DialogResultListener listener) {
        this.resultListener = listener;
        return this;
    }

    /**
     * setDialogResultListener, setListener and setCallback all forward to setResultListener, so
     * they behave the same.
     */
    public AlertDialogFragment setDialogResultListener(DialogResultListener listener) {
        return setResultListener(listener);
    }

    public AlertDialogFragment setListener(DialogResultListener listener) {
        return setResultListener(listener);
    }

    public AlertDialogFragment setCallback(DialogResultListener listener) {
        return setResultListener(listener);
    }

    public AlertDialogFragment setData(Object data) {
        this.data = data;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Throws IllegalStateException when the fragment has no arguments, so create it through
        // Builder.
        final Bundle args = requireArguments();
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        final String title = args.getString(KEY_TITLE);
        // A null or empty title leaves the dialog without a title area.
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        builder.setMessage(args.getString(KEY_MESSAGE));
        final String positive = args.getString(KEY_POSITIVE);
        // A button is added whenever its key holds any string, an empty one included.
        if (positive != null) builder.setPositiveButton(positive, (d, w) -> {
            // getTag is read at click time, so it returns the tag that was passed to show.
            if (resultListener != null) resultListener.onPositiveClick(getTag(), data);
        });
        final String negative = args.getString(KEY_NEGATIVE);
        if (negative != null) builder.setNegativeButton(negative, (d, w) -> {
            if (resultListener != null) resultListener.onNegativeClick(getTag(), data);
        });
        final String neutral = args.getString(KEY_NEUTRAL);
        if (neutral != null) builder.setNeutralButton(neutral, (d, w) -> {
            if (resultListener != null) resultListener.onNeutralClick(getTag(), data);
        });
        // Defaults to cancelable when the builder never set the flag.
        setCancelable(args.getBoolean(KEY_CANCELABLE, true));
        return builder.create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // onCancel runs for back presses and outside touches but not for button clicks, so
        // onDismiss never follows a button callback.
        if (resultListener != null) resultListener.onDismiss(getTag(), data);
    }

    /**
     * Builds the dialog's arguments; string resources are read from the given Resources.
     */
    public static class Builder {
        /**
         * Strings are resolved from resources as each setter runs, so the bundle holds plain text.
         */
        private final Resources resources;
        private final Bundle args = new Bundle();

        public Builder(Resources resources) {
            this.resources = resources;
        }

        public Builder setTitle(int titleRes) {
            // An unknown resource id makes Resources.getString throw here, at build time.
            return setTitle(resources.getString(titleRes));
        }

        public Builder setTitle(String title) {
            args.putString(KEY_TITLE, title);
            return this;
        }

        public Builder setMessage(int messageRes) {
            return setMessage(resources.getString(messageRes));
        }

        public Builder setMessage(String message) {
            args.putString(KEY_MESSAGE, message);
            return this;
        }

        public Builder setPositiveButton(int textRes) {
            args.putString(KEY_POSITIVE, resources.getString(textRes));
            return this;
        }

        public Builder setNegativeButton(int textRes) {
            args.putString(KEY_NEGATIVE, resources.getString(textRes));
            return this;
        }

        public Builder setNeutralButton(int textRes) {
            args.putString(KEY_NEUTRAL, resources.getString(textRes));
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            args.putBoolean(KEY_CANCELABLE, cancelable);
            return this;
        }

        public AlertDialogFragment build() {
            final AlertDialogFragment fragment = new AlertDialogFragment();
            // Copies the bundle, so later Builder calls do not change a fragment that is already
            // built.
            fragment.setArguments(new Bundle(args));
            return fragment;
        }

        public AlertDialogFragment show(FragmentManager fragmentManager, String tag) {
            final AlertDialogFragment fragment = build();
            // The tag given here is the one every listener callback receives.
            fragment.show(fragmentManager, tag);
            return fragment;
        }
    }
}
