/*
 * Stand-in for programmerr47 navigation-widgets (not served by any registry): MenuActions and its
 * Builder (b.a), minified. Builder.a(int, MenuAction) = action(id, action).
 */
package com.github.programmerr47.navigation.i;

import android.util.SparseArray;

public final class b {

    private final SparseArray<com.github.programmerr47.navigation.i.a> actions;

    b(SparseArray<com.github.programmerr47.navigation.i.a> actions) {
        this.actions = actions;
    }

    /** Runs the action registered for the menu item id; false when there is none. */
    public boolean onItemSelected(int itemId) {
        com.github.programmerr47.navigation.i.a action = actions.get(itemId);
        if (action == null) return false;
        action.c();
        return true;
    }

    public static final class a {
        private final SparseArray<com.github.programmerr47.navigation.i.a> actions = new SparseArray<>();

        public a a(int itemId, com.github.programmerr47.navigation.i.a action) {
            actions.put(itemId, action);
            return this;
        }

        public b build() {
            return new b(actions.clone());
        }
    }
}
