/*
 * Stand-in for programmerr47 navigation-widgets (not served by any registry): NavigationFragment,
 * under the minified name the app uses. The screen's view is built from the config that the
 * fragment returns from createConfig(): its layout, and a toolbar with title and menu when the
 * config includes one. Minified members as the app calls them: K0(Toolbar) = prepareToolbar,
 * G0() = getToolbar.
 */
package com.github.programmerr47.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

public abstract class f_2 extends Fragment {

    private c<?> config;
    private Toolbar toolbar;

    /** The screen's navigation config (layout, toolbar, title, menu). */
    protected abstract c<?> createConfig();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        config = createConfig();
        View view = config.createView(inflater, container);
        toolbar = config.findToolbar(view);
        if (toolbar != null) K0(toolbar);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        toolbar = null;
    }

    /** prepareToolbar(Toolbar): title and menu from the config. */
    protected void K0(Toolbar toolbar) {
        NavigationLayouts.prepareToolbar(config, toolbar, this::onOptionsItemSelected);
    }

    /**
     * Applies a new config to the screen already shown: its toolbar title and menu, and whether
     * the toolbar is shown. The content layout stays as it is.
     */
    public void setNavigationConfig(c<?> newConfig) {
        config = newConfig;
        if (toolbar == null) return;
        if (newConfig instanceof AutoLayoutNavigationBuilder) {
            boolean show = ((AutoLayoutNavigationBuilder) newConfig).hasToolbar();
            toolbar.setVisibility(show ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        K0(toolbar);
    }

    /** Same as setNavigationConfig(c). */
    public void replaceNavigationConfig(c<?> newConfig) {
        setNavigationConfig(newConfig);
    }

    /** getToolbar() */
    public Toolbar G0() {
        return toolbar;
    }

    /** The same, under its real name. */
    public Toolbar getToolbar() {
        return toolbar;
    }
}
