/*
 * Builds a game invitation by filling a serializable CreationDraft one field per renderContent
 * call. It picks the first game type, then that type's first metric, then that metric's first
 * milestone, calling setModel after each choice. Once all three are set and no friend is chosen,
 * it shows GameCreationFriendList. Picking a friend there calls selectFriend, which stores the
 * friend and calls setModel again. renderError shows GameCreationSummaryFragment built from the
 * filled draft, and clearFriends empties the friend choice again.
 */
package com.cyteto.main.ui.multiplayer.game;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.app.DataModelActivity;
import com.cyteto.main.model.multiplayer.game.GameTypeMetricModel;
import com.cyteto.main.model.multiplayer.game.GameTypeMilestoneModel;
import com.cyteto.main.model.multiplayer.game.GameTypeModel;
import com.cyteto.main.model.social.FriendModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameCreationActivity extends DataModelActivity<GameCreationActivity.CreationDraft> {

    // ------------------------------------------------------------------------
    // Public Static Methods
    // ------------------------------------------------------------------------

    public static Intent createIntent(Context context, List<GameTypeModel> types) {
        final Intent intent = new Intent(context, GameCreationActivity.class);
        // Every creation intent carries the same id "-1", and the draft itself travels as the
        // model.
        intent.putExtra("com.cyteto.main.common.app.DataModelActivity.modelId", "-1");

        // With null types no draft is attached, and renderContent later creates one with null
        // types, which then selects nothing.
        if (types != null) {
            intent.putExtra("com.cyteto.main.common.app.DataModelActivity.model", new CreationDraft(types));
        }

        return intent;
    }

    // ------------------------------------------------------------------------
    // Overridden Methods
    // ------------------------------------------------------------------------

    @Override
    public boolean hasModel() {
        // Returns true only when every draft field is set. For example, a draft with type, metric
        // and milestone but friends still null gives false.
        return this.getModel() != null &&
                this.getModel().types != null &&
                this.getModel().friends != null &&
                this.getModel().selectedType != null &&
                this.getModel().selectedMetric != null &&
                this.getModel().selectedMilestone != null;
    }

    @Override
    public void renderContent() {
        // Each branch fills at most one missing field, so reaching a full draft takes several
        // renderContent passes.
        if (this.getModel() == null) {
            setModel(new CreationDraft(null));
        } else if (this.getModel().types != null && !this.getModel().types.isEmpty()) {
            if (this.getModel().selectedType == null) {
                this.getModel().selectedType = this.getModel().types.get(0);
                setModel(this.getModel());
            } else if (this.getModel().selectedMetric == null) {
                // Requires the selected type to have at least one metric, and the metric below at
                // least one milestone, since get(0) on an empty list throws
                // IndexOutOfBoundsException.
                this.getModel().selectedMetric = this.getModel().selectedType.getGameTypeMetrics().get(0);
                setModel(this.getModel());
            } else if (this.getModel().selectedMilestone == null) {
                this.getModel().selectedMilestone = this.getModel().selectedMetric.getGameTypeMilestones().get(0);
                setModel(this.getModel());
            } else if (this.getModel().friends == null || this.getModel().friends.isEmpty()) {
                FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                // The picker is tagged "friendList" so renderError can tell it is on screen and
                // push the summary onto the back stack.
                transaction.replace(R.id.fragmentContainer, GameCreationFriendList.newInstance(this.getModel().selectedType.getTag()), "friendList");
                transaction.commit();
            }
        }
    }

    @Override
    public void renderError() {
        // Tagging the summary with the class name keeps it from being added twice.
        if (this.getSupportFragmentManager().findFragmentByTag(this.getClass().getName()) == null) {
            this.dismissProgressDelayed();

            // The draft is read without a null check, so this relies on it having been filled.
            final CreationDraft model = this.getModel();
            final GameCreationSummaryFragment fragment = GameCreationSummaryFragment.newInstance(model.friends,
                    model.selectedType, model.selectedMetric, model.selectedMilestone);

            // Coming from the friend picker, the summary goes on the back stack so Back returns to
            // the picker. Otherwise it replaces the container with no back entry.
            if (this.getSupportFragmentManager().findFragmentByTag("friendList") != null) {
                FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragmentContainer, fragment, this.getClass().getName());
                transaction.addToBackStack(null);
                transaction.commit();
            } else {
                FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragmentContainer, fragment, this.getClass().getName());
                transaction.commit();
            }
        }
    }

    // ------------------------------------------------------------------------
    // Public Methods
    // ------------------------------------------------------------------------

    public void clearFriends() {
        // Only the friend choice is reset, and type, metric and milestone stay selected. No
        // setModel call follows.
        this.getModel().friends = null;
    }

    public void selectFriend(FriendModel friend) {
        // A new list replaces any previous one, so the draft holds exactly one friend.
        this.getModel().friends = new ArrayList<>();
        this.getModel().friends.add(friend);

        this.setModel(this.getModel());
    }

    // ------------------------------------------------------------------------
    // Model Class
    // ------------------------------------------------------------------------

    static class CreationDraft implements Serializable {
        /**
         * The activity mutates these package-private fields in place. Being Serializable lets the
         * draft travel as an intent extra.
         */
        List<GameTypeModel> types;
        ArrayList<FriendModel> friends;
        GameTypeModel selectedType;
        GameTypeMetricModel selectedMetric;
        GameTypeMilestoneModel selectedMilestone;

        /**
         * A new draft starts with nothing selected.
         */
        public CreationDraft(List<GameTypeModel> types) {
            this.types = types;
            this.friends = null;
            this.selectedType = null;
            this.selectedMetric = null;
            this.selectedMilestone = null;
        }
    }
}
