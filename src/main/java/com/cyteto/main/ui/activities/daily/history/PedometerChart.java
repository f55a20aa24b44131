package com.cyteto.main.ui.activities.daily.history;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import f.c.a.a.b.c;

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
	 * configureChart must run first, because the axis and legend steps read from the chart it
	 * creates.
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
		chart.getDescription().g(false);

		chart.setDragYEnabled(false);
		chart.setDragXEnabled(true);
		chart.setScaleEnabled(true);
		chart.setPinchZoom(false);
		chart.setDrawGridBackground(false);

		// Bars are drawn before lines, so lines are painted on top of the bars.
		chart.setDrawOrder(new CombinedChart.DrawOrder[]{
				CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
		});
	}

	private void configureLegend() {
		Legend l = chart.getLegend();
		l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
		l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
		l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
		l.F(false);
		l.setForm(Legend.LegendForm.CIRCLE);
		l.I(9f);
		l.h(12f);
	}

	private void configureXAxis() {
		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.h(12f);
		xAxis.H(1f);
		xAxis.F(true);
		xAxis.E(true);
	}

	private void configureYAxis() {
		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.h(10f);
		leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		leftAxis.c0(0.15f);
		leftAxis.D(0f);
		leftAxis.G(false);

		YAxis rightAxis = chart.getAxisRight();
		rightAxis.g(false);
	}

	public void setDateRange(LocalDate startAt) {
		ZonedDateTime startTime = startAt.atStartOfDay(ZoneId.systemDefault());
		chart.getXAxis().D(0);
		// 96 quarter-hour slots in a day
		chart.getXAxis().C(576 / 6);
		chart.getXAxis().L(new TimeAxisFormatter(startTime));
	}

	/**
	 * Turns an x value into a clock label measured from the start of the day.
	 */
	private static class TimeAxisFormatter implements c {
		private ZonedDateTime startTime;
		private DateTimeFormatter timeFormatter;

		TimeAxisFormatter(ZonedDateTime time) {
			this.startTime = time;
			AppDateUtils.getDateFormat("HH:mm", Locale.getDefault());
			timeFormatter = DateTimeFormatter.ofPattern("HH:mm");
		}

		@Override
		public String a(float value, com.github.mikephil.charting.components.a axis) {
			// The value is truncated before multiplying. For example, 4 gives 60 minutes, which is
			// "01:00", and 2.7 also gives 30 minutes, which is "00:30".
			ZonedDateTime nextTime = startTime.g((long)value * 15, ChronoUnit.MINUTES);
			return timeFormatter.format(nextTime);
		}
	}
}
