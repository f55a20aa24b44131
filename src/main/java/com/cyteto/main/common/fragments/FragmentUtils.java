/*
 * Holds the static hook that BasePageProvider.setFragment calls for each page fragment it is
 * given.
 */
package com.cyteto.main.common.fragments;

import androidx.fragment.app.Fragment;

public final class FragmentUtils {

    // Intentionally does nothing
    public static void registerFragment(PageProvider provider, Fragment fragment, int position) {
    }
}
