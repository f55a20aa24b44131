/*
 * Wellness card shown when the health object's overall score is -1. It shows a text naming the
 * survey and an action that opens it. bindViewHolder records the health object on the holder, and
 * the holder's click handler later dispatches a SurveyIdAppLink built from that object.
 * UserProfileFragment only creates this item when a survey is present.
 */
package com.cyteto.main.ui.userprofile.profile;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.applinks.AppLinkFactory;
import com.cyteto.main.applinks.misc.SurveyIdAppLink;
import com.cyteto.main.model.user.UserProfileHealthObject;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class UserProfileScorelessItem extends AbstractFlexibleItem<UserProfileScorelessItem.UserProfileWellnessViewHolder> {
    private UserProfileHealthObject healthObject;

    public UserProfileScorelessItem(UserProfileHealthObject healthObject) {
        super();
        this.healthObject = healthObject;
    }

    @Override
    public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter adapter, UserProfileWellnessViewHolder holder, int position, List list) {
        Resources res = holder.itemView.getResources();
        // The holder is recycled across binds, so the object is reassigned each time to keep
        // clicks tied to the row now shown.
        holder.boundHealthObject = healthObject;

        // getSurvey() is dereferenced without a check and relies on the fragment adding this item
        // only when a survey exists.
        holder.subtitle.setText(res.getString(R.string.user_profile_viva_metrica_not_completed_description, healthObject.getSurvey().getSurveyTitle()));
    }

    @Override
    public UserProfileWellnessViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
        return new UserProfileWellnessViewHolder(view, adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_user_profile_scoreless;
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    /**
     * Inner, not static; the click handler uses the healthObject of the item last bound to this holder.
     */
    class UserProfileWellnessViewHolder extends FlexibleViewHolder {
        @BindView(R.id.cell_common_subtitle) TextView subtitle;
        private UserProfileHealthObject boundHealthObject;

        public UserProfileWellnessViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.cell_common_action)
        void onStartSurveyClicked() {
            // Uses the survey and its micro flag from the last bind, the same pair the fragment
            // passes to SurveyActivity.
            AppLinkFactory.dispatch(new SurveyIdAppLink(boundHealthObject.getSurvey(), boundHealthObject.isSurveyMicro()));
        }
    }
}
