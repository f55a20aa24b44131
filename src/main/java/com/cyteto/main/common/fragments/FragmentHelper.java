/*
 * Static helper that takes a callback and a dialog fragment, and its body leaves both untouched.
 */
package com.cyteto.main.common.fragments;

import org.jetbrains.annotations.NotNull;

public final class FragmentHelper {

    public static void attachListener(@NotNull DialogCallback listener,
                                      @NotNull BaseDialogFragment fragment) {
        // No-op.
    }
}
