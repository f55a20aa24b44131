/*
 * Wraps a CombinedChart in a FrameLayout and sets it up for one day of activity split into
 * quarter-hour slots. The constructor builds the chart, axes and legend in order and adds the
 * chart to fill the frame. setDateRange then fixes the x range and installs TimeAxisFormatter,
 * which turns each slot index back into a clock time counted from midnight of the given date.
 */
package com.cyteto.main.ui.activities.daily.history;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import com.cyteto.main.common.util.AppDateUtils;

import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoUnit;

public class PedometerChart extends FrameLayout {

	private CombinedChart chart;

	public PedometerChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupChart();
	}

	/**
	 * configureChart must run first, because it creates the chart that the other configure methods
	 * read.
	 */
	private void setupChart() {
		configureChart();
		configureXAxis();
		configureYAxis();
		configureLegend();

		addView(chart, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	private void configureChart() {
		chart = new CombinedChart(getContext());
		chart.getDescription().setEnabled(false);

		chart.setDragYEnabled(false);
		chart.setDragXEnabled(true);
		chart.setScaleEnabled(true);
		chart.setPinchZoom(false);
		chart.setDrawGridBackground(false);

		// Bars are drawn before lines so that a line series stays visible on top.
		chart.setDrawOrder(new CombinedChart.DrawOrder[]{
				CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
		});
	}

	private void configureLegend() {
		Legend l = chart.getLegend();
		l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
		l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
		l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
		l.setDrawInside(false);
		l.setForm(Legend.LegendForm.CIRCLE);
		l.setFormSize(9f);
		l.setTextSize(12f);
	}

	private void configureXAxis() {
		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextSize(12f);
		xAxis.setGranularity(1f);
		xAxis.setDrawGridLines(true);
		xAxis.setDrawAxisLine(true);
	}

	private void configureYAxis() {
		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.setTextSize(10f);
		leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		leftAxis.setSpaceTop(0.15f);
		// Starting the y axis at 0 keeps bar bases at zero; with labels hidden and the right axis
		// disabled, no value scale is shown.
		leftAxis.setAxisMinimum(0f);
		leftAxis.setDrawLabels(false);

		YAxis rightAxis = chart.getAxisRight();
		rightAxis.setEnabled(false);
	}

	public void setDateRange(LocalDate startAt) {
		ZonedDateTime startTime = startAt.atStartOfDay(ZoneId.systemDefault());
		// X values are slot indexes counted from midnight; the maximum set below works out to 96.
		chart.getXAxis().setAxisMinimum(0);
		// 96 quarter-hour slots in a day
		chart.getXAxis().setAxisMaximum(576 / 6);
		// The formatter keeps midnight in the device's time zone, so the labels read as local
		// times.
		chart.getXAxis().setValueFormatter(new TimeAxisFormatter(startTime));
	}

	private static class TimeAxisFormatter implements IAxisValueFormatter {
		private ZonedDateTime startTime;
		private DateTimeFormatter timeFormatter;

		TimeAxisFormatter(ZonedDateTime time) {
			this.startTime = time;
			// The "HH:mm" skeleton is adapted to the device locale before the formatter is built.
			String pattern = AppDateUtils.bestDateTimePattern("HH:mm", Locale.getDefault());
			timeFormatter = DateTimeFormatter.ofPattern(pattern);
		}

		@Override
		public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
			// Each unit adds 15 minutes: value 4 gives 60 minutes, one hour past midnight, and 2.7
			// is truncated to 2, giving 30 minutes.
			ZonedDateTime nextTime = startTime.plus((long)value * 15, ChronoUnit.MINUTES);
			return timeFormatter.format(nextTime);
		}
	}
}
