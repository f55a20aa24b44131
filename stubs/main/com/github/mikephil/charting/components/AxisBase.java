/*
 * Stand-in for MPAndroidChart v3.0.x (not served by any registry): only the members the app calls.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected IAxisValueFormatter mAxisValueFormatter;
    protected boolean mCustomAxisMin;
    protected boolean mCustomAxisMax;
    public float mAxisMinimum = 0f;
    public float mAxisMaximum = 0f;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawLabels = true;
    protected float mGranularity = 1f;
    protected int mLabelCount = 6;

    public void setAxisMaximum(float max) { mCustomAxisMax = true; mAxisMaximum = max; }
    public void setAxisMinimum(float min) { mCustomAxisMin = true; mAxisMinimum = min; }
    public boolean isAxisMaxCustom() { return mCustomAxisMax; }
    public boolean isAxisMinCustom() { return mCustomAxisMin; }
    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }
    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
    public void setDrawLabels(boolean enabled) { mDrawLabels = enabled; }
    public boolean isDrawLabelsEnabled() { return mDrawLabels; }
    public void setGranularity(float granularity) { mGranularity = granularity; }
    public void setLabelCount(int count) { mLabelCount = count; }
    public int getLabelCount() { return mLabelCount; }
    public void setValueFormatter(IAxisValueFormatter f) { mAxisValueFormatter = f; }
    public IAxisValueFormatter getValueFormatter() { return mAxisValueFormatter; }
}
