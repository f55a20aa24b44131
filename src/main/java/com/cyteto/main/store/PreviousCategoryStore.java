/*
 * Remembers the three most recently used activity ids for each category and each signed-in
 * profile. They are stored as JSON in a SharedPreferences file named after the profile id.
 * recordPreviousActivity reads, updates and rewrites the list, while getPreviousCategoryIds only
 * reads it. Both need UserStore to hold a profile, because the file name comes from it.
 */
package com.cyteto.main.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.core.Api;
import com.cyteto.main.core.Application;
import com.cyteto.main.model.microactivity.CategoryData;
import com.cyteto.main.model.microactivity.MicroActivityModel;

import java.util.ArrayList;
import java.util.List;

public class PreviousCategoryStore {

    static class PreviousCategoryData {
        /**
         * Gson writes the id list under the key "model", so renaming the field does not change the
         * stored data.
         */
        @SerializedName("model")
        List<String> ids;

        public PreviousCategoryData() {
            ids = new ArrayList<>();
        }
    }

    static String getPrefName()
    {
        return "prefCategories-" + UserStore.getInstance().getUserProfile2().getProfileID();
    }

    public static void recordPreviousActivity(CategoryData category, MicroActivityModel activity) {

        if(category == null || activity == null) {
            return;
        }

        SharedPreferences pref = Application.getInstance().getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        String json = pref.getString("previousCategory" + category.getId(), "");

        PreviousCategoryData previousCategoryData = Api.getInstance().fromJson(json, PreviousCategoryData.class);
        if(previousCategoryData == null) {
            previousCategoryData = new PreviousCategoryData();
        }

        // Removing inside the for-each is allowed only because of the break right after it;
        // continuing the loop would throw ConcurrentModificationException. Matching ignores case.
        for (String oldId: previousCategoryData.ids) {
            if(oldId.equalsIgnoreCase(activity.getIdOrTag())) {
                previousCategoryData.ids.remove(oldId);
                break;
            }
        }

        previousCategoryData.ids.add(0, activity.getIdOrTag());

        // Keeps the newest three. With [a, b, c] stored, recording b gives [b, a, c]. Recording d
        // after that gives [d, b, a, c], which is trimmed to [d, b, a].
        while(previousCategoryData.ids.size() > 3) {
            previousCategoryData.ids.remove(previousCategoryData.ids.size() - 1);
        }

        pref.edit().putString("previousCategory" + category.getId(), Api.getInstance().toJson(previousCategoryData)).commit();
    }

    public static List<String> getPreviousCategoryIds(CategoryData categoryData) {

        SharedPreferences pref = Application.getInstance().getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        String json = pref.getString("previousCategory" + categoryData.getId(), "");

        PreviousCategoryData previousCategoryData = Api.getInstance().fromJson(json, PreviousCategoryData.class);
        if(previousCategoryData == null) {
            previousCategoryData = new PreviousCategoryData();
        }

        return previousCategoryData.ids;
    }
}
