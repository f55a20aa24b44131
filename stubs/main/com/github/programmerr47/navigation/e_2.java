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

    /**
     * The dialog takes the view only when it is first shown, as with the fragment library the app
     * was built against, so that onViewCreated may still request window features.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(requireContext(), getTheme()) {
            private View content;

            @Override
            public void setContentView(@NonNull View view) {
                content = view;
            }

            @Override
            protected void onCreate(Bundle state) {
                super.onCreate(state);
                if (content != null) {
                    super.setContentView(content);
                }
            }
        };
    }
}
