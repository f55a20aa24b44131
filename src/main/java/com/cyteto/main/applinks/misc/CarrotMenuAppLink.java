/*
 * Matches "/carrot-drawer" paths and builds a menu fragment from the Gson-filled item list and
 * header, with the drawer tab's menu id as priority.
 */
package com.cyteto.main.applinks.misc;

import android.app.Activity;

import com.google.gson.annotations.SerializedName;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.database.navigation.NavigationItem;
import com.cyteto.main.ui.menu.MenuFragment;

import java.util.ArrayList;
import java.util.List;

public class CarrotMenuAppLink extends AppLink {
    @SerializedName("items")
    List<NavigationItem> items;

    @SerializedName("header")
    private NavigationItem header;

    public static Class<? extends AppLink> matchPath(String path) {
        if (path.startsWith("/carrot-drawer"))
            return CarrotMenuAppLink.class;
        else return null;
    }

    @Override
    public Object launch(Activity context) {
        // Copying into a fresh ArrayList turns a missing "items" key into an empty list, so the
        // fragment never receives null.
        ArrayList<NavigationItem> items = new ArrayList<>();
        if (this.items != null) items.addAll(this.items);

        // header may be null when the JSON has no "header" key.
        return MenuFragment.Companion.newInstance(items, header);
    }

    @Override
    public int getPriority() {
        return R.menu.tab_drawer;
    }
}
