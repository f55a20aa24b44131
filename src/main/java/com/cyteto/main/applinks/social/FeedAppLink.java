/*
 * Deep link for paths starting with "/feed" that opens the news feed pager, optionally pinned to
 * specific posts. postIds may arrive as a JSON string or as a list. launch turns either form into
 * integers and passes them on with personal, which postProcess sets from the route.
 */
package com.cyteto.main.applinks.social;

import android.app.Activity;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.core.Api;
import com.cyteto.main.model.PostProcessable;
import com.cyteto.main.ui.social.feeds.NewsFeedPagerFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FeedAppLink extends AppLink implements PostProcessable {

    /**
     * Typed as Object because the field can hold either a JSON string or a parsed list.
     */
    @SerializedName("postIds") private Object postIds;
    @SerializedName("personal") private boolean personal;

    /**
     * Prefix match, so "/feed/me" and also "/feedback" select this class; path must be non-null.
     */
    public static Class<? extends AppLink> classForPath(String path) {
        return path.startsWith("/feed") ? FeedAppLink.class : null;
    }

    @Override
    public Object launch(Activity context) {
        // Stays null when postIds is missing or of another type, or when its string fails to
        // parse, and null is then passed on to the fragment.
        List<Integer> postIds = null;

        try {
            // it's a string
            if (this.postIds instanceof String) {
                Type type = new TypeToken<ArrayList<Integer>>() {}.getType();
                // A parse failure here is swallowed by the outer catch, leaving postIds null.
                postIds = Api.getInstance().fromJson((String) this.postIds, type);
            }

            // it's an array
            if (this.postIds instanceof List) {
                postIds = new ArrayList<>();

                // stops at the first entry that can't be parsed
                try {
                    // Entries that are neither String nor number are skipped. For example, ["3",
                    // 5, "x", 7] yields [3, 5].
                    for (Object item : (List) this.postIds) {
                        if (item instanceof String) {
                            postIds.add(Integer.parseInt((String) item));
                        }
                        if (item instanceof Number) {
                            // Numbers are truncated with intValue, so 5.0 becomes 5.
                            postIds.add(((Number) item).intValue());
                        }
                    }
                } catch (Exception e) { /* nothing */ }
            }
        } catch (Exception e) { /* nothing */ }

        return NewsFeedPagerFragment.newInstanceWithPosts(postIds, personal);
    }

    @Override
    public void postProcess() {
        // Only the exact route "/feed/me" sets personal; "/feed/me/" does not. This overwrites any
        // serialized value, and launch reads personal afterwards.
        this.personal = "/feed/me".equals(route);
    }

    @Override
    public int getPriority() {
        // The social tab's menu resource ID serves as the priority.
        return R.menu.tab_social;
    }
}
