/*
 * Matches "/routines/<id>" paths and launches the daily-quest screen inside NavigationActivity,
 * tagging the Intent with the DAILY_QUEST analytics feature. getAnalytics supplies the fixed tag
 * "daily_quest_card".
 */
package com.cyteto.main.applinks.activities;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.applinks.DataModelAppLink;
import com.cyteto.main.common.app.NavigationActivity;
import com.cyteto.main.model.routine.UserRoutineModel;
import com.cyteto.main.ui.home.quests.DailyQuestFragment;

import java.util.HashMap;
import java.util.regex.Pattern;

public class DailyQuestAppLink extends DataModelAppLink<UserRoutineModel> {

    public DailyQuestAppLink(UserRoutineModel userRoutineModel) {
        super(userRoutineModel);
    }


    public static Class<? extends AppLink> matchPath(String arg) {
        if (Pattern.matches("^/routines/[a-zA-Z0-9_-]+$", arg))
            return DailyQuestAppLink.class;
        else return null;
    }

    @Override
    public Object launch(Activity context) {

        // Neither the routine id nor the wrapped model reaches the fragment. Only the fragment's
        // class and arguments go into the Intent, and this instance itself is discarded.
        final Fragment fragment = DailyQuestFragment.Companion.newInstance();
        Intent intent = NavigationActivity.createIntentWithArgs(context, fragment.getClass(), fragment.getArguments());
        Analytics.attachCategory(intent, Analytics.FEATURE.DAILY_QUEST);
        return intent;
    }


    @Override
    public HashMap<String, Object> getAnalytics() {
        // A new map is built on every call, so a caller may change it without affecting later
        // calls.
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("tag", "daily_quest_card");
        return parameters;
    }
}
