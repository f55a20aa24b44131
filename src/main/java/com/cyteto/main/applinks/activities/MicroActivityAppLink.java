/*
 * Matches "/activities/<id-or-tag>" paths and opens MicroActivityActivity, attributing the launch
 * to the analytics feature of the fragment now on screen. A link is built either from a path
 * string or from an in-memory MicroActivityState, which is then handed to the activity with the
 * id.
 */
package com.cyteto.main.applinks.activities;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.applinks.DataModelAppLink;
import com.cyteto.main.common.app.BaseActivity;
import com.cyteto.main.common.fragments.BaseFragment;
import com.cyteto.main.model.microactivity.MicroActivityModel;
import com.cyteto.main.ui.activities.MicroActivityActivity;
import com.cyteto.main.ui.activities.MicroActivityState;

import java.util.regex.Pattern;

public class MicroActivityAppLink extends DataModelAppLink<MicroActivityModel> {
    /**
     * transient keeps the state out of Java serialization and Gson, so a link rebuilt from saved
     * data has only the id string and falls back to getFirstParam().
     */
    private transient MicroActivityState microActivityHolder;

    public MicroActivityAppLink(MicroActivityState microActivityHolder) {
        // The id reaches the super constructor as a string; getMicroActivity() must be non-null
        // here or this throws.
        super(String.valueOf(microActivityHolder.getMicroActivity().getId()));
        this.microActivityHolder = microActivityHolder;
    }

    public MicroActivityAppLink(String data){
        super(data);
    }


    public static Class<? extends AppLink> matchPath(String arg) {
        if (Pattern.matches("^/activities/[a-zA-Z0-9_-]+$", arg))
            return MicroActivityAppLink.class;
        else return null;
    }

    @Override
    public Object launch(Activity context) {
        // ACTIVITY is kept unless the context is a BaseActivity showing a BaseFragment.
        Analytics.FEATURE feature = Analytics.FEATURE.ACTIVITY;

        if (context instanceof BaseActivity) {
            Fragment currentFragment = ((BaseActivity) context).getVisibleFragment();
            if (currentFragment instanceof BaseFragment)
                feature = ((BaseFragment) currentFragment).getAnalyticsFeature();
        }


        Intent intent = MicroActivityActivity.createModelIntent(context, (microActivityHolder != null && microActivityHolder.getMicroActivity() != null) ? microActivityHolder.getMicroActivity().getIdOrTag() : getFirstParam(), microActivityHolder);
        Analytics.attachCategory(intent, feature);
        return intent;
    }
}
