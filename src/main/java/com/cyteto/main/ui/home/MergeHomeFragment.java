/*
 * Drives the home screen from the server's home response. onResume asks ApiClient for home data,
 * and the reply arrives as a HomeResponse event. onHomeResponse then rebinds the profile toolbar,
 * the step card, the streak row and the section fragments, and may show one popup, load
 * floating-button categories and start the tour. steps and homeResponse keep the last successful
 * data for the share button, the overachieved popup and the gems link. The fragment is also the
 * listener of its adapters, popup, floating button and tour, so clicks come back to the handlers
 * below.
 */
package com.cyteto.main.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.applinks.AppLinkFactory;
import com.cyteto.main.applinks.activities.MicroActivityAppLink;
import com.cyteto.main.applinks.misc.AdAppLink;
import com.cyteto.main.applinks.misc.ExternalUrlAppLink;
import com.cyteto.main.applinks.misc.SurveyIdAppLink;
import com.cyteto.main.applinks.user.MyProfileAppLink;
import com.cyteto.main.common.app.NavigationActivity;
import com.cyteto.main.common.fragments.BaseDialogFragment;
import com.cyteto.main.common.fragments.DialogCallback;
import com.cyteto.main.common.fragments.BaseFragment;
import com.cyteto.main.common.view.AnimatedNumberTextView;
import com.cyteto.main.common.view.AnimatedProgressView;
import com.cyteto.main.common.view.ExpandableFabContainer;
import com.cyteto.main.common.view.GemTextView;
import com.cyteto.main.common.view.LockableNestedScrollView;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.common.view.StarTextView;
import com.cyteto.main.model.event.StepSyncStatusChangedEvent;
import com.cyteto.main.model.generic.AdCard;
import com.cyteto.main.model.generic.HomeContentModel;
import com.cyteto.main.model.generic.HomeItemModel;
import com.cyteto.main.model.home.StepHistory;
import com.cyteto.main.model.microactivity.CategoryData;
import com.cyteto.main.model.microactivity.MicroActivityModel;
import com.cyteto.main.model.routine.RoutineCard;
import com.cyteto.main.model.survey.SurveyModel;
import com.cyteto.main.model.timeline.PopupCard;
import com.cyteto.main.model.timeline.PromotionCard;
import com.cyteto.main.model.user.UserProfile;
import com.cyteto.main.network.response.home.HomeResponse;
import com.cyteto.main.placeholder.HomeRequest;
import com.cyteto.main.store.UserStore;
import com.cyteto.main.ui.MainActivity;
import com.cyteto.main.ui.activities.MicroActivityStateBuilder;
import com.cyteto.main.ui.goalmanager.goalsetting.ActivityPackFragment;
import com.cyteto.main.ui.home.adapters.CarouselPromosAdapter;
import com.cyteto.main.ui.home.adapters.OptimityPublicItemAdapter;
import com.cyteto.main.ui.home.items.StreakUIModel;
import com.cyteto.main.ui.home.items.StreakView;
import com.cyteto.main.ui.home.quests.DailyQuestFragment;
import com.cyteto.main.ui.home.tour.BalloonTooltip;
import com.cyteto.main.ui.home.tour.HomeTour;
import com.cyteto.main.ui.home.tour.TourElement;
import com.cyteto.main.ui.home.tour.TourView;
import com.cyteto.main.ui.popups.StepsOverachievedPopupFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The home dashboard: toolbar with points, gems and profile, the step goal card, and the sections
 * the server sends in HomeResponse.content, in their order. Runs the home tour the first time.
 */
public class MergeHomeFragment extends BaseFragment implements TourView,
    TourElement.TourElementListener, CarouselPromosAdapter.PromoClickListener,
    OptimityPublicItemAdapter.OnItemClickListener, DialogCallback, ExpandableFabContainer.Callback {

  /**
   * Ordered Monday to Sunday because bindStreak indexes it by the date's day-of-week ordinal.
   */
  private static final int[] DAY_TITLES = {R.string.streak_monday, R.string.streak_tuesday,
      R.string.streak_wednesday, R.string.streak_thursday, R.string.streak_friday,
      R.string.streak_saturday, R.string.streak_sunday};

  /**
   * View references used by the bind methods. They are only valid while the view exists, which is
   * why the asynchronous callbacks check getView first.
   */
  LottieAnimationView gemAnimationView;
  LockableNestedScrollView parentScrollView;
  StarTextView pointsLabel;
  GemTextView gemTextView;
  MODraweeView profileView;
  MODraweeView premiumIndicator;
  MODraweeView dashIcon;
  TextView goalCountLabel;
  ImageButton stepUpDownImage;
  TextView gemsCountLabel;
  TextView streaksBonusLabel;
  AnimatedNumberTextView stepsCountLabel;
  ImageButton shareButton;
  TextView earnedLabel;
  TextView surveysTopSeparator;
  LinearLayout surveysTitleBar;
  ProgressBar stepSyncProgressBar;
  AnimatedProgressView progressView;
  ConstraintLayout stepsDataLayout;
  ConstraintLayout stepsTrackingLayout;
  ConstraintLayout stepsParentLayout;
  Button stepTrackingButton;
  LinearLayout streakLayout;
  FrameLayout homeScreenTourLayout;
  LottieAnimationView highlightLottieView;
  LottieAnimationView multiplierLottieView;
  ExpandableFabContainer mFabContainer;
  TextView surveysTitle;
  TextView surveysMultiplier;

  /**
   * The last response without an error. An error response leaves it unchanged, so the gems link
   * keeps working.
   */
  private HomeResponse homeResponse;

  /**
   * The first steps item of the latest steps section. It stays set from an earlier response if a
   * later one has no steps item. The share button and the overachieved popup read it.
   */
  private StepHistory steps;

  /**
   * Non-null while a tour runs, which stops each new response from starting another tour;
   * onTourFinished clears it.
   */
  private HomeTour homeTour;

  /**
   * Created with the fragment rather than with the view, so both adapters outlive view recreation
   * and are reattached in onViewCreated.
   */
  private final CarouselPromosAdapter promosAdapter = new CarouselPromosAdapter();

  private final OptimityPublicItemAdapter earnAdapter = new OptimityPublicItemAdapter();

  public static MergeHomeFragment newInstance() {
    return new MergeHomeFragment();
  }

  @Override
  protected com.github.programmerr47.navigation.c<?> createConfig() {
    return com.github.programmerr47.navigation.b.o.a(R.layout.fragment_merge_home);
  }

  @Override
  protected Analytics.FEATURE getFeature() {
    return Analytics.FEATURE.MAIN;
  }

  @Override
  protected Analytics.SCREEN getScreen() {
    return Analytics.SCREEN.HOME;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Responses come through the event bus rather than as a return value of fetchHome. Any step
    // sync status change triggers a fresh fetch.
    subscribeEvent(HomeResponse.class, this::onHomeResponse);
    subscribeEvent(StepSyncStatusChangedEvent.class, event -> fetchHome());
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    promosAdapter.setClickListener(this);
    earnAdapter.setListener(this);
    RecyclerView promos = view.findViewById(R.id.home_promos_recyclerview);
    promos.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    promos.setAdapter(promosAdapter);
    RecyclerView earn = view.findViewById(R.id.home_earn_recyclerview);
    earn.setLayoutManager(new LinearLayoutManager(getContext()));
    earn.setAdapter(earnAdapter);
    mFabContainer.setCallback(this);
    shareButton.setOnClickListener(v -> {
      // Does nothing until a response has supplied steps.
      if (steps != null) addFragment(ShareStepsFragment.Companion.newInstance(steps));
    });
    // Fills the toolbar from the stored profile at once, before any response arrives.
    bindProfile();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Refetches on every resume, so the data refreshes whenever the user returns to the screen.
    fetchHome();
  }

  private void fetchHome() {
    HomeRequest request = new HomeRequest();
    request.setIncludeCompany(true);
    request.setIncludeUser(true);
    request.setIncludeRewards(true);
    request.setIncludeGamification(true);
    request.setIncludeBadges(true);
    request.setIncludeNews(true);
    // The spinner stays until onHomeResponse hides it, on success or on error.
    stepSyncProgressBar.setVisibility(View.VISIBLE);
    ApiClient.Companion.getInstance().fetchHome(request);
  }

  private void onHomeResponse(HomeResponse response) {
    // The event can arrive after the fragment is detached or its view destroyed, and binding then
    // would touch dead views.
    if (!isAdded() || getView() == null) return;
    stepSyncProgressBar.setVisibility(View.GONE);
    // On error only the message is shown, and the screen keeps the previous data.
    if (response.getError() != null) {
      showError(response.getError().getLocalizedMessage());
      return;
    }
    homeResponse = response;
    handleResponse(response);
    bindProfile();
    bindContent(response.getContent());
    // Only the first popup is shown, and only if no dialog with this tag is open. Both popup kinds
    // use the PopupDialogFragment tag, so either one blocks the next. A popup that carries a web
    // model is shown as HTML instead.
    if (response.getPopups() != null && !response.getPopups().isEmpty()
        && getChildFragmentManager().findFragmentByTag(PopupDialogFragment.class.getName()) == null) {
      PopupCard popup = response.getPopups().get(0);
      (popup.getWebModel() != null ? WebModelDialogFragment.newInstance(popup.getWebModel()) : PopupDialogFragment.newInstance(popup))
          .show(getChildFragmentManager(), PopupDialogFragment.class.getName());
    } else if (steps != null && steps.isGoalOverachieved() && UserStore.getInstance().shouldShowOverachievedPopup()) {
      // The overachieved popup shows only when no server popup did. It is marked shown before
      // display, and this fragment, as its listener, opens the share screen when it closes.
      UserStore.getInstance().setHomeOverachievedPopupShown(true);
      StepsOverachievedPopupFragment popup = StepsOverachievedPopupFragment.Companion.newInstance();
      popup.setListener(this);
      popup.show(getChildFragmentManager(), StepsOverachievedPopupFragment.class.getName());
    }
    mFabContainer.setVisibility(response.getShowFab() ? View.VISIBLE : View.GONE);
    // the button offers the categories the user can choose, as the goals' list fetches them
    if (response.getShowFab()) ApiClient.Companion.getInstance().fetchAllCategories(null, (categories, error) -> {
      // The reply may come after the view is gone; a null result shows no buttons.
      if (categories == null || getView() == null) return;
      List<CategoryFabAdapter> items = new ArrayList<>();
      // Each category becomes one button, and onItemClicked later casts the button's tag back to
      // CategoryData.
      for (CategoryData category : categories.getCategories()) items.add(new CategoryFabAdapter(category));
      mFabContainer.setFloatingActionButtons(items);
    });
    // The touch blocker keeps the rest of the screen from taking taps during the tour;
    // onTourFinished removes it.
    if (UserStore.getInstance().shouldShowHomeTour() && homeTour == null) {
      homeTour = new HomeTour(this);
      if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).showTouchBlocker();
      homeTour.showNext();
    }
  }

  private void bindProfile() {
    UserProfile profile = UserStore.getInstance().getUserProfile2();
    // Without a stored profile the toolbar keeps its current values.
    if (profile == null) return;
    pointsLabel.setText(String.valueOf(profile.getProfilePoints()));
    gemTextView.setNumber(profile.getProfileGems());
    profileView.setImage(profile.getAvatarAsset());
  }

  private void bindContent(List<HomeContentModel> content) {
    // Sections are rebuilt from scratch on each response: fragments in the section container are
    // removed and new ones are added in the server's order, all in one transaction. Dialogs shown
    // by this fragment are not in that container, so they survive.
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    for (Fragment fragment : getChildFragmentManager().getFragments()) {
      if (fragment.getId() == R.id.home_sections_container) transaction.remove(fragment);
    }
    List<PromotionCard> promotions = new ArrayList<>();
    List<Object> earnItems = new ArrayList<>();
    if (content != null) {
      for (HomeContentModel section : content) {
        if (section.getType() == null) continue;
        // The case number comes from HomeTypeSwitchMaps by the type's ordinal, and sections with a
        // null type were skipped above. Steps and streak bind views in place, promo and earn
        // sections only collect items, and the rest become fragments.
        switch (HomeTypeSwitchMaps.$SwitchMap$com$cyteto$main$model$generic$HomeContentModel$Type[section.getType().ordinal()]) {
          case 1:
            bindSteps(section);
            break;
          case 2:
            bindStreak(section);
            break;
          case 3:
            transaction.add(R.id.home_sections_container, PinnedItemsSectionFragment.Factory.newInstance(section, section.getSeparator()));
            break;
          case 4:
            transaction.add(R.id.home_sections_container, AssessmentSectionFragment.Companion.newInstance(section, section.getSeparator()));
            break;
          case 5:
            transaction.add(R.id.home_sections_container, HomeSectionFragment.Companion.newInstance(section, section.getSeparator()));
            break;
          case 6:
            transaction.add(R.id.home_sections_container, MiniCourseSectionFragment.Factory.newInstance(section, section.getSeparator()));
            break;
          case 7:
            if (section.getItems() != null) {
              for (HomeItemModel item : section.getItems()) {
                // Promotions from every promo section join one carousel; items without a promotion
                // are dropped.
                if (item.getPromotion() != null) promotions.add(item.getPromotion());
              }
            }
            break;
          case 8:
            // If several sections have this type, the last title wins and their items add up in
            // one list.
            surveysTitle.setText(section.getTitle() != null ? section.getTitle().getData() : null);
            if (section.getItems() != null) {
              for (HomeItemModel item : section.getItems()) {
                addEarnItem(earnItems, item);
              }
            }
            break;
          default:
            break;
        }
      }
    }
    // Allows the commit even after state is saved, where commit would throw. The change can then
    // be lost on restore, but the next resume fetches again.
    transaction.commitAllowingStateLoss();
    promosAdapter.setPromotions(promotions);
    promosAdapter.notifyDataSetChanged();
    // The title bar hides when no earn item got past the filters.
    surveysTitleBar.setVisibility(earnItems.isEmpty() ? View.GONE : View.VISIBLE);
    earnAdapter.submitList(earnItems);
  }

  private void addEarnItem(List<Object> earnItems, HomeItemModel item) {
    // The list mixes several payload classes, and onItemClick tells them apart by class. Items
    // without a type, and typed items whose payload is null, are dropped.
    if (item.getType() == null) return;
    switch (HomeTypeSwitchMaps.$SwitchMap$com$cyteto$main$model$generic$HomeItemModel$Type[item.getType().ordinal()]) {
      case 1:
        if (item.getSurvey() != null) earnItems.add(item.getSurvey());
        break;
      case 2:
        if (item.getAd() != null) earnItems.add(item.getAd());
        break;
      case 3:
        if (item.getBonusCard() != null) earnItems.add(item.getBonusCard());
        break;
      case 4:
        if (item.getDailyActivity() != null) earnItems.add(item.getDailyActivity());
        break;
      default:
        break;
    }
  }

  private void bindSteps(HomeContentModel section) {
    // Only the first item with steps counts; the rest of the section is ignored.
    if (section.getItems() == null) return;
    for (HomeItemModel item : section.getItems()) {
      if (item.getSteps() == null) continue;
      steps = item.getSteps();
      // Missing counts become 0, and the cast truncates, so 8432.9 steps done shows as 8432.
      float done = steps.getActionsCompleted() != null ? steps.getActionsCompleted() : 0f;
      float max = steps.getActionsMax() != null ? steps.getActionsMax() : 0f;
      stepsCountLabel.setNumber((int) done);
      goalCountLabel.setText(getString(R.string.home_daily_goal_steps, (int) max));
      progressView.setProgress(steps.getProgress());
      gemsCountLabel.setText(steps.getResources() != null ? String.valueOf(steps.getResources()) : null);
      streaksBonusLabel.setText(getString(R.string.home_streak_multiplier, steps.getResourcesMultiplier()));
      // The steps card is only made visible here, so a response without a steps item leaves the
      // card as it was.
      stepsDataLayout.setVisibility(View.VISIBLE);
      return;
    }
  }

  /** One StreakView a day of the history, today last, the days in a row at the goal joined. */
  private void bindStreak(HomeContentModel section) {
    // Cleared first so each response rebuilds the row, even when the section now has no items.
    streakLayout.removeAllViews();
    if (section.getItems() == null) return;
    for (HomeItemModel item : section.getItems()) {
      List<StepHistory> days = item.getStepHistories();
      if (days == null) continue;
      for (int i = 0; i < days.size(); i++) {
        StepHistory day = days.get(i);
        // A day counts as reached at progress 1 or more, so both 1.0 and 1.25 join their
        // neighbours.
        boolean reached = day.getProgress() >= 1f;
        // The last day in the list is taken as today.
        boolean today = i == days.size() - 1;
        StreakView view = new StreakView(requireContext());
        // A left join needs this day and the previous day reached, and a right join needs this day
        // and the next. The today test short-circuits before reading past the end. For progress
        // 1.0, 0.4, 1.1, 1.0: the first day joins nothing, the second is not reached, the third
        // joins right only and the last joins left only. A null date falls back to the Sunday
        // title.
        StreakUIModel model = new StreakUIModel(
            day.getUtcDate() != null ? DAY_TITLES[day.getUtcDate().getDayOfWeek().ordinal()] : R.string.streak_sunday,
            day.getProgress(),
            reached && i > 0 && days.get(i - 1).getProgress() >= 1f,
            reached && !today && days.get(i + 1).getProgress() >= 1f,
            false,
            getString(R.string.home_streak_multiplier, day.getResourcesMultiplier()),
            today,
            day.isStreakComplete());
        view.setData(model);
        // Width 0 with weight 1 gives every day an equal share of the row.
        streakLayout.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
      }
    }
  }

  /** The overachieved popup's share button opens the share screen. */
  @Override
  public void onDialogDismissed(BaseDialogFragment dialog) {
    // Nothing opens until a steps item has been bound.
    if (steps != null) addFragment(ShareStepsFragment.Companion.newInstance(steps));
  }

  public void onCashLabelClicked() {
    // Does nothing until a successful response has supplied a gems URL.
    if (homeResponse != null && homeResponse.getAboutGemsUrl() != null) {
      AppLinkFactory.dispatch(new ExternalUrlAppLink(homeResponse.getAboutGemsUrl()));
    }
  }

  public void onProfileClicked() {
    AppLinkFactory.track(getAnalyticsFeature(), getScreen(), new MyProfileAppLink("/profile"));
  }

  @Override
  public void onPromoClick(PromotionCard promo, int position) {
    if (promo.getNavigation() != null) {
      AppLinkFactory.track(getAnalyticsFeature(), getScreen(), promo.getNavigation());
    }
  }

  @Override
  public void onItemClick(Object item, int position) {
    // Items come from earnAdapter, filled by addEarnItem; an item of any other class does nothing.
    if (item instanceof SurveyModel) {
      SurveyModel survey = (SurveyModel) item;
      // The survey's micro flag goes into the link as well.
      AppLinkFactory.track(getAnalyticsFeature(), getScreen(), new SurveyIdAppLink(survey, survey.isSurveyMicro()));
    } else if (item instanceof MicroActivityModel) {
      MicroActivityModel activity = (MicroActivityModel) item;
      // The activity's own user challenge is attached to the state that the link opens.
      AppLinkFactory.track(getAnalyticsFeature(), getScreen(), new MicroActivityAppLink(
          new MicroActivityStateBuilder(activity).withUserChallenge(activity.getUserChallenge()).build()));
    } else if (item instanceof RoutineCard) {
      // Routine cards open the daily quest screen in a new activity rather than as a fragment
      // here.
      startActivity(NavigationActivity.createIntent(getActivity(), DailyQuestFragment.class));
    } else if (item instanceof AdCard) {
      // the ad's link (/ads/{id}), which the main screen shows through its ad manager
      AppLinkFactory.track(getAnalyticsFeature(), getScreen(), new AdAppLink(((AdCard) item).getUserAd()));
    }
  }

  @Override
  public void onExpanded() {
  }

  @Override
  public void onCollapsed() {
  }

  /** A category of the floating button opens its pack, as the goals' list opens one. */
  @Override
  public void onItemClicked(ExpandableFabContainer.FabItem item) {
    // The tag holds the CategoryData set when the buttons were built in onHomeResponse, and the id
    // is passed as text.
    CategoryData category = (CategoryData) item.getTag();
    addFragment(ActivityPackFragment.newInstance(String.valueOf(category.getCategoryID()), category, true));
  }

  @Override
  public void showElement(TourElement element) {
    // Every element reports its clicks back to this fragment.
    element.setElementListener(this);
    if (element instanceof BalloonTooltip) {
      BalloonTooltip tooltip = (BalloonTooltip) element;
      // If there is no activity or the tooltip cannot show, the tour moves straight on to its next
      // element instead of stalling.
      if (getActivity() != null && tooltip.show(requireContext(), (androidx.appcompat.app.AppCompatActivity) getActivity())) {
        tooltip.updatePosition();
      } else {
        homeTour.showNext();
      }
    } else if (element instanceof androidx.fragment.app.DialogFragment) {
      ((androidx.fragment.app.DialogFragment) element).show(getChildFragmentManager(), null);
    }
  }

  @Override
  public void onTourFinished() {
    // Clearing the tour lets a later response start it again if UserStore still asks for it.
    homeTour = null;
    if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).hideTouchBlocker();
  }

  @Override
  public void onPrimaryClicked(TourElement element) {
    // Guarded because a click can arrive after the tour has ended.
    if (homeTour != null) homeTour.showNext();
  }

  @Override
  public void onSkipClicked() {
    if (homeTour != null) homeTour.end();
  }
}
