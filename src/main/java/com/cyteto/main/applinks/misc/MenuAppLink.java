/*
 * Matches paths starting "/drawer" and builds a menu fragment from the Gson-filled item list, with
 * the drawer tab's menu id as priority. Unlike CarrotMenuAppLink, it always passes a null header.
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

public class MenuAppLink extends AppLink {
    @SerializedName("items")
    List<NavigationItem> items;

    public static Class<? extends AppLink> matchPath(String path) {
        if (path.startsWith("/drawer"))
            return MenuAppLink.class;
        else return null;
    }

    @Override
    public Object launch(Activity context) {
        // Copying into a new ArrayList turns a missing "items" key into an empty list rather than
        // null.
        ArrayList<NavigationItem> items = new ArrayList<>();
        if (this.items != null) items.addAll(this.items);

        return MenuFragment.Companion.newInstance(items, null);
    }

    @Override
    public int getPriority() {
        return R.menu.tab_drawer;
    }
}
