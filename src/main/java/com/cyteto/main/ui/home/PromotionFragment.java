/*
 * Screen that renders a promotion model as a vertical list of field views followed by an action
 * button. newInstance puts the model and its id or tag into the arguments, and the other methods
 * read the model through getDataModel. bindData logs the view once, rebuilds the field list and
 * labels the button. A button click tracks the action's navigation and also logs a share when that
 * navigation is a ShareAppLink.
 */
package com.cyteto.main.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.applinks.AppLinkFactory;
import com.cyteto.main.applinks.social.ShareAppLink;
import com.cyteto.main.common.fragments.DataModelFragment;
import com.cyteto.main.common.view.FieldView;
import com.cyteto.main.model.generic.FieldModel;
import com.cyteto.main.model.misc.PromotionModel;

public class PromotionFragment extends DataModelFragment<PromotionModel> {
    @BindView(R.id.promo_field_container) LinearLayout fieldContainer;
    @BindView(R.id.common_medium_button) Button button;

    public static Fragment newInstance(PromotionModel model) {
        Bundle args = new Bundle();
        // A null model still produces arguments, with a null id and nothing stored under
        // dataModel.
        args.putString("DataModelIdKey", model != null ? model.getIdOrTag() : null);
        if (model != null) {
            args.putSerializable("dataModel", model);
        }
        Fragment fragment = new PromotionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected com.github.programmerr47.navigation.c createConfig() {
        com.github.programmerr47.navigation.b config = com.github.programmerr47.navigation.b.o.a(R.layout.fragment_promotions);
        config.s();
        config.t(R.layout.toolbar_overlay);
        return config;
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.MAIN;
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.PROMOTION;
    }

    /**
     * Nothing happens when the action or its navigation is missing. The share log is an extra
     * event on top of the navigation tracking, recorded with the literal label invite.
     */
    @OnClick protected void onButtonClicked() {
        if (getDataModel().getAction() != null && getDataModel().getAction().hasNavigation()) {
            AppLinkFactory.track(getAnalyticsFeature(), getScreen(), getDataModel().getAction().getNavigation());

            if (getDataModel().getAction().getNavigation() instanceof ShareAppLink) {
                Analytics.getInstance().logShare(getAnalyticsFeature(), getScreen(), "invite");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void bindData() {
        // isViewLogged and markViewLogged keep the promotion view event to a single log even if
        // bindData runs again.
        if (!isViewLogged()) {
            Analytics.getInstance().logPromotionViewed(getDataModel());
            markViewLogged();
        }

        // When content is null the container is not touched, so views from an earlier bind stay on
        // screen.
        if (getDataModel().getContent() != null) {
            int spaceSize = getContext().getResources().getDimensionPixelSize(R.dimen.common_margin_large);
            // The container is cleared first so that running bindData again replaces the fields
            // instead of appending duplicates.
            fieldContainer.removeAllViews();
            for (FieldModel field : getDataModel().getContent()) {
                FieldView fieldView = new FieldView(getContext());
                fieldView.setField(field);
                fieldContainer.addView(fieldView);
                Space space = new Space(getContext());
                // A square Space follows every field, including the last one. For example, if
                // common_margin_large is 24 px, three fields give six children, each spacer being
                // 24 by 24.
                fieldContainer.addView(space, spaceSize, spaceSize);
            }
        }
        // Without an action, the button keeps the text set in its layout.
        if (getDataModel().getAction() != null) {
            button.setText(getDataModel().getAction().createSpan(getContext()));
        }
    }
}
