/*
 * Callback for dialog outcomes; dismissal must be implemented, and cancellation defaults to doing
 * nothing.
 */
package com.cyteto.main.common.fragments;

public interface DialogCallback {
    public void onDialogDismissed(BaseDialogFragment dialog);
    default void onDialogCancelled(BaseDialogFragment dialog) {}

}
