/*
 * Asks for a single date, shown as month/day/year, and answers with it as a whole number of days
 * since the epoch. When the page is bound, a stored day count from the page's user challenge is
 * turned back into year, month and day in UTC. Tapping the text opens a date picker seeded from
 * that value or from a default, and each pick updates the text. A null selectedDate means no date
 * yet, which shows a placeholder and keeps Continue disabled.
 */
package com.cyteto.main.ui.survey.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ibotta.android.support.pickerdialogs.SupportedDatePickerDialog;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyPageModel;
import com.cyteto.main.ui.survey.OnboardingActivity;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SurveyDatePickingFragment extends SurveyBaseFragment {

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.survey_page_date_picker, container, false);
	}

	/**
	 * Holds month as 1 to 12, unlike Calendar and DatePicker, which count months from 0; every
	 * conversion adds or subtracts 1.
	 */
	private static class DateValue {
		int year;
		int month;
		int day;

		DateValue(int year, int month, int day) {
			this.year = year;
			this.month = month;
			this.day = day;
		}
	}

	// ----------------------------------------------------------------------------------
	// region Private members

	@BindView(R.id.fragment_survey_date_selection_date_text) TextView mDateTextView;

	SupportedDatePickerDialog pickerDialog;

	private DateValue selectedDate;

	// endregion

	// ----------------------------------------------------------------------------------
	// region Private functions

	private void onDatePicked(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
		datePicker.setSpinnersShown(true);
		datePicker.setCalendarViewShown(false);
		selectedDate.year = year;
		// DatePicker reports months from 0, so March arrives as 2 and is stored as 3. selectedDate
		// is non-null here because launchDatePicker sets it before the dialog opens.
		selectedDate.month = monthOfYear + 1;
		selectedDate.day = dayOfMonth;
		updateDateText();
	}

	@SuppressLint("SetTextI18n")
	private void updateDateText() {
		if (selectedDate == null) {
			mDateTextView.setText("MM/DD/YYYY");
			getContinueButton().setEnabled(false);
		} else {
			// %2d pads with a space rather than a zero, so 3 March 2001 shows as " 3/ 3/2001".
			mDateTextView.setText(String.format("%2d/%2d/%4d", selectedDate.month, selectedDate.day, selectedDate.year));
			getContinueButton().setEnabled(true);
		}
	}

	// endregion

	// ----------------------------------------------------------------------------------
	// region Lifecycle

	@Override
	protected void bindPageContent(SurveyPageModel page, boolean isRestoredFromBundle) {
		if (page.getChallenge() != null) {
			if (page.getChallenge().getUserChallenge() != null) {
				// Stored value is a day count since the epoch
				long dayTime = page.getChallenge().getUserChallenge().readDataAsInt() * 86400000L;
				final Date date = new Date(dayTime);
				Calendar date_utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
				date_utc.setTime(date);
				selectedDate = new DateValue(date_utc.get(Calendar.YEAR), date_utc.get(Calendar.MONTH) + 1, date_utc.get(Calendar.DAY_OF_MONTH));
			}
		}
		updateDateText();
	}

	@Override
	public void commitAnswer() {
		super.commitAnswer();

		// The birth-date analytics are logged only when the page runs inside OnboardingActivity,
		// and only after the base commit.
		if (getActivity() instanceof OnboardingActivity) {
			Analytics.getInstance().logProfileBirthDateEntered();
			Analytics.getInstance().setBirthdate(true);
		}
	}

	@Override
	public SurveyAnswer getSelectedAnswer() {
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.set(java.util.Calendar.YEAR, selectedDate.year);
		cal.set(java.util.Calendar.MONTH, selectedDate.month - 1);
		cal.set(Calendar.DAY_OF_MONTH, selectedDate.day);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.setTimeZone(TimeZone.getTimeZone("UTC"));

		// Dividing by the 86400000 ms in a day gives the day count that bindPageContent multiplies
		// back; for example, an instant of 172800000 ms gives 2.
		int daysDate = (int) (cal.getTime().getTime() / 86400000L);
		return SurveyAnswer.create(daysDate);
	}

	@OnClick(R.id.fragment_survey_date_selection_date_text)
	void launchDatePicker() {
		// With no date yet, the picker opens on 1 February eighteen years before today, because
		// Calendar month 1 is February; it is stored as month 2.
		if (selectedDate == null) {
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			cal.add(Calendar.YEAR, -18);
			cal.set(Calendar.MONTH, 1);
			cal.set(Calendar.DAY_OF_MONTH, 1);
			selectedDate = new DateValue(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
		}
		int day = selectedDate.day;
		// The picker takes a month counted from 0, so the stored month is lowered by 1.
		int month = selectedDate.month - 1;
		int year = selectedDate.year;
		pickerDialog = new SupportedDatePickerDialog(getContext(), this::onDatePicked, year, month, day);
		pickerDialog.show();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Each new view starts with no date held by the fragment.
		selectedDate = null;
	}

	// endregion
}
