/*
 * Stand-in for programmerr47 navigation-widgets (not served by any registry): the dialog
 * counterpart of NavigationFragment (f_2), under the minified name the app uses. The dialog's
 * view is built from the config returned by createConfig().
 */
package com.github.programmerr47.navigation;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public abstract class e_2 extends DialogFragment {

    /** The dialog's navigation config (layout, toolbar, title, menu). */
    protected abstract c<?> createConfig();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        c<?> config = createConfig();
        View view = config.createView(inflater, container);
        NavigationLayouts.prepareToolbar(config, config.findToolbar(view), this::onOptionsItemSelected);
        return view;
    }

    /** The view that the dialog holds back until onActivityCreated. */
    private View heldView;

    /**
     * The dialog takes the view in onActivityCreated, as with the fragment library the app was
     * built against: after onViewCreated, which may still request window features, and before a
     * subclass's onActivityCreated sets the window's layout.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(requireContext(), getTheme()) {
            @Override
            public void setContentView(@NonNull View view) {
                heldView = view;
            }
        };
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (heldView != null && getDialog() != null) {
            getDialog().getWindow().setContentView(heldView);
            heldView = null;
        }
    }
}
