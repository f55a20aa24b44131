/*
 * Declares static debug and error entry points that take an
 * AlertDialogFragment.DialogResultListener, a message and an extra object.
 */
package com.cyteto.main.common.fragments;

// Logging hooks that currently do nothing
public final class Logs {

    public static void logDebug(final AlertDialogFragment.DialogResultListener listener, String message, Object o) {
    }

    public static void logError(final AlertDialogFragment.DialogResultListener listener, String message, Object o) {
    }

}
