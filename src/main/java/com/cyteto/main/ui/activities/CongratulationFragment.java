/*
 * Shows a completion screen for the ProgressModel from getDataModel. bindData fills in the banner,
 * award coins, bonus text, optional health grade, and one of three progress layouts chosen by the
 * model's type. onResume posts an entrance animation with confetti so it runs once the view has
 * been measured. The model's screen value picks the banner art and button labels; "level" shows
 * the yellow button and makes the blue one request a level-up. Clicks go to a
 * CongratulationListener set through setListener, or finish the host activity when none is set.
 */
package com.cyteto.main.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.fragments.DataModelFragment;
import com.cyteto.main.common.view.AnimatedProgressBar;
import com.cyteto.main.common.view.GemTextView;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.common.view.StarTextView;
import com.cyteto.main.model.generic.AwardModel;
import com.cyteto.main.model.generic.ProgressModel;
import com.cyteto.main.model.user.UserProfile;
import com.cyteto.main.store.UserStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.ParticleSystem;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class CongratulationFragment extends DataModelFragment<ProgressModel> {
    @BindView(R.id.congratulation_banner)
    View mBanner;
    @BindView(R.id.fragment_congratulation_v2_banner_textview)
    TextView mBannerTextView;
    @BindView(R.id.congratulation_light_blue_button)
    Button mBlueButton;
    @BindView(R.id.congratulation_bonus_textview)
    TextView mBonusTextView;
    @BindView(R.id.congratulation_buttons_container)
    View mButtonContainer;
    @BindView(R.id.congratulation_cash_coin)
    View mCashCoin;
    @BindView(R.id.congratulation_cash_coin_text)
    TextView mCashCoinTextView;
    @BindView(R.id.congratulation_progress_container)
    View mContentContainer;
    @BindView(R.id.congratulation_goal_progressbar)
    AnimatedProgressBar mFirstProgressBar;
    @BindView(R.id.congratulation_goal_progress_text)
    TextView mFirstProgressText;
    @BindView(R.id.congratulation_cash_label)
    GemTextView mGemTextView;
    @BindView(R.id.congratulation_health_grade_value)
    TextView mHraGradeTextView;
    /**
     * Optional; while null, both buttons finish the host activity instead of calling back.
     */
    private CongratulationListener listener;
    @BindView(R.id.viewKonfetti)
    KonfettiView viewKonfetti;
    @BindView(R.id.congratulation_points_coin)
    View mPointsCoin;
    @BindView(R.id.congratulation_points_coin_text)
    TextView mPointsCoinTextView;
    @BindView(R.id.congratulation_points_label)
    StarTextView mPointsLabel;
    @BindView(R.id.congratulation_goal_name_text)
    TextView mProgressNameTextView;
    @BindView(R.id.congratulation_goal_image_view)
    MODraweeView mProgressPanelImageView;
    @BindView(R.id.congratulation_level_progressbar)
    AnimatedProgressBar mSecondProgressBar;
    @BindView(R.id.congratulation_level_progress_text)
    TextView mSecondProgressText;
    @BindView(R.id.congratulation_yellow_button)
    Button mYellowButton;

    /**
     * Callbacks for the two buttons; onLevelUpRequested receives the shown model and is called
     * only by the blue button on the "level" screen.
     */
    public interface CongratulationListener {
        void onContinueButtonClicked();

        void onLevelUpRequested(ProgressModel progressModel);
    }

    /**
     * Each branch first applies the default completed banner with only the blue continue button;
     * "goal" or "level" then overwrite those settings, and any other or null screen keeps the
     * defaults.
     */
    private void configureBanner() {
        // Comparing on the literal lets a null screen fall through to the else branch without an
        // exception.
        if ("survey".equals(getDataModel().getScreen())) {
            this.mBanner.setBackgroundResource(R.drawable.congratulations_banner);
            this.mBannerTextView.setText(R.string.survey_completed_title);
            this.mBlueButton.setText(R.string.common_continue);
            this.mYellowButton.setVisibility(View.GONE);
        } else {
            this.mBanner.setBackgroundResource(R.drawable.congratulations_banner);
            this.mBannerTextView.setText(R.string.challenge_completed_title);
            this.mBlueButton.setText(R.string.common_continue);
            this.mYellowButton.setVisibility(View.GONE);
            if (getDataModel().getScreen() != null) {
                if ("goal".equals(getDataModel().getScreen())) {
                    this.mBanner.setBackgroundResource(R.drawable.congratulations_banner_green);
                    this.mBannerTextView.setText(R.string.challenge_completed_goal_complete_title);
                    this.mBlueButton.setText(R.string.common_continue);
                    this.mYellowButton.setVisibility(View.GONE);
                } else if ("level".equals(getDataModel().getScreen())) {
                    this.mBanner.setBackgroundResource(R.drawable.congratulations_banner_yellow);
                    this.mBannerTextView.setText(R.string.challenge_completed_level_up_title);
                    this.mBlueButton.setText(R.string.challenge_completed_repeat_action);
                    this.mYellowButton.setText(R.string.challenge_completed_level_up_action);
                    this.mYellowButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Completed over required activities, capped at 1, with Math.max(1, ...) avoiding division by
     * zero; e.g. 3 of 4 gives 0.75, 5 of 4 caps at 1.0, and 2 completed with 0 required gives 2/1,
     * capped to 1.0.
     */
    private void updateSinglePathProgress() {
        float max = Math.min(
            1.0f,
            (((float) getDataModel().getActivitiesCompleted()) * 1.0f) / ((float) Math.max(1, getDataModel().getActivitiesRequired()))
        );
        this.mFirstProgressBar.setPrimaryProgress(max);
        // The percentage is truncated by the int cast, not rounded: 2 of 3 gives 0.666... and
        // shows 66.
        this.mFirstProgressText.setText(
            getString(
                R.string.survey_percentage_completed,
                new Object[]{Integer.valueOf((int) (max * 100.0f))}
            )
        );
        this.mSecondProgressBar.setVisibility(View.GONE);
        this.mSecondProgressText.setVisibility(View.GONE);
    }

    /**
     * Stores the model as a Serializable argument under "dataModel", so it travels in the
     * arguments Bundle and ProgressModel must implement Serializable.
     */
    public static CongratulationFragment newInstance(ProgressModel progressModel) {
        CongratulationFragment fragment = new CongratulationFragment();
        Bundle args = new Bundle();
        args.putSerializable("dataModel", progressModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns without animating when getView() is null, as it can be if the posted call runs after
     * the view is gone.
     */
    private void startEntranceAnimation() {
        List<Animator> animators;
        if (getView() != null) {
            // Relies on measured sizes, which is why onResume posts this call rather than running
            // it directly.
            int padding = this.mCashCoin.getMeasuredHeight();
            int translation;
            // The coins spread apart by half the largest of coin height and the two label widths;
            // e.g. height 80 with widths 120 and 100 gives 60, moving cash right 60 px and points
            // left 60 px. Without the points label, 45% of height 80 gives 36.
            if (this.mPointsLabel != null) {
                translation = (int) (((double) Math.max(
                    padding,
                    Math.max(this.mPointsLabel.getMeasuredWidth(), this.mGemTextView.getMeasuredWidth())
                )) * 0.5d);
            } else {
                translation = (int) (((double) padding) * 0.45d);
            }
            // Integer division shifts each coin text down a fifth of the coin height, e.g. 80
            // gives 16.
            this.mCashCoinTextView.setTranslationY((float) (padding / 5));
            this.mPointsCoinTextView.setTranslationY((float) (padding / 5));
            // Start states: the banner is lifted up by its full height, and the content is pushed
            // down by the fragment height minus the image panel's on-screen top; the animators
            // below bring both back to zero.
            this.mBanner.setTranslationY((float) (-this.mBanner.getMeasuredHeight()));
            int[] location = new int[2];
            this.mProgressPanelImageView.getLocationOnScreen(location);
            this.mContentContainer.setTranslationY((float) (getView().getMeasuredHeight() - location[1]));
            // Animators given one value start from the property's current value, which is why the
            // start translations are set just above; the alpha and button-container animators give
            // both ends.
            if (this.mPointsLabel != null) {
                animators = Arrays.asList(
                    new Animator[]{
                        ObjectAnimator.ofFloat(this.mBanner, "translationY", new float[]{0.0f}),
                        ObjectAnimator.ofFloat(this.mBonusTextView, "alpha", new float[]{0.0f, 1.0f}),
                        ObjectAnimator.ofFloat(this.mCashCoin, "alpha", new float[]{0.0f, 1.0f}),
                        ObjectAnimator.ofFloat(this.mPointsCoin, "alpha", new float[]{0.0f, 1.0f}),
                        ObjectAnimator.ofFloat(
                            this.mCashCoin,
                            "translationX",
                            new float[]{(float) translation}
                        ),
                        ObjectAnimator.ofFloat(
                            this.mPointsCoin,
                            "translationX",
                            new float[]{(float) (-translation)}
                        ),
                        ObjectAnimator.ofFloat(this.mContentContainer, "translationY", new float[]{0.0f}),
                        ObjectAnimator.ofFloat(
                            this.mButtonContainer,
                            "translationY",
                            new float[]{(float) this.mButtonContainer.getMeasuredHeight(), 0.0f}
                        ),
                        ObjectAnimator.ofFloat(this.mGemTextView, "alpha", new float[]{0.0f, 1.0f}),
                        ObjectAnimator.ofFloat(this.mPointsLabel, "alpha", new float[]{0.0f, 1.0f}),
                        ObjectAnimator.ofFloat(
                            this.mGemTextView,
                            "translationX",
                            new float[]{(float) translation}
                        ),
                        ObjectAnimator.ofFloat(
                            this.mPointsLabel,
                            "translationX",
                            new float[]{(float) (-translation)}
                        )
                    }
                );
            } else {
                // Same set as above without the two label fades and slides.
                animators = Arrays.asList(
                    new Animator[]{
                        ObjectAnimator.ofFloat(this.mBanner, "translationY", new float[]{0.0f}),
                        ObjectAnimator.ofFloat(this.mBonusTextView, "alpha", new float[]{0.0f, 1.0f}),
                        ObjectAnimator.ofFloat(this.mCashCoin, "alpha", new float[]{0.0f, 1.0f}),
                        ObjectAnimator.ofFloat(this.mPointsCoin, "alpha", new float[]{0.0f, 1.0f}),
                        ObjectAnimator.ofFloat(
                            this.mCashCoin,
                            "translationX",
                            new float[]{(float) translation}
                        ),
                        ObjectAnimator.ofFloat(
                            this.mPointsCoin,
                            "translationX",
                            new float[]{(float) (-translation)}
                        ),
                        ObjectAnimator.ofFloat(this.mContentContainer, "translationY", new float[]{0.0f}),
                        ObjectAnimator.ofFloat(
                            this.mButtonContainer,
                            "translationY",
                            new float[]{(float) this.mButtonContainer.getMeasuredHeight(), 0.0f}
                        )
                    }
                );
            }
            // All animators run in parallel over 500 ms.
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animators);
            animatorSet.setDuration(500).start();
            // Confetti colours come from a resource int array, boxed into a list for
            // ParticleSystem.
            int[] colors = getResources().getIntArray(R.array.confetti_colors);
            List<Integer> colorList = new ArrayList<>();
            for (int c : colors) {
                colorList.add(Integer.valueOf(c));
            }
            ParticleSystem party = this.viewKonfetti.build();
            party.addColors(colorList);
            // Particles fly in any direction from 0 to 359 degrees, at speeds from 2 to 8.
            party.setDirection(0.0d, 359.0d);
            party.setSpeed(2.0f, 8.0f);
            party.setFadeOutEnabled(true);
            // Each particle lives 2000 ms and fades out.
            party.setTimeToLive(2000);
            party.addShapes(new Shape[]{Shape.RECT, Shape.CIRCLE});
            party.addSizes(new Size(12, 5.0f));
            // The emitter line runs from 50 px left of the view to 50 px past its right edge, 50
            // px above the top, so particles enter from above.
            party.setPosition(-50.0f, ((float) this.viewKonfetti.getWidth()) + 50.0f, -50.0f, -50.0f);
            // Emits 100 particles per second for 3000 ms.
            party.streamFor(100, 3000);
        }
    }

    private void showAwards(AwardModel awardModel) {
        int bonusCash = awardModel.getTotalBonusCashAwarded();
        int bonusPoints = awardModel.getTotalBonusPointsAwarded();
        // The bonus text is hidden as INVISIBLE, which keeps its space, only when neither bonus is
        // positive. Otherwise it lists points, then cash, one per line: points 5 and cash 10 give
        // "+5\n+10", and cash alone gives "+10".
        if (bonusCash <= 0 && bonusPoints <= 0) {
            this.mBonusTextView.setVisibility(View.INVISIBLE);
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            if (bonusPoints > 0) {
                stringBuilder.append(String.format("+%d", new Object[]{Integer.valueOf(bonusPoints)}));
            }
            // The newline is added only when a points line exists and a cash line will follow.
            if (stringBuilder.length() > 0 && bonusCash > 0) {
                stringBuilder.append("\n");
            }
            if (bonusCash > 0) {
                stringBuilder.append(String.format("+%d", new Object[]{Integer.valueOf(bonusCash)}));
            }
            this.mBonusTextView.setText(stringBuilder.toString());
        }
        // Totals always get a leading "+", so zero shows as "+0".
        this.mPointsCoinTextView.setText("+" + awardModel.getTotalPointsAwarded());
        this.mCashCoinTextView.setText("+" + awardModel.getTotalCashAwarded());
        this.mPointsCoinTextView.setContentDescription(
            "+" + getString(R.string.accessibility_num_stars, new Object[]{Integer.valueOf(awardModel.getTotalPointsAwarded())})
        );
        this.mCashCoinTextView.setContentDescription(
            "+" + getString(R.string.accessibility_num_points, new Object[]{Integer.valueOf(awardModel.getTotalCashAwarded())})
        );
        // The labels show the user's current balances from UserStore, without animation, rather
        // than values from the model.
        UserProfile userProfile = UserStore.getInstance().getCurrentUserProfile();
        if (this.mPointsLabel != null) {
            this.mPointsLabel.setPointsNotAnimated(userProfile.getProfilePoints());
        }
        if (this.mGemTextView != null) {
            this.mGemTextView.setPointsNotAnimated(userProfile.getProfileGems());
        }
        // The grade is written only when the model has health data: -1 means no score and shows
        // "?", and any other score shows one decimal in the default locale, e.g. 3.46 shows 3.5.
        if (!(getDataModel() == null || getDataModel().getHealth() == null)) {
            if (getDataModel().getHealth().getOverallScore() != -1.0f) {
                this.mHraGradeTextView.setText(String.format("%.1f", new Object[]{Float.valueOf(getDataModel().getHealth().getOverallScore())}));
            } else {
                this.mHraGradeTextView.setText("?");
            }
        }
    }

    /**
     * The first bar tracks levels; the second tracks activities within the current level. Both use
     * Math.max(1, ...) against a zero denominator. E.g. levels 2 of 5 give 0.4, and activities 3
     * of 4 give 0.75, with the second text receiving 3, 4 and the level.
     */
    private void updateDoublePathProgress() {
        int levelsCompleted = getDataModel().getLevelsCompleted();
        int levelsRequired = getDataModel().getLevelsRequired();
        this.mFirstProgressBar.setPrimaryProgress((((float) levelsCompleted) * 1.0f) / ((float) Math.max(1, levelsRequired)));
        this.mFirstProgressText.setText(
            getString(
                R.string.goals_pathway_level_progress_text,
                new Object[]{Integer.valueOf(levelsCompleted), Integer.valueOf(levelsRequired)}
            )
        );
        int activitiesCompleted = getDataModel().getActivitiesCompleted();
        int activitiesRequired = getDataModel().getActivitiesRequired();
        int level = getDataModel().getLevel();
        float secondProgress = Math.min(
            1.0f,
            (((float) activitiesCompleted) * 1.0f) / ((float) Math.max(1, activitiesRequired))
        );
        this.mSecondProgressBar.setPrimaryProgress(secondProgress);
        this.mSecondProgressText.setText(
            getString(
                R.string.goals_pathway_progress_title,
                new Object[]{
                    Integer.valueOf(activitiesCompleted),
                    Integer.valueOf(activitiesRequired),
                    Integer.valueOf(level)
                }
            )
        );
    }

    /**
     * Used for any type other than "single" or "double", including null: both bars and the first
     * text are hidden, and the second text shows only the completed activity count.
     */
    private void updateActivityProgress() {
        this.mSecondProgressText.setText(
            getString(
                R.string.challenge_completed_num_activites_completed,
                new Object[]{Integer.valueOf(getDataModel().getActivitiesCompleted())}
            )
        );
        // The cast requires the text's parent to be a LinearLayout; the changed params are set
        // back on the view so the new margins take effect.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.mSecondProgressText.getLayoutParams();
        params.topMargin = (int) getResources().getDimension(R.dimen.common_margin_xxlarge);
        params.bottomMargin = (int) getResources().getDimension(R.dimen.common_margin_xxlarge);
        this.mSecondProgressText.setLayoutParams(params);
        this.mSecondProgressBar.setVisibility(View.GONE);
        this.mFirstProgressText.setVisibility(View.GONE);
        this.mFirstProgressBar.setVisibility(View.GONE);
    }

    public void setListener(CongratulationListener listener) {
        this.listener = listener;
    }

    /**
     * The health-grade layout is chosen only when a model with health data exists; getScreen and
     * showAwards also key off getHealth().
     */
    @Override
    protected com.github.programmerr47.navigation.c createConfig() {
        if (getDataModel() == null || getDataModel().getHealth() == null) {
            return com.github.programmerr47.navigation.b.o.a(R.layout.fragment_congratulations);
        }
        return com.github.programmerr47.navigation.b.o.a(R.layout.fragment_congratulations_health_grade);
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.DYNAMIC;
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        // The HRA screen is reported whenever the model has health data; otherwise the generic
        // screen is reported.
        return getDataModel().getHealth() != null ? Analytics.SCREEN.CONGRATULATIONS_HRA : Analytics.SCREEN.CONGRATULATIONS_GENERIC;
    }

    /**
     * Without a listener, the host activity is finished. On the "level" screen the current model
     * is passed to onLevelUpRequested; any other screen continues.
     */
    @OnClick
    public void onBlueButtonClicked() {
        if (this.listener == null) {
            getActivity().finish();
        } else if ("level".equals(getDataModel().getScreen())) {
            this.listener.onLevelUpRequested(getDataModel());
        } else {
            this.listener.onContinueButtonClicked();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting defers the animation until the view has been laid out so sizes and screen
        // location are measured; it runs again on every resume.
        getView().post(
            () -> startEntranceAnimation()
        );
    }

    /**
     * The yellow button is visible only on the "level" screen, and its click continues rather than
     * levelling up.
     */
    @OnClick
    public void onYellowButtonClicked() {
        if (this.listener == null) {
            getActivity().finish();
        } else {
            this.listener.onContinueButtonClicked();
        }
    }

    @Override
    public void bindData() {
        // With no image, the panel becomes INVISIBLE, not GONE, so it keeps its space and its
        // on-screen top still sets the content slide-in distance.
        if (getDataModel().getImage() != null) {
            MODraweeView.ImageLoadOptions options = new MODraweeView.ImageLoadOptions();
            options.setUseLayoutParams(true);
            this.mProgressPanelImageView.setImageWithOptions(
                getDataModel().getImage(),
                options
            );
        } else {
            this.mProgressPanelImageView.setVisibility(View.INVISIBLE);
        }
        // The banner and awards are filled first, then the label, then the progress layout chosen
        // by type.
        configureBanner();
        showAwards(getDataModel().getAward());
        this.mProgressNameTextView.setText(getDataModel().getLabel());
        String type = getDataModel().getType();
        if ("single".equals(type)) {
            updateSinglePathProgress();
        } else if ("double".equals(type)) {
            updateDoublePathProgress();
        } else {
            updateActivityProgress();
        }
    }

    /**
     * Nothing is loaded here; bindData reads everything from the model the fragment already holds.
     */
    @Override
    public void loadData() {
    }
}
