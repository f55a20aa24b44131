/*
 * Stand-in for programmerr47 navigation-widgets (not served by any registry): the part shared by
 * NavigationFragment (f_2) and NavigationDialogFragment (e_2) that applies a config's toolbar
 * title and menu.
 */
package com.github.programmerr47.navigation;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

final class NavigationLayouts {

    private NavigationLayouts() {
    }

    interface ItemFallback {
        boolean onOptionsItemSelected(MenuItem item);
    }

    static void prepareToolbar(c<?> config, Toolbar toolbar, ItemFallback fallback) {
        if (config == null || toolbar == null) return;
        if (config.toolbarTitleRes != 0) {
            toolbar.setTitle(config.toolbarTitleRes);
        } else if (config.toolbarTitle != null) {
            toolbar.setTitle(config.toolbarTitle);
        }
        if (config.menuRes != 0) {
            toolbar.getMenu().clear();
            toolbar.inflateMenu(config.menuRes);
            toolbar.setOnMenuItemClickListener(item ->
                    (config.menuActions != null && config.menuActions.onItemSelected(item.getItemId()))
                            || fallback.onOptionsItemSelected(item));
        }
    }
}
