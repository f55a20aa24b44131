/*
 * Shows one multiplayer game identified by id. createIntent packs the id and, optionally, a game
 * already in hand under extra keys named after DataModelActivity. renderContent shows a loading
 * indicator and asks the game repository for the game. onGameFetched either stores the game
 * through setModel or fills the error panel. renderError shows a StepStreakFragment when the
 * current model is a GameStreakModel, and the not-found message otherwise.
 */
package com.cyteto.main.ui.multiplayer.game;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.common.app.DataModelActivity;
import com.cyteto.main.model.multiplayer.game.GameModel;
import com.cyteto.main.model.multiplayer.game.GameStreakModel;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.multiplayer.FetchGameResponse;

public class GameActivity extends DataModelActivity<GameModel> {

    // ------------------------------------------------------------------------
    // Public Static Methods
    // ------------------------------------------------------------------------

    public static Intent createIntent(Context context, String id, GameModel game) {
        final Intent intent = new Intent(context, GameActivity.class);
        // The key strings are plain literals, so any change here must be mirrored wherever these
        // extras are read.
        intent.putExtra("com.cyteto.main.common.app.DataModelActivity.modelId", id);

        // A null game is simply left out, so the intent carries only the id.
        if (game != null) {
            intent.putExtra("com.cyteto.main.common.app.DataModelActivity.model", game);
        }

        return intent;
    }

    // ------------------------------------------------------------------------
    // Overridden Methods
    // ------------------------------------------------------------------------

    @Override
    public void renderContent() {
        // onGameFetched dismisses this indicator, and it runs for both success and failure.
        showProgress(getString(R.string.common_loading));

        // The result arrives in onGameFetched as a response and error pair, where either may be
        // null.
        ApiClient.INSTANCE.getGameRepository().fetchGame(getModelId(), this::onGameFetched);
    }

    @Override
    public void renderError() {
        // The fragment is tagged with the activity's class name, so a repeated renderError does
        // not add a second StepStreakFragment.
        if (this.getSupportFragmentManager().findFragmentByTag(this.getClass().getName()) == null) {
            // Only a GameStreakModel gets a dedicated screen. Any other model, including a null
            // one, falls through to the not-found message with no retry action.
            if (this.getModel() instanceof GameStreakModel) {
                final StepStreakFragment fragment = StepStreakFragment.newInstance((GameStreakModel) this.getModel());
                FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragmentContainer, fragment, this.getClass().getName());
                transaction.commit();
            } else {
                showErrorDetails(getString(R.string.streaks_game_not_found_title), getString(R.string.streaks_game_not_found_description), 0);
                showRetryOption(null, null);
            }
        }
    }

    // ------------------------------------------------------------------------
    // Private Methods
    // ------------------------------------------------------------------------

    private void onGameFetched(FetchGameResponse response, ErrorResponse error) {
        // Progress and any earlier error are cleared first, so each result, good or bad, starts
        // from a clean screen.
        dismissProgressDelayed();
        setErrorVisible(false);

        // A response without a game counts as a failure even when error is null.
        if (response == null || response.getGame() == null) {
            this.setErrorVisible(true);

            // Only error code -2 gets a retry button, which fetches again through renderContent.
            // Every other failure shows the fixed not-found text with no retry.
            if (error != null && error.getCode() == -2) {
                showErrorDetails(this.getString(R.string.streaks_invite_empty_data_title), error.getLocalizedMessage(), 0);
                showRetryOption(getString(R.string.common_retry), this::onRetryClicked);
            } else {
                showErrorDetails(this.getString(R.string.streaks_game_not_found_title), this.getString(R.string.streaks_game_not_found_description), 0);
                showRetryOption(null, null);
            }
        } else {
            // On success the fetched game replaces the model.
            this.setModel(response.getGame());
        }
    }

    // ------------------------------------------------------------------------
    // Click Handlers
    // ------------------------------------------------------------------------

    private void onRetryClicked(View view) {
        // Retry repeats the whole fetch, including the progress indicator.
        renderContent();
    }
}
