/*
 * Shows one competition season: newIntent puts the season id into the intent, renderContent hides
 * any error, shows a loading message and asks the season service for that id, and onSeasonFetched
 * stores the returned season through setModel or shows the error. renderError adds a
 * CompetitionPagerFragment built from the current model to fragmentContainer, but only when no
 * fragment tagged with this activity's class name is present yet.
 */
package com.cyteto.main.ui.multiplayer.competition;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.common.app.DataModelActivity;
import com.cyteto.main.model.multiplayer.SeasonModel;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.multiplayer.FetchSeasonResponse;

public class CompetitionActivity extends DataModelActivity<SeasonModel> {

    public static Intent newIntent(Context context, String id) {

        Intent intent = new Intent(context, CompetitionActivity.class);
        // The id goes under a key qualified with the DataModelActivity name, and renderContent
        // later passes getModelId() to the fetch.
        intent.putExtra("com.cyteto.main.common.app.DataModelActivity.modelId", id);
        return intent;
    }

    @Override
    public Analytics.FEATURE getAnalyticsFeature() {

        return Analytics.FEATURE.COMPETITION;
    }

    @Override
    public void renderContent() {

        setErrorVisible(false);
        showProgress(getString(R.string.common_loading));

        ApiClient.INSTANCE.getSeasonService().fetchSeason(getModelId(), (response, error) -> onSeasonFetched(response, error));
    }

    @Override
    public void renderError() {

        // The class-name tag keeps repeated calls from stacking a second pager fragment in the
        // container.
        if (getSupportFragmentManager().findFragmentByTag(getClass().getName()) == null) {
            CompetitionPagerFragment fragment = CompetitionPagerFragment.newInstance(getModel());

            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.replace(R.id.fragmentContainer, fragment, getClass().getName());
            trans.commit();
        }
    }

    private void onSeasonFetched(FetchSeasonResponse response, ErrorResponse error) {

        // Runs on success and failure alike, so the loading message from renderContent is
        // dismissed either way.
        dismissProgressDelayed();
        if (response != null) {
            setModel(response.getSeason());

        } else {
            // A null response counts as failure, and error is then read with no null check.
            showErrorDetails(null, error.getLocalizedMessage(), 0);
            setErrorVisible(true);
        }
    }
}
