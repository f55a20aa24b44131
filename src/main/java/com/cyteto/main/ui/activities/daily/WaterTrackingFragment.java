/*
 * Tracks daily water drinks for a day chosen within the last seven days, showing the count,
 * progress against the day's maximum, the date and a liquid surface. setDate clamps the chosen
 * day, updates the buttons, refills the text and schedules refreshLiquid 250 ms later, which fills
 * the surface with liquid sized by the day's count. Adding a drink drops a blob onto the surface
 * and passes the date to actionListener.saveAction; onDataChanged then logs analytics.
 * onActivityCreated computes the screen center and blob radius that the drink button needs.
 */
package com.cyteto.main.ui.activities.daily;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.programmerr47.navigation.c;
import com.google.fpl.liquidfunpaint.util.Vector2f;
import com.mycardboarddreams.liquidsurface.LiquidSurfaceView;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.util.IconFontUtil;
import com.cyteto.main.ui.activities.MicroActivityState;
import com.cyteto.main.ui.activities.MicroActivityStateBuilder;

import org.threeten.bp.LocalDate;
import org.threeten.bp.temporal.ChronoUnit;

public class WaterTrackingFragment extends ChallengeTrackingFragment {
    @BindView(R.id.water_tracking_current_count)
    TextView drinkCountTextView;

    @BindView(R.id.water_tracking_progress)
    TextView progressTextView;

    @BindView(R.id.water_tracking_date)
    TextView dateTextView;

    @BindView(R.id.water_tracking_next)
    Button nextButton;

    @BindView(R.id.water_tracking_previous)
    Button previousButton;

    @BindView(R.id.water_tracking_add_button)
    Button mAddDrinkButton;
    @BindView(R.id.water_tracking_opengl_layer)
    LiquidSurfaceView mLiquidWorld;

    /**
     * Set in onActivityCreated from the screen size; the add button and refreshLiquid both use
     * them, so they hold null and zero until then.
     */
    private Vector2f center;
    private float radius;


    /**
     * Kept as one instance for the fragment's life so that removeCallbacks in scheduleRefresh can
     * cancel an earlier post.
     */
    private Runnable refreshRunnable;
    /**
     * Starts at today when the fragment is created; only setDate changes it.
     */
    private LocalDate currentDate = LocalDate.now();

    public WaterTrackingFragment() {
        refreshRunnable  = () -> refreshLiquid();
    }


    /**
     * Re-enables both buttons, then disables the one at an edge. The window runs from today back
     * to seven days ago: from six days ago, previousDay asks for seven days ago, whose distance of
     * 7 meets the limit, so the date becomes today minus 7 and previous is disabled. Today or a
     * later date becomes today, with next disabled.
     */
    private void setDate(LocalDate date) {
        nextButton.setEnabled(true);
        previousButton.setEnabled(true);
        if (Math.abs(date.until(LocalDate.now(), ChronoUnit.DAYS)) >= 7) {
            currentDate = LocalDate.now().minus(7, ChronoUnit.DAYS);
            previousButton.setEnabled(false);
        } else if (date.isEqual(LocalDate.now()) || date.isAfter(LocalDate.now())) {
            currentDate = LocalDate.now();
            nextButton.setEnabled(false);
        } else {
            currentDate = date;
        }


        refreshChart();

        scheduleRefresh(250);
    }

    /**
     * Removing before posting leaves only one pending refresh, so quick day changes draw only the
     * last date.
     */
    private void scheduleRefresh(int delayMs) {
        mLiquidWorld.removeCallbacks(refreshRunnable);
        mLiquidWorld.postDelayed(refreshRunnable, delayMs);
    }

    /**
     * Runs delayed, so it returns early when the view was unbound, the fragment is detached or no
     * data source is set.
     */
    private void refreshLiquid() {
        if (mLiquidWorld == null) return;
        if (!isAdded()) return;
        if (dataSource == null) return;

        mLiquidWorld.a();

        int currentMicroActitvityValue =
                dataSource.getActionsCompleted(currentDate);
        int maxUnitForTheDay = dataSource.getActionsMax(currentDate);

        // No liquid is added for a zero count. The height is 75% of the view for a full day,
        // capped at 90%: with a 1000 px view, 4 of 8 drinks gives 375, while 12 of 8 would give
        // 1125 and is capped at 900. The width is always 90%.
        if (currentMicroActitvityValue > 0) {
            double surfaceRectWidth = mLiquidWorld.getWidth() * 0.9;
            double surfaceRectHeight =
                    Math.min(mLiquidWorld.getHeight() * 0.75 * currentMicroActitvityValue
                                    / maxUnitForTheDay,
                            mLiquidWorld.getHeight() * 0.9);
            Vector2f[] r =
                    com.google.fpl.liquidfunpaint.util.b.b(center, (float) surfaceRectWidth, (float) surfaceRectHeight);
            f.d.c.a.b.e.a liquid = new f.d.c.a.b.e.a(r);
            mLiquidWorld.b(liquid);
        }
    }

    @Override protected c createConfig() {
        return com.github.programmerr47.navigation.b.o.a(R.layout.fragment_water_tracking);
    }

    @Override protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.WATER;
    }

    @Override public Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.TRACK;
    }

    /**
     * Logs every data change for the shown date; when the date is today and the count is exactly
     * one, it also logs the activity as ended, with a state built from the current micro activity.
     */
    @Override public void onDataChanged() {
        int currentMicroActivityValue = dataSource.getActionsCompleted(currentDate);
        int maxUnitForTheDay = dataSource.getActionsMax(currentDate);
        Analytics.getInstance().logAddWater(currentDate.toString(), currentMicroActivityValue, maxUnitForTheDay);

        if (currentMicroActivityValue == 1 && currentDate.isEqual(LocalDate.now())) {
            MicroActivityState state = new MicroActivityStateBuilder(dataSource.getMicroActivity()).build();
            Analytics.getInstance().logActivityEnded(getAnalyticsFeature(), state, 0, 0);
        }
    }

    @Override public void refreshChart() {
        if (!this.isAdded() && !this.isVisible()) return;
        if (dataSource == null) {
            return;
        }

        int currentMicroActitvityValue = dataSource.getActionsCompleted(currentDate);
        int max = dataSource.getActionsMax(currentDate);
        // The progress string takes completed first, then max; the date shows as a two-digit day
        // and a short month name.
        progressTextView.setText(getResources().getString(R.string.challenge_drink_progress, currentMicroActitvityValue, max));
        drinkCountTextView.setText(String.valueOf(currentMicroActitvityValue));

        org.threeten.bp.format.DateTimeFormatter formatter =
                org.threeten.bp.format.DateTimeFormatter.ofPattern("dd MMM");
        dateTextView.setText(currentDate.format(formatter));
    }

    @OnClick void nextDay() {
        setDate(currentDate.plus(1, ChronoUnit.DAYS));
    }


    /**
     * The radius gives a circle whose area is one twelfth of the screen: 1080 by 1920 gives
     * sqrt(2073600 / 12 / pi), about 234.5, and the center is half of each size, 540 by 960. Next
     * starts disabled because the date starts at today.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        radius = (float) Math.sqrt(
                size.x * size.y / 12.0F / Math.PI);
        center = new Vector2f(size.x >> 1, size.y >> 1);

        refreshChart();
        nextButton.setEnabled(false);
    }

    /**
     * Relies on center and radius, which onActivityCreated sets.
     */
    @OnClick void onAddDrinkButtonClicked() {
        int currentMicroActivityValue =
                dataSource.getActionsCompleted(currentDate);
        int maxUnitForTheDay = this.dataSource.getActionsMax(currentDate);

        // The blob is drawn at once; the count changes only through saveAction below.
        Vector2f addition[] = com.google.fpl.liquidfunpaint.util.b.c(center, radius, 8);
        f.d.c.a.b.e.a liquid = new f.d.c.a.b.e.a(addition);
        mLiquidWorld.b(liquid);
        actionListener.saveAction(currentDate);
    }

    /**
     * Redraws the liquid 250 ms after each resume.
     */
    @Override public void onResume() {
        super.onResume();
        scheduleRefresh(250);
    }

    @Override public void onStart() {
        super.onStart();
        mLiquidWorld.e();
    }

    @Override public void onStop() {
        super.onStop();
        mLiquidWorld.d();
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAddDrinkButton.setTypeface(IconFontUtil.getTypeface());
    }

    @OnClick void previousDay() {
        setDate(currentDate.minus(1, ChronoUnit.DAYS));
    }

}
