/*
 * Stand-in for MPAndroidChart v3.0.x (not served by any registry): only the members the app calls.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    private int color = 0xFF8CEAFF;
    private boolean drawValues = true;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public BarDataSet(List<BarEntry> yVals, String label) {
        this.entries = yVals != null ? yVals : new ArrayList<>();
        this.label = label;
    }

    public List<BarEntry> getValues() { return entries; }
    public String getLabel() { return label; }
    public void setColor(int color) { this.color = color; }
    public int getColor() { return color; }
    public void setDrawValues(boolean enabled) { drawValues = enabled; }
    public void setAxisDependency(YAxis.AxisDependency dependency) { axisDependency = dependency; }
}
