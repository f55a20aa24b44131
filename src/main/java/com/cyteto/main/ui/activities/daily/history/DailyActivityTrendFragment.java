/*
 * Displays a challenge's history as a chart, a list of recent entries and date labels, covering
 * the 30 days up to today. It loads nothing itself: the host pushes UserActivityHistories in
 * through setDataModel. bindData then draws them once hasDataModel sees both the data and the date
 * range set in onCreate.
 */
package com.cyteto.main.ui.activities.daily.history;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.github.programmerr47.navigation.b;
import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.fragments.DataModelFragment;
import com.cyteto.main.common.util.AppDateUtils;
import com.cyteto.main.model.microactivity.history.UserActivityHistories;

import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.FormatStyle;
import org.threeten.bp.temporal.ChronoUnit;

public class DailyActivityTrendFragment extends DataModelFragment<UserActivityHistories> {
	@BindView(R.id.fragment_trends_graph)
	UserActivityHistoryChart chartView;
	@BindView(R.id.fragment_trends_chart_title)
	TextView titleTextView;
	@BindView(R.id.fragment_trends_date)
	TextView dateTextView;
	@BindView(R.id.fragment_trends_list_title)
	TextView listTextView;
	@BindView(R.id.fragment_trends_recent_list)
	UserActivityRecentsView recentsView;

	LocalDate startDate;
	LocalDate endDate;
	boolean showValues = true;

	@Override protected c createConfig() {
		return b.o
				.a(R.layout.fragment_activity_trends);
	}

	@Override protected Analytics.FEATURE getFeature() {
		return Analytics.FEATURE.DYNAMIC;
	}

	@Override protected Analytics.SCREEN getScreen() {
		return Analytics.SCREEN.TRENDS;
	}

	/**
	 * Data alone is not enough; binding also waits for the range that onCreate sets.
	 */
	@Override public boolean hasDataModel() {
		boolean model = super.hasDataModel();
		return model && startDate != null && endDate != null;
	}

	/**
	 * Left empty because the histories are supplied by the host fragment.
	 */
	@Override public void loadData() {
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocalDate now = LocalDate.now();
		// endDate is today and startDate is 30 days earlier, so updateLabels computes 30 days.
		endDate = LocalDate.now();
		startDate = now.minus(30, ChronoUnit.DAYS);
	}

	@Override public void bindData() {
		updateLabels();
		chartView.bindHistories(getDataModel(), showValues);
		recentsView.populate(getDataModel());
	}

	private void updateLabels() {
		// With the range from onCreate, days is 30; the chart gets the start date and this span,
		// and the title shows the count.
		int days = (int)startDate.until(endDate, ChronoUnit.DAYS);
		chartView.setDateRange(startDate, days);
		titleTextView.setText(getResources().getString(R.string.challenge_pedometer_history_days, days));

		String pattern = AppDateUtils.bestDateTimePattern("MMM d", Locale.getDefault());
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);
		DateTimeFormatter sdf_long = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);

		String startDateString;
		// The start date drops the year only when both ends share it, while the end date always
		// uses the medium localized form; a range that spans two calendar years shows the year on
		// both sides.
		if (startDate.getYear() == endDate.getYear()) {
			startDateString = startDate.format(formatter);
		} else {
			startDateString = startDate.format(sdf_long);
		}
		String endDateString = endDate.format(sdf_long);
		dateTextView.setText(startDateString + " - " + endDateString);
		// The list title is fixed at 7 days, independent of the chart range.
		listTextView.setText(getResources().getString(R.string.challenge_pedometer_history_days, 7));
	}

	public void setShowValues(boolean showValues) {
		this.showValues = showValues;
	}

	public void setActionsMax(int actionsMax) {
	}
}
