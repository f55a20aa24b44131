/*
 * Shared dialog result listener for settings. A positive click passes the key and value to
 * SettingsFragment.handleSettingSaved; a dismissal is logged as an error and a negative click as
 * debug.
 */
package com.cyteto.main.ui.settings;

import com.cyteto.main.common.fragments.AlertDialogFragment;
import com.cyteto.main.common.fragments.Logs;

public final class SettingsEventSink implements AlertDialogFragment.DialogResultListener {
    /**
     * The private constructor leaves this single instance as the only one.
     */
    public static final SettingsEventSink INSTANCE = new SettingsEventSink();

    private SettingsEventSink() {
    }

    @Override
    public void onDismiss(final String k, final Object v) {
        Logs.logError(this, k, v);
    }

    @Override
    public final void onPositiveClick(String k, Object v) {
        SettingsFragment.handleSettingSaved(k, v);
    }

    @Override
    public void onNegativeClick(final String k, final Object v) {
        Logs.logDebug(this, k, v);
    }
}
