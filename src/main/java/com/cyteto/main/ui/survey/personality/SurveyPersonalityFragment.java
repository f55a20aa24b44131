/*
 * Survey page that reveals the user's personality type with a fade-in. onViewCreated paints the
 * continue button container and the inset in the personality background color and sets the button
 * label. On the first load, bindPageContent hides the whole view and disables continue. On a later
 * load it builds a two-color title, shows or hides the badge image, re-enables continue and fades
 * the view and image in over 200 ms.
 */
package com.cyteto.main.ui.survey.personality;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.model.generic.AssetModel;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyPageModel;
import com.cyteto.main.store.UserStore;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment;

import java.util.Locale;

public class SurveyPersonalityFragment extends SurveyBaseFragment {

    @BindView(R.id.fragment_survey_personality_backgroundview)
    View backgroundView;

    @BindView(R.id.fragment_survey_personality_background1)
    ImageView mBackgroundImageView1;

    @BindView(R.id.fragment_survey_personality_noodle_image)
    MODraweeView mNoodleImage;

    @Override
    public SurveyAnswer getSelectedAnswer() {
        return null;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.survey_page_your_personality, container, false);
        return view;
    }

    @Override
    protected void bindPageContent(SurveyPageModel page, boolean firstLoad) {
        if (firstLoad) {
            //starting state
            getView().setAlpha(0);
            TextView titleView = getView().findViewById(R.id.id_common_title_text_view);
            getContinueButton().setEnabled(false);
        } else {
            // The title resource is formatted with the profile first name and then the question
            // title, in that order.
            String title = String.format(Locale.getDefault(), getString(R.string.survey_personality_title),
                    UserStore.getInstance().getUserProfile2().getProfileFirstName(),
                    page.getQuestionTitle());
            // The coloring below assumes the question title ends the formatted string. For a
            // 20-character title whose last 8 characters are the question title, characters 0 to
            // 12 get the dusk color and 12 to 20 the secondary color.
            int subTitleLength = page.getQuestionTitle().length();

            // set color to title
            SpannableStringBuilder str = new SpannableStringBuilder(title);
            str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_dusk)),
                    0,
                    title.length() - subTitleLength,
                    0);
            str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_secondary)),
                    title.length() - subTitleLength,
                    title.length(),
                    0);

            TextView titleView = getView().findViewById(R.id.id_common_title_text_view);
            if (titleView != null) {
                titleView.setText(str);
            }

            // The image is hidden only for a non-null, empty list of header fields. A null list
            // still shows the page asset.
            if (page.getHeaderFields() != null && page.getHeaderFields().isEmpty()) {
                mNoodleImage.setVisibility(View.GONE);
            } else {
                AssetModel badgeAsset = page.getAsset();
                mNoodleImage.setImage(badgeAsset);
                mNoodleImage.setVisibility(View.VISIBLE);
            }

            getContinueButton().setEnabled(true);

            // Only the end value is given, so each animator starts from the view's current alpha.
            ObjectAnimator fadeRoot = ObjectAnimator.ofFloat(getView(), "alpha", 1f);
            ObjectAnimator fadeNoodle = ObjectAnimator.ofFloat(mNoodleImage, "alpha", 1f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(fadeRoot, fadeNoodle);
            animatorSet.setDuration(200);
            animatorSet.start();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // change background color
        getContinueButtonContainer().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_personality));
        getInsetView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_personality));

        getContinueButton().setText(R.string.survey_action_personality_type);
    }
}
