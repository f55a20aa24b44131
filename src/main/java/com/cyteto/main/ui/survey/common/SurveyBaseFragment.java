/*
 * Provides the shared shell for one survey page; subclasses supply the answer widgets through
 * createContentView, bindPageContent and getSelectedAnswer. onCreate loads the page and the
 * expectingMoreData flag from saved state or arguments. onCreateView inserts the subclass view
 * into the common layout, onViewCreated applies device-dependent margins, and onActivityCreated
 * runs refreshPage. refreshPage binds the banner, header and footer fields, title, description and
 * button labels, then hands the page to the subclass. The continue button sends the page and the
 * selected answer to the host's saveAnswer. showAnswer swaps the question for the answer panel.
 * The host must call setListener, because the listener is not saved across recreation.
 */
package com.cyteto.main.ui.survey.common;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.programmerr47.navigation.b;
import com.github.programmerr47.navigation.c;
import com.google.android.material.card.MaterialCardView;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.applinks.misc.NextAppLink;
import com.cyteto.main.applinks.misc.PreviousAppLink;
import com.cyteto.main.common.fragments.BaseFragment;
import com.cyteto.main.common.util.DeviceClass;
import com.cyteto.main.common.util.DeviceClassifier;
import com.cyteto.main.common.view.FieldView;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.common.view.UrlListener;
import com.cyteto.main.common.view.WebModelView;
import com.cyteto.main.model.generic.FieldModel;
import com.cyteto.main.model.generic.UserAdModel;
import com.cyteto.main.model.microactivity.challengedata.ChallengeOption;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyPageModel;
import com.cyteto.main.model.survey.SurveyPageObjectModel;
import com.cyteto.main.model.survey.SurveyPageType;
import com.cyteto.main.ui.survey.fragment.SurveyDialogMessageFragment;
import com.cyteto.main.ui.survey.fragment.SurveyLinkOutFragment;

import java.util.HashSet;
import java.util.List;

/**
 * Base fragment for a single survey page; subclasses supply the page content.
 */
public abstract class SurveyBaseFragment extends BaseFragment implements UrlListener {
    /**
     * ButterKnife assigns these views after the layout is inflated, which is why none of them are
     * private; they are null before binding.
     */
    @BindView(R.id.survey_banner_imageview)
    public MODraweeView bannerImageView;
    @BindView(R.id.id_cell_header_fields_layout)
    public LinearLayout headerFieldsLayout;
    @BindView(R.id.did_you_know_content)
    FieldView didYouKnowContent;
    @BindView(R.id.did_you_know_card_layout)
    public MaterialCardView didYouKnowLayout;
    @BindView(R.id.survey_answer_layout)
    public View surveyAnswerLayout;
    @BindView(R.id.answer_content_layout)
    LinearLayout answerContentLayout;
    @BindView(R.id.id_common_title_text_view)
    protected TextView titleView;
    @BindView(R.id.did_you_know_linear_layout)
    View didYouKnowContentLayout;
    @BindView(R.id.id_cell_title_layout)
    protected LinearLayout titleLayout;
    @BindView(R.id.caption_textview)
    public TextView captionTextView;
    @BindView(R.id.resources_textview)
    public TextView resourcesTextView;
    @BindView(R.id.common_web_model_view)
    public WebModelView bodyWebModelView;
    @BindView(R.id.id_cell_footer_fields_layout)
    public LinearLayout footerFieldsLayout;
    @BindView(R.id.common_medium_button)
    Button mContinueButton;
    @BindView(R.id.common_medium_button_area)
    View mContinueButtonContainer;
    @BindView(R.id.fragment_survey_base_page_content_scrollview_inset)
    View insetView;
    @BindView(R.id.fragment_survey_base_content)
    View baseContentContainer;
    @BindView(R.id.back_to_home_button)
    public TextView backToHomeButton;
    @BindView(R.id.survey_parent_layout)
    public LinearLayout parentLayout;
    /**
     * The page being displayed. It comes from saved state or arguments in onCreate, can be
     * replaced by setPage, and is saved under keyQuestion.
     */
    private SurveyPageModel currentPage;
    /**
     * Passed as the second argument of bindPageContent. setPage always resets it to false.
     */
    private boolean expectingMoreData;
    /**
     * Read only from the keySingleMode argument. Its only effect here is to give the continue
     * button the save label when no page label applies.
     */
    private boolean singleMode;
    @BindView(R.id.id_common_description_text_view)
    protected TextView messageView;

    private View contentView;

    protected SurveyHostCallbacks listener;
    /**
     * Time of the last accepted continue tap, used by the 2000 ms throttle in isClickAllowed.
     * showAnswer resets it to 0 so the next tap is accepted at once.
     */
    private long lastClickTime = 0;
    /**
     * Computed once in onCreate from dp and applied as margins or padding in onViewCreated.
     */
    private int horizontalMarginPx = 0;
    /**
     * onCreate only ever adds TEXT_SCREEN, so only that page type can qualify as a start-new-quiz
     * page.
     */
    private HashSet<SurveyPageType> supportedPageTypes = new HashSet<>();

    /**
     * Returns early when the view is gone or the fragment is being removed, since every step below
     * touches bound views. Clearing hasShownAnswer and restoring the content and answer
     * visibilities returns a page that showed its answer to the question state before it is
     * rebound.
     */
    private void refreshPage() {
        SurveyPageModel question = currentPage;

        if (getView() == null || isRemoving()) {
            return;
        }

        updateContinueButton();

        currentPage.setHasShownAnswer(false);

        baseContentContainer.setVisibility(View.VISIBLE);
        surveyAnswerLayout.setVisibility(View.GONE);

        bindPage(question);
        bindPageContent(currentPage, expectingMoreData);

        // The back-to-home button is only made visible here. Its text is set in
        // updateContinueButton.
        if (isStartNewQuizPage()) {
            backToHomeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the parts every page shares, leaving the answer widgets to the subclass through
     * bindPageContent.
     */
    private void bindPage(SurveyPageModel question) {
        question.getWebModel();

        if (question.getBannerAsset() != null) {
            bannerImageView.setVisibility(View.VISIBLE);
            bannerImageView.setImage(question.getBannerAsset());
        } else {
            bannerImageView.setVisibility(View.GONE);
        }

        // Both field layouts are emptied first, so binding the same page again does not duplicate
        // its fields.
        headerFieldsLayout.removeAllViews();
        footerFieldsLayout.removeAllViews();

        if (question.getHeaderWebModel() != null) {
            getContext();
        }

        // Header fields take the place of the title and the description, so both are hidden when
        // fields are present.
        if (question.getHeaderFields() != null && getContext() != null) {
            for (FieldModel headerField : question.getHeaderFields()) {
                FieldView view = new FieldView(getContext());
                view.setField(headerField);

                headerFieldsLayout.addView(view);
            }
            headerFieldsLayout.setVisibility(View.VISIBLE);
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }

            if (messageView != null) {
                messageView.setVisibility(View.GONE);
            }
        } else {
            // Without header fields, the plain title is shown whenever the page has a non-empty
            // question title.
            if (titleView == null || question.getQuestionTitle() == null || TextUtils.isEmpty(question.getQuestionTitle())) {
                titleView.setVisibility(View.GONE);
            } else {
                headerFieldsLayout.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(question.getQuestionTitle());

                if (isStartNewQuizPage()) {
                    captionTextView.setVisibility(View.VISIBLE);

                    // On a start page the count comes from the host; for example, 5 pages show
                    // "5", and a count of 0 hides the text.
                    if (listener.getPageCount() > 0) {
                        resourcesTextView.setVisibility(View.VISIBLE);

                        resourcesTextView.setText(String.valueOf(listener.getPageCount()));
                    } else {
                        resourcesTextView.setVisibility(View.GONE);
                    }
                }
            }

            if (messageView != null) {
                if (question != null && question.getQuestionDescription() != null && TextUtils.isEmpty(question.getQuestionDescription())) {
                    messageView.setVisibility(View.GONE);
                } else {
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(question.getQuestionDescription());
                    float oldMargin = messageView.getLineHeight();
                    float density = getResources().getDisplayMetrics().density;
                    int dpi = getResources().getDisplayMetrics().densityDpi;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        float marginAbove = messageView.getFirstBaselineToTopHeight();
                        float marginBelow = messageView.getLastBaselineToBottomHeight();
                        Log.d("tag", "hello");
                    }
                }
            }
        }

        if (question.getFooterWebModel() != null) {
            getContext();
        }

        // Footer fields are added here, but this method does not change the footer layout's
        // visibility; showAnswer is what hides it.
        if (question.getFooterFields() != null && getContext() != null) {
            for (FieldModel field : question.getFooterFields()) {
                FieldView view = new FieldView(getContext());
                view.setField(field);

                footerFieldsLayout.addView(view);
            }
        }

        updateContinueButton();

        // The page's own flag decides visibility after the label is set, so a hidden button still
        // carries the correct text.
        if (question.shouldHideContinue()) {
            getContinueButton().setVisibility(View.GONE);
        } else {
            getContinueButton().setVisibility(View.VISIBLE);
        }

    }

    /**
     * Picks the first label that applies: start-new-quiz, then a label on SurveyPageObjectModel
     * data, then the page's label, then save in single mode, then continue for link-out pages.
     * Last comes "done" when the host disables back but has a next page. The continue label set at
     * the start stays when nothing matches.
     */
    private void updateContinueButton() {
        getContinueButton().setText(R.string.common_continue);

        if (isStartNewQuizPage()) {
            getContinueButton().setText(R.string.start_new_quiz_label);
        } else if (currentPage.getData() != null && currentPage.getData().getClass().equals(
                SurveyPageObjectModel.class) && !TextUtils.isEmpty(currentPage.getData().getButtonLabel())) {
            getContinueButton().setText(currentPage.getData().getButtonLabel());
        } else if (!TextUtils.isEmpty(currentPage.getButtonLabel())) {
            getContinueButton().setText(currentPage.getButtonLabel());
        } else if (singleMode) {
            getContinueButton().setText(R.string.common_save);
        } else if (getCurrentPage() != null && (getCurrentPage().getSurveyPageType() == SurveyPageType.LINK_OUT ||
                getCurrentPage().getSurveyPageType() == SurveyPageType.LINK_OUT2)) {
            getContinueButton().setText(R.string.common_continue);
        } else if (listener != null) {
            if (!listener.isBackEnabled() && listener.hasNextPage()) {
                getContinueButton().setText(R.string.done_label);
            } else {
                getContinueButton().setText(R.string.common_continue);
            }
        }

        // The secondary label follows the same test as onSecondaryButtonClicked: "maybe later"
        // when back is enabled, which moves to the next page, and "back to home" otherwise, which
        // finishes the activity.
        if (backToHomeButton != null) {
            if (listener != null && listener.isBackEnabled()) {
                backToHomeButton.setText(R.string.common_maybe_later);
            } else {
                backToHomeButton.setText(R.string.back_to_home);
            }
        }
    }

    /**
     * Builds one correct-answer row for showAnswer. An option with a field becomes a check icon
     * beside a FieldView; otherwise the option's label is shown with the check icon as a leading
     * drawable and small vertical padding.
     */
    private View createOptionView(ChallengeOption option) {
        if (option.getField() != null) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.ic_check_circle_green_24dp);

            FieldView fieldView = new FieldView(getContext());
            fieldView.setField(option.getField());

            layout.addView(imageView);
            layout.addView(fieldView);

            return layout;
        } else {
            TextView textView = new TextView(getContext());
            textView.setText(option.getLabel());
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_circle_green_24dp, 0, 0, 0);
            textView.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.common_margin_medium));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(0, (int) getResources().getDimension(R.dimen.common_margin_small), 0, (int) getResources().getDimension(R.dimen.common_margin_small));

            return textView;
        }
    }

    /**
     * Accepts a tap only when more than 2000 ms have passed since the last accepted one. For
     * example, a tap at 10000 ms is accepted and stored, one at 11500 ms is rejected and leaves
     * the stored time alone, and one at 12001 ms is accepted. Because of this, repeated taps
     * cannot submit the same answer twice in quick succession.
     */
    private boolean isClickAllowed() {
        if (SystemClock.elapsedRealtime() - lastClickTime > 2000) {
            lastClickTime = SystemClock.elapsedRealtime();
            return true;
        } else {
            return false;
        }
    }

    /**
     * All four conditions must hold: a host is attached, the page type is in supportedPageTypes,
     * the host allows skipping, and the host is on page 0. It dereferences the current page, so
     * currentPage must be set.
     */
    private boolean isStartNewQuizPage() {
        return listener != null
                && supportedPageTypes.contains(getCurrentPage().getSurveyPageType())
                && listener.isSkippable()
                && listener.getCurrentPageIndex() == 0;
    }

    /**
     * Unlike refreshPage, this neither checks for a view nor resets the answer state, so it must
     * only be called once the views are bound.
     */
    public void setPage(SurveyPageModel model) {
        expectingMoreData = false;

        currentPage = model;

        bindPage(model);
        bindPageContent(model, expectingMoreData);
    }

    @Override
    protected c createConfig() {
        b builder = b.o.a(R.layout.survey_page_common);
        builder.q();
        return builder;
    }

    protected void setListenerProgress(boolean progressVisible, String progressDialogMessage) {
        if (listener != null) {
            listener.showMessage(progressVisible, progressDialogMessage);
        }
    }

    /**
     * Empty messages are dropped, so the host never gets an empty error snackbar.
     */
    protected void showListenerMessage(String message) {
        if (!TextUtils.isEmpty(message) && listener != null) {
            listener.showError(message);
        }
    }

    public void setListener(SurveyHostCallbacks listener) {
        this.listener = listener;
    }

    /**
     * Receives the current page and the expectingMoreData flag after the shared parts are bound.
     */
    protected abstract void bindPageContent(SurveyPageModel question, boolean isUserBackTrackEnabled);

    /**
     * Whatever this returns, including null, is passed straight to the host's saveAnswer when
     * continue is tapped.
     */
    public abstract SurveyAnswer getSelectedAnswer();

    public boolean allowsEmptyAnswer() {
        return false;
    }

    public void onPageShown() {

    }

    /**
     * Marks the page as answered and shows the did-you-know card when the page has an answer
     * field.
     */
    public void showAnswer(SurveyAnswer answer) {
        SurveyPageModel question = getCurrentPage();

        question.setHasShownAnswer(true);
        lastClickTime = 0;

        if (question.getAnswerField() != null) {
            didYouKnowLayout.setVisibility(View.VISIBLE);
            didYouKnowContent.setField(question.getAnswerField());
        } else {
            didYouKnowLayout.setVisibility(View.GONE);
        }

        if (answer != null) {
            int weightedTotal = question.getWeightedTotal();
            int answerWeight = answer.getWeight();
            // A quiz answer is correct only when its weight equals the page's weighted total. For
            // example, a weight of 3 out of 3 is correct, while 2 out of 3 is incorrect. Pages
            // without correct answers only thank the user.
            if (question.isHavingCorrectAnswers()) {
                titleView.setVisibility(View.VISIBLE);

                if (answerWeight == weightedTotal) {

                    titleView.setText(R.string.answer_correct_title);
                } else {
                    titleView.setText(R.string.answer_incorrect_title);
                }
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(R.string.answer_thanks_for_sharing);
            }
        }

        bannerImageView.setVisibility(View.GONE);
        headerFieldsLayout.setVisibility(View.GONE);
        footerFieldsLayout.setVisibility(View.GONE);

        // The list is cleared first and then filled with only the options marked correct, so
        // incorrect choices are never shown.
        if (question.getChallenge() != null && question.getChallenge().getChallengeAnswers() != null) {
            answerContentLayout.removeAllViews();

            List<ChallengeOption> options = question.getChallenge().getChallengeAnswers();

            for (ChallengeOption option : options) {
                if (option.isCorrect()) {
                    View optionView = createOptionView(option);

                    answerContentLayout.addView(optionView);
                }
            }
        }

        surveyAnswerLayout.setVisibility(View.VISIBLE);

        // Passing false makes both the continue-button container and the inset visible.
        setFooterVisible(false);

        // With an answer, the question content is replaced by the answer panel on a teal
        // background. Without one, the question stays visible and the panel background is white.
        if (answer != null) {
            baseContentContainer.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
            didYouKnowContentLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_teal_40));
        } else {
            baseContentContainer.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);

            didYouKnowContentLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_white));
        }

        // Scrolls to the top so the answer panel is in view.
        if (getScrollView() != null) {
            getScrollView().smoothScrollTo(0, 0);
        }
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.SURVEY;
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.IGNORE;
    }

    /**
     * Taps rejected by the throttle are ignored entirely, and nothing is sent while no host is
     * attached.
     */
    @OnClick(R.id.common_medium_button)
    public void commitAnswer() {
        hideKeyboard();

        if (isClickAllowed()) {
            if (listener != null) {
                listener.saveAnswer(currentPage, getSelectedAnswer());
            }
        }
    }

    /**
     * Returns null before the view exists or after it is destroyed, so callers check the result
     * first.
     */
    public NestedScrollView getScrollView() {
        if (getView() != null) {
            return getView().findViewById(R.id.fragment_survey_base_page_scrollview);
        }

        return null;
    }

    public View getContentView() {
        return contentView;
    }

    public Button getContinueButton() {
        return mContinueButton;
    }

    /**
     * refreshPage runs here because by now the views are bound and the host has usually attached
     * the listener.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        refreshPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority, so a page switched in by setPage survives recreation.
        // singleMode is always read from the arguments, which must not be null.
        if (savedInstanceState != null) {
            currentPage = (SurveyPageModel) savedInstanceState.getSerializable("keyQuestion");
            expectingMoreData = savedInstanceState.getBoolean("keyExpectingMoreData", false);
        } else {
            currentPage = (SurveyPageModel) getArguments().getSerializable("keyQuestion");
            expectingMoreData = getArguments().getBoolean("keyExpectingMoreData", false);
        }

        singleMode = getArguments().getBoolean("keySingleMode", false);

        boolean showCountText = getArguments().getBoolean("keyShouldShowCountText", true);

        // The side margin is 20 dp, or 24 dp on devices classed High. At a density of 2.0 that
        // gives 40 px or 48 px.
        int horizontalPadding = 20;

        if (DeviceClassifier.classifyDevice(getResources()) == DeviceClass.High) {
            horizontalPadding = 24;
        }

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        horizontalMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, metrics);

        supportedPageTypes.add(SurveyPageType.TEXT_SCREEN);
    }

    /**
     * The method is final so every page keeps the common frame. Subclasses add their widgets only
     * through createContentView, whose result goes into the fragment_survey_base_content frame; a
     * null result adds nothing.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = super.onCreateView(inflater, container, savedInstanceState);

        View contentView = fragmentView.findViewById(R.id.fragment_survey_base_content);

        this.contentView = createContentView(inflater, (ViewGroup) contentView, savedInstanceState);

        if (this.contentView != null) {
            final FrameLayout container1 = fragmentView.findViewById(R.id.fragment_survey_base_content);
            container1.addView(this.contentView);
        }

        return fragmentView;
    }

    /**
     * The returned view is added to the container by the base class, so it must not already have a
     * parent.
     */
    public abstract View createContentView(LayoutInflater inflater, ViewGroup containerView, Bundle savedInstanceState);

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // singleMode is not saved here because onCreate always reads it from the arguments.
        outState.putSerializable("keyQuestion", currentPage);
        outState.putBoolean("keyExpectingMoreData", expectingMoreData);
    }

    @OnClick(R.id.back_to_home_button)
    public void onSecondaryButtonClicked() {
        if (listener != null && listener.isBackEnabled()) {
            listener.goToNextPage();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * The description uses 16 sp text with 3 dp extra line spacing. High devices get 18 sp and 7
     * dp, except the dialog message fragment, which keeps the smaller values.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView descriptionTextView = view.findViewById(R.id.id_common_description_text_view);

        if (descriptionTextView != null) {
            float lineSpacing = 3.0F;
            float textSize = 16F;
            if (DeviceClassifier.classifyDevice(getResources()) == DeviceClass.High &&
                    !(this instanceof SurveyDialogMessageFragment)) {
                textSize = 18F;
                lineSpacing = 7.0F;
            }
            descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            descriptionTextView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, lineSpacing, getResources().getDisplayMetrics()), 1);
        }
        // Side margins are applied only where the view's layout params are LinearLayout params.
        // The continue-button area gets padding instead.
        if (headerFieldsLayout != null && headerFieldsLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ViewGroup.MarginLayoutParams layoutParam = ((LinearLayout.LayoutParams) headerFieldsLayout.getLayoutParams());

            layoutParam.setMarginStart(horizontalMarginPx);
            layoutParam.setMarginEnd(horizontalMarginPx);

            headerFieldsLayout.setLayoutParams(layoutParam);
        }

        if (footerFieldsLayout != null && footerFieldsLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ViewGroup.MarginLayoutParams layoutParam = ((LinearLayout.LayoutParams) footerFieldsLayout.getLayoutParams());

            layoutParam.setMarginStart(horizontalMarginPx);
            layoutParam.setMarginEnd(horizontalMarginPx);

            footerFieldsLayout.setLayoutParams(layoutParam);
        }

        if (titleView != null && titleView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ViewGroup.MarginLayoutParams layoutParam = ((LinearLayout.LayoutParams) titleView.getLayoutParams());

            layoutParam.setMarginStart(horizontalMarginPx);
            layoutParam.setMarginEnd(horizontalMarginPx);

            titleView.setLayoutParams(layoutParam);
        }

        if (surveyAnswerLayout != null && surveyAnswerLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ViewGroup.MarginLayoutParams layoutParam = ((LinearLayout.LayoutParams) surveyAnswerLayout.getLayoutParams());

            layoutParam.setMarginStart(horizontalMarginPx);
            layoutParam.setMarginEnd(horizontalMarginPx);

            surveyAnswerLayout.setLayoutParams(layoutParam);
        }

        if (mContinueButtonContainer != null) {
            mContinueButtonContainer.setPadding(horizontalMarginPx, mContinueButtonContainer.getPaddingTop(), horizontalMarginPx, mContinueButtonContainer.getPaddingBottom());
        }

        // This is the subclass view from onCreateView; link-out pages keep their full width.
        if (contentView != null && contentView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            if (!(this instanceof SurveyLinkOutFragment)) {
                ViewGroup.MarginLayoutParams layoutParam = ((ViewGroup.MarginLayoutParams) contentView.getLayoutParams());

                layoutParam.setMarginStart(horizontalMarginPx);
                layoutParam.setMarginEnd(horizontalMarginPx);

                contentView.setLayoutParams(layoutParam);
            }
        }
    }

    public View getContinueButtonContainer() {
        return mContinueButtonContainer;
    }

    public View getInsetView() {
        return insetView;
    }

    protected SurveyPageModel getCurrentPage() {
        return currentPage;
    }

    /** The page shown, under the name SurveyLinkOutFragment reads it by. */
    protected SurveyPageModel getQuestion() {
        return currentPage;
    }

    /** The host callbacks, under the name SurveyLinkOutFragment reads them by. */
    protected SurveyHostCallbacks getMCallback() {
        return listener;
    }

    /**
     * Returns null when no host is attached; SurveyEditActivity also returns null.
     */
    protected UserAdModel getUserAd() {
        if (listener != null) {
            return listener.getUserAd();
        }

        return null;
    }

    /**
     * Both views follow the flag together: true hides the continue-button container and the inset,
     * and false shows both. The fragment's view must exist.
     */
    public void setFooterVisible(boolean isVisible) {

        mContinueButtonContainer.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        getView().findViewById(R.id.fragment_survey_base_page_content_scrollview_inset).setVisibility(
                !isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * A next link submits the answer through the same throttle as the button, and a previous link
     * acts as the back key. Any other link finishes the activity with RESULT_OK, but only when the
     * host reports a valid answer.
     */
    @Override
    public void onUrlLoading(AppLink appLink) {
        if (appLink instanceof NextAppLink) {
            commitAnswer();
        } else if (appLink instanceof PreviousAppLink) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if (listener != null) {
            if (getActivity() != null && listener.isAnswerValid()) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }

    /**
     * Unlike most listener calls here, this one does not check for a missing host.
     */
    public void notifyPageFinished() {
        listener.hideKeyboard();
    }
}
