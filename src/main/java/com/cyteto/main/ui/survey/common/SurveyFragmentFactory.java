/*
 * Builds the fragment for one survey page. The page's type picks a fragment class, and then the
 * page and three display flags are written into that fragment's argument bundle. The two public
 * entry points differ only in the flags they pass, and single mode always turns off both
 * expecting-more-data and the count text. A type without its own case falls to
 * SurveyUnsupportedFragment, so every type gets some fragment, while a null page throws as soon as
 * its type is read.
 */
package com.cyteto.main.ui.survey.common;

import android.os.Bundle;

import com.cyteto.main.model.survey.SurveyPageModel;
import com.cyteto.main.ui.survey.fragment.OnboardingCalendarFragment;
import com.cyteto.main.ui.survey.fragment.OnboardingCalendarSettingsFragment;
import com.cyteto.main.ui.survey.fragment.OnboardingContactSyncFragment;
import com.cyteto.main.ui.survey.fragment.OnboardingGoogleFitFragment;
import com.cyteto.main.ui.survey.fragment.OnboardingIntegrationsFragment;
import com.cyteto.main.ui.survey.fragment.OnboardingNameAndPhotoFragment;
import com.cyteto.main.ui.survey.fragment.OnboardingNameFragment;
import com.cyteto.main.ui.survey.fragment.OnboardingPedometerFragment;
import com.cyteto.main.ui.survey.fragment.OnboardingPhotoFragment;
import com.cyteto.main.ui.survey.fragment.SurveyAvatarMultipleChoiceFragment;
import com.cyteto.main.ui.survey.fragment.SurveyCongratulationsFragment;
import com.cyteto.main.ui.survey.fragment.SurveyConsentFragment;
import com.cyteto.main.ui.survey.fragment.SurveyDatePickingFragment;
import com.cyteto.main.ui.survey.fragment.SurveyDialogMessageFragment;
import com.cyteto.main.ui.survey.fragment.SurveyInputCurrencyFragment;
import com.cyteto.main.ui.survey.fragment.SurveyInputNumberFragment;
import com.cyteto.main.ui.survey.fragment.SurveyInputPercentFragment;
import com.cyteto.main.ui.survey.fragment.SurveyInputTextFragment;
import com.cyteto.main.ui.survey.fragment.SurveyIntegrationsFragment;
import com.cyteto.main.ui.survey.fragment.SurveyLinkOutFragment;
import com.cyteto.main.ui.survey.fragment.SurveyMultiLineInputTextFragment;
import com.cyteto.main.ui.survey.fragment.SurveyMultipleChoiceFragment;
import com.cyteto.main.ui.survey.fragment.SurveyPhoneNumberFragment;
import com.cyteto.main.ui.survey.fragment.SurveyPhoneNumberVerificationFragment;
import com.cyteto.main.ui.survey.fragment.SurveyPostalCodeFragment;
import com.cyteto.main.ui.survey.fragment.SurveyRangeSliderFragment;
import com.cyteto.main.ui.survey.fragment.SurveySliderFragment;
import com.cyteto.main.ui.survey.fragment.SurveyWelcomeFragment;
import com.cyteto.main.ui.survey.fragment.SurveyZipCodeFragment;
import com.cyteto.main.ui.survey.fragment.SurveyHeightCmFtFragment;
import com.cyteto.main.ui.survey.fragment.SurveyHeightCmInFragment;
import com.cyteto.main.ui.survey.fragment.SurveyWeightKgLbFragment;
import com.cyteto.main.ui.survey.fragment.SurveyUnsupportedFragment;
import com.cyteto.main.ui.survey.fragment.SurveyImageFragment;
import com.cyteto.main.ui.survey.personality.SurveyGoalRecommendationFragment;
import com.cyteto.main.ui.survey.personality.SurveyPersonalityFragment;

public class SurveyFragmentFactory {

	/**
	 * Normal flow: single mode is off, and the caller's two flags pass through unchanged.
	 */
	public static SurveyBaseFragment createFragment(SurveyPageModel page, boolean expectingMoreData, boolean shouldShowCountText) {
		return createFragmentWithFlags(page, false, expectingMoreData, shouldShowCountText);
	}

	/**
	 * Shows one page on its own, with the other two flags forced to false whatever the page is.
	 */
	public static SurveyBaseFragment createSingleModeFragment(SurveyPageModel page) {
		return createFragmentWithFlags(page, true, false, false);
	}

	private static SurveyBaseFragment createFragmentWithFlags(SurveyPageModel page, boolean singleMode, boolean expectingMoreData, boolean shouldShowCountText) {
		SurveyBaseFragment surveyPageFragment = null;
		// Several types share a class. Both multiple-choice types use
		// SurveyMultipleChoiceFragment, with newInstance(true) for MULTIPLE_CHOICE_SINGLE and
		// false for MULTIPLE_CHOICE_MULTIPLE. LINK_OUT and LINK_OUT2 both fall through to
		// SurveyLinkOutFragment.
		switch (page.getSurveyPageType()) {
			case WELCOME:
				surveyPageFragment = SurveyWelcomeFragment.newInstance(true);
				break;
			case MULTIPLE_CHOICE_MULTIPLE:
				surveyPageFragment = SurveyMultipleChoiceFragment.newInstance(false);
				break;
			case MULTIPLE_CHOICE_SINGLE:
				surveyPageFragment = SurveyMultipleChoiceFragment.newInstance(true);
				break;
			case TEXT_SCREEN:
				surveyPageFragment = new SurveyImageFragment();
				break;
			case TEXT_INPUT:
				surveyPageFragment = new SurveyInputTextFragment();
				break;
			case MULTI_LINE_TEXT_INPUT:
				surveyPageFragment = new SurveyMultiLineInputTextFragment();
				break;
			case DATE:
				surveyPageFragment = new SurveyDatePickingFragment();
				break;
			case INTEGRATIONS:
				surveyPageFragment = new SurveyIntegrationsFragment();
				break;
			case LINK_OUT:
			case LINK_OUT2:
				surveyPageFragment = new SurveyLinkOutFragment();
				break;
			case GENERAL_CONSENT:
				surveyPageFragment = new SurveyConsentFragment();
				break;
			case CONGRATULATIONS:
				surveyPageFragment = new SurveyCongratulationsFragment();
				break;
			case ZIP_CODE:
				surveyPageFragment = new SurveyZipCodeFragment();
				break;
			case POSTAL_CODE:
				surveyPageFragment = new SurveyPostalCodeFragment();
				break;
			case PEDOMETER:
				surveyPageFragment = new OnboardingPedometerFragment();
				break;
			case CONNECTED_DEVICES:
				surveyPageFragment = new OnboardingIntegrationsFragment();
				break;
			case CALENDAR_SETTING:
				surveyPageFragment = new OnboardingCalendarSettingsFragment();
				break;
			case CALENDAR_SYNC:
				surveyPageFragment = new OnboardingCalendarFragment();
				break;
			case GOOGLE_FIT:
				surveyPageFragment = new OnboardingGoogleFitFragment();
				break;
			case CONTACT_SYNC:
				surveyPageFragment = new OnboardingContactSyncFragment();
				break;
			case PHOTO:
				surveyPageFragment = new OnboardingPhotoFragment();
				break;
			case NAME:
				surveyPageFragment = new OnboardingNameFragment();
				break;
			case NAME_PHOTO:
				surveyPageFragment = new OnboardingNameAndPhotoFragment();
				break;
			case PHONE_INPUT:
				surveyPageFragment = new SurveyPhoneNumberFragment();
				break;
			case PHONE_VERIFICATION:
				surveyPageFragment = new SurveyPhoneNumberVerificationFragment();
				break;
			case CURRENCY_INPUT:
				surveyPageFragment = new SurveyInputCurrencyFragment();
				break;
			case PERCENT_INPUT:
				surveyPageFragment = new SurveyInputPercentFragment();
				break;
			// HEIGHT and LENGTH map to different classes, SurveyHeightCmFtFragment and
			// SurveyHeightCmInFragment, even though both names begin with SurveyHeight.
			case HEIGHT:
				surveyPageFragment = new SurveyHeightCmFtFragment();
				break;
			case WEIGHT:
				surveyPageFragment = new SurveyWeightKgLbFragment();
				break;
			case NUMBER:
				surveyPageFragment = new SurveyInputNumberFragment();
				break;
			case LENGTH:
				surveyPageFragment = new SurveyHeightCmInFragment();
				break;
			case PERSONALITY:
				surveyPageFragment = new SurveyPersonalityFragment();
				break;
			case GOAL_RECOMMENDATION:
				surveyPageFragment = new SurveyGoalRecommendationFragment();
				break;
			case DIALOG_WELCOME:
				surveyPageFragment = new SurveyDialogMessageFragment();
				break;
			case CONTACT_SYNC_FOLLOWUP:
				surveyPageFragment = new SurveyAvatarMultipleChoiceFragment();
				break;
			case SLIDER:
				surveyPageFragment = new SurveySliderFragment();
				break;
			case RANGE_SLIDER:
				surveyPageFragment = new SurveyRangeSliderFragment();
				break;
			// Any enum value without a case above gets SurveyUnsupportedFragment rather than null,
			// so the arguments below are always attached.
			default:
				surveyPageFragment = new SurveyUnsupportedFragment();
				break;
		}

		if (surveyPageFragment != null) {
			Bundle bundle;
			// Fragments built by newInstance may already carry arguments, and reusing that bundle
			// keeps them, with the keys below added on top. For example, MULTIPLE_CHOICE_SINGLE
			// keeps whatever newInstance(true) stored and also gains the page and the three flags.
			if (surveyPageFragment.getArguments() != null) {
				bundle = surveyPageFragment.getArguments();
			} else {
				bundle = new Bundle();
			}

			// The page is stored as a Serializable under keyQuestion. These four key strings must
			// match the ones the fragments use to read their arguments back.
			bundle.putSerializable("keyQuestion", page);
			bundle.putBoolean("keyShouldShowCountText", shouldShowCountText);
			bundle.putBoolean("keySingleMode", singleMode);
			bundle.putBoolean("keyExpectingMoreData", expectingMoreData);
			surveyPageFragment.setArguments(bundle);
		}
		return surveyPageFragment;
	}
}
