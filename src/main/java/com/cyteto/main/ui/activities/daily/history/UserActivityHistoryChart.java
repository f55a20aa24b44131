/*
 * Wraps a CombinedChart that plots a user's daily action counts as bars, grouped beside a second
 * set of average counts, and lets the user scroll it sideways. The constructor builds and styles
 * the chart once. setDateRange fixes startDate, the axis range and the date labels, and must run
 * before bindHistories, because buildBarData measures every entry in days from startDate. Each x
 * value is a day offset that DateAxisFormatter turns back into a date. bindHistories stores
 * showAverage before it builds the bars, and buildBarData reads that field to choose bar widths
 * and how the second set looks.
 */
package com.cyteto.main.ui.activities.daily.history;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.util.AppDateUtils;
import com.cyteto.main.model.microactivity.history.UserActivityHistoricalEntry;
import com.cyteto.main.model.microactivity.history.UserActivityHistories;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoUnit;

/*
    The average bars are optional.
    If showAverage is set, a second, labelled set of bars with the average values is drawn beside the user's bars, to compare the data.
    Otherwise the second set is drawn transparent and without a label, and the bars are wider.
 */
public class UserActivityHistoryChart extends FrameLayout {

    /**
     * Created by setupChart; the axis and legend setup methods and the public methods all work on
     * this instance.
     */
    private CombinedChart chart;

    /**
     * Day zero of the x axis; null until setDateRange is called, and bar building fails on null.
     */
    private LocalDate startDate;

    /**
     * Replaced on every bindHistories call before the bars are built.
     */
    private Boolean showAverage = true;

    public UserActivityHistoryChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    /**
     * setupChart must come first, because the axis and legend steps read their objects from the
     * chart it creates.
     */
    private void init() {
        setupChart();
        setupXAxis();
        setupYAxis();
        setupLegend();

        this.addView(chart, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Turns each list into one bar per day, indexed by days since startDate, with zero bars for
     * days that have no entry. Each list needs ascending, distinct dates on or after startDate so
     * that list index equals day. Example with startDate 1 March: an entry on 1 March with 3
     * actions gives (0, 3); an entry on 4 March with 5 actions first pads days 1 and 2 with zeros,
     * then adds (3, 5). A null list gives an empty set.
     */
    private BarData buildBarData(List<UserActivityHistoricalEntry> challengeHistory, List<UserActivityHistoricalEntry> challengeAverageHistory) {
        List<BarEntry> barEntries = new ArrayList<>();

        if(challengeHistory != null) {
            for(UserActivityHistoricalEntry entry : challengeHistory) {
                // Have to expand the dates to 'days since the start date' for plotting
                long day = startDate.until(entry.getDate(), ChronoUnit.DAYS);
                padToDay(barEntries, day);
                barEntries.add(new BarEntry(day, (float) entry.getActions()));
            }
        }

        // Padded separately, so the two sets can differ in length; grouping lays out as many
        // groups as the longer set has entries.
        List<BarEntry> averageEntries = new ArrayList<>();
        if(challengeAverageHistory != null) {
            for(UserActivityHistoricalEntry entry : challengeAverageHistory) {
                // Have to expand the dates to 'days since the start date' for plotting
                long day = startDate.until(entry.getDate(), ChronoUnit.DAYS);
                padToDay(averageEntries, day);
                averageEntries.add(new BarEntry(day, (float) entry.getActions()));
            }
        }

        BarDataSet barMineSet = new BarDataSet(barEntries, getResources().getString(R.string.challenge_pedometer_history_mine));
        barMineSet.setColor(ContextCompat.getColor(getContext(), R.color.color_secondary));
        barMineSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        barMineSet.setDrawValues(false);

        // With these sizes each group is exactly one x unit wide, so group i fills [i, i+1) and
        // lines up with the label for day i.
        float barWidth = 0.4f; // x2 = 0.8
        float barSpace = 0.06f;
        float groupSpace = 0.08f; // (barWidth + barSpace) x2 + groupSpace = 1
        BarDataSet barAverageSet;

        if (showAverage) {
            barAverageSet = new BarDataSet(averageEntries, getResources().getString(R.string.challenge_pedometer_history_average));
            barAverageSet.setColor(ContextCompat.getColor(getContext(), R.color.mo_grey_74));
        } else {
            barWidth = 0.46f; // x2 = 0.92
            barSpace = 0f;
            groupSpace = 0.08f;

            // The average set is still added, so every group keeps two slots. The transparent
            // colour hides it, and the wider bars fill the space: 2 × (0.46 + 0) + 0.08 = 1.
            barAverageSet = new BarDataSet(averageEntries, "");
            barAverageSet.setColor(Color.TRANSPARENT);
        }

        barAverageSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        barAverageSet.setDrawValues(false);

        BarData barData = new BarData(barMineSet, barAverageSet);
        barData.setBarWidth(barWidth);
        // Grouping starts at x = 0 and sets each entry's x from its list index, which replaces the
        // day value given to the BarEntry.
        barData.groupBars(0f, groupSpace, barSpace);

        return barData;
    }

    // Grouping places entries by list index, so each list index must match its day offset.
    private static void padToDay(List<BarEntry> entries, long day) {
        // Adds zero bars until the list holds day entries, so the next add lands at index day;
        // nothing is added when day is not larger than the size.
        while (entries.size() < day) {
            entries.add(new BarEntry(entries.size(), 0f));
        }
    }

    /**
     * Only horizontal dragging is allowed and zoom is off, so the seven-day window set in
     * setDateRange stays that wide.
     */
    private void setupChart() {
        chart = new CombinedChart(getContext());
        chart.getDescription().setEnabled(false);
        chart.setDragYEnabled(false);
        chart.setDragXEnabled(true);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.setDrawOrder(new CombinedChart.DrawOrder[] {CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE});
    }

    private void setupLegend() {
        Legend l = chart.getLegend();
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.CIRCLE);

        l.setFormSize(9f);
        l.setTextSize(12f);
    }


    private void setupXAxis() {
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(12f);
        xAxis.setLabelCount(5);

        // Must set the labels super exactly... But always compute these as days and convert to text
        xAxis.setGranularity(1f);
        xAxis.setDrawAxisLine(true);

        xAxis.setDrawLabels(true);
        xAxis.setDrawGridLines(false);
    }

    private void setupYAxis() {
        YAxis left = chart.getAxisLeft();
        left.setTextSize(10f);
        left.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Bars rise from zero with 15% headroom above the tallest; the value labels are hidden.
        left.setSpaceTop(0.15f);
        left.setAxisMinimum(0f);
        left.setDrawLabels(false);

        YAxis right = chart.getAxisRight();
        right.setEnabled(false);
    }

    /**
     * histories must be non-null and setDateRange must already have run. clear drops the previous
     * data before the new set is shown.
     */
    public void bindHistories(UserActivityHistories histories, Boolean showAverage) {
        List<UserActivityHistoricalEntry> pedometerHistoriesRaw = histories.getChallengeHistories();
        List<UserActivityHistoricalEntry> pedometerAverageHistoriesRaw = histories.getChallengeAverageHistories();
        this.showAverage = showAverage;
        CombinedData data = new CombinedData();
        data.setData(buildBarData(pedometerHistoriesRaw, pedometerAverageHistoriesRaw));
        chart.clear();
        chart.setData(data);
    }

    public void setDateRange(LocalDate dateStart, int numDays) {
        this.startDate = dateStart;
        // A new formatter is built for each range, so labels follow the latest start date.
        chart.getXAxis().setValueFormatter(new DateAxisFormatter(this.startDate));
        chart.getXAxis().setAxisMinimum(0f);
        // The extra unit past numDays leaves room for the final group, which fills [numDays,
        // numDays + 1).
        chart.getXAxis().setAxisMaximum(numDays + 1);
        chart.setVisibleXRange(7f, 7f);
        // Scrolls toward the end of the range so that the most recent days are shown first.
        chart.moveViewTo(numDays, 0, YAxis.AxisDependency.LEFT);
    }

    /**
     * Maps an axis value back to a date. The value is truncated to whole days, so 3.5 with a start
     * of 1 March gives 4 March.
     */
    private static class DateAxisFormatter implements IAxisValueFormatter {

        private LocalDate startDate;
        private DateTimeFormatter formatter;

        DateAxisFormatter(LocalDate startDate) {
            this.startDate = startDate;
            this.formatter = DateTimeFormatter.ofPattern(AppDateUtils.bestDateTimePattern("dd/M", Locale.getDefault()));
        }

        @Override
        public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
            LocalDate date = startDate.plus((long) value, ChronoUnit.DAYS);
            // The locale's form of "dd/M", e.g. "06/3" in en_GB or "3/06" in en_US.
            return formatter.format(date);
        }
    }
}
