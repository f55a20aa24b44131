/*
 * Stand-in for MPAndroidChart v3.0.x (not served by any registry): only the members the app calls.
 */
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class BarData {
    private final List<BarDataSet> dataSets;
    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) { this.dataSets = Arrays.asList(dataSets); }

    public List<BarDataSet> getDataSets() { return dataSets; }
    public void setBarWidth(float width) { barWidth = width; }
    public float getBarWidth() { return barWidth; }

    /** Places the i-th bar of every set side by side in group i, starting at fromX. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        float groupWidth = dataSets.size() * (barWidth + barSpace) + groupSpace;
        for (int s = 0; s < dataSets.size(); s++) {
            List<BarEntry> values = dataSets.get(s).getValues();
            for (int i = 0; i < values.size(); i++) {
                values.get(i).setX(fromX + i * groupWidth + groupSpace / 2f + s * (barWidth + barSpace) + barWidth / 2f);
            }
        }
    }
}
