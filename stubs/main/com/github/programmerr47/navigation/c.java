/*
 * Stand-in for programmerr47 navigation-widgets (not served by any registry): NavigationBuilder,
 * under the minified name the app's callers use. Holds the screen config that NavigationFragment
 * (f_2) / NavigationDialogFragment (e_2) turn into a layout and a toolbar.
 */
package com.github.programmerr47.navigation;

import com.github.programmerr47.navigation.i.b;

public abstract class c<T extends c<T>> {

    CharSequence toolbarTitle;
    int toolbarTitleRes;
    int menuRes;
    b menuActions;

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    /** toolbarTitle(CharSequence) */
    public T o(CharSequence title) {
        this.toolbarTitle = title;
        return self();
    }

    /** toolbarTitleRes(int) */
    public T p(int titleRes) {
        this.toolbarTitleRes = titleRes;
        return self();
    }

    /** menuRes(int, MenuActions.Builder) */
    public T m(int menuRes, b.a actions) {
        this.menuRes = menuRes;
        this.menuActions = actions != null ? actions.build() : null;
        return self();
    }

    abstract android.view.View createView(android.view.LayoutInflater inflater,
                                          android.view.ViewGroup container);

    abstract androidx.appcompat.widget.Toolbar findToolbar(android.view.View root);
}
