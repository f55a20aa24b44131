/*
 * Implements Metric for a points value, formatting it with the points plural and pairing it with
 * its icon string and the primary color.
 */
package com.cyteto.main.model.multiplayer.metrics;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.myhealthsphere.challenger.R;

import java.text.NumberFormat;

public class GemsMetric extends Metric {

    @Override
    public ProgressValues determineProgress(double value, double target) {
        // The target is floored at 1 to avoid dividing by zero and then truncated, so 0 becomes 1
        // and 2500.7 becomes 2500. A value of 1250 then gives 0.5, and anything above the target
        // caps at 1.
        double total = (int)Math.max(1, target);
        double percentage = (float)Math.min(1, value / total);
        return new ProgressValues(percentage, total);
    }

    @Override
    public String format(Context ctx, double value) {
        return format(ctx, value, false);
    }

    @Override
    public String icon(Context ctx) {
        return ctx.getString(R.string.icon_optimollar);
    }

    @Override
    public int iconColor(Context ctx) {
        return ContextCompat.getColor(ctx, R.color.color_primary);
    }

    @Override
    public String format(Context ctx, double value, boolean displayUnit) {
        String formattedValue = NumberFormat.getIntegerInstance().format(value);
        // With the unit, value is truncated to int for both the plural choice and the shown
        // number, so 2.9 appears as 2; without it, NumberFormat rounds and groups for the default
        // locale.
        if (displayUnit) {
            return ctx.getResources().getQuantityString(getPluralRes(), (int)value, (int)value);
        }
        return formattedValue;
    }

    @Override
    public int getPluralRes() {
        return R.plurals.common_unit_points;
    }
}
