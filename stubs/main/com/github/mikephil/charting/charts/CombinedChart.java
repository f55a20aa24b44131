/*
 * Stand-in for MPAndroidChart v3.0.x (not served by any registry): only the members the app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;

/** A small bar chart: draws the bar data sets of its CombinedData over the visible x range. */
public class CombinedChart extends View {
    public enum DrawOrder { BAR, BUBBLE, LINE, CANDLE, SCATTER }

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CombinedData data;
    private float visibleRange = -1f;
    private float viewX;

    public CombinedChart(Context context) { super(context); }

    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public void setDragYEnabled(boolean enabled) { }
    public void setDragXEnabled(boolean enabled) { }
    public void setScaleEnabled(boolean enabled) { }
    public void setPinchZoom(boolean enabled) { }
    public void setDrawGridBackground(boolean enabled) { }
    public void setDrawOrder(DrawOrder[] order) { }
    public void setData(CombinedData data) { this.data = data; invalidate(); }
    public CombinedData getData() { return data; }
    public void clear() { data = null; invalidate(); }
    public void setVisibleXRange(float min, float max) { visibleRange = max; invalidate(); }
    public void moveViewTo(float xValue, float yValue, YAxis.AxisDependency axis) { viewX = xValue; invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        BarData bars = data != null ? data.getBarData() : null;
        if (bars == null) return;
        float maxY = 0f;
        for (BarDataSet set : bars.getDataSets()) {
            for (BarEntry e : set.getValues()) maxY = Math.max(maxY, e.getY());
        }
        if (maxY <= 0f) return;
        float minX = xAxis.isAxisMinCustom() ? xAxis.mAxisMinimum : 0f;
        float maxX = xAxis.isAxisMaxCustom() ? xAxis.mAxisMaximum : minX + 1f;
        if (visibleRange > 0f) {
            maxX = Math.max(viewX + 1f, minX + visibleRange);
            minX = maxX - visibleRange;
        }
        float range = Math.max(maxX - minX, 1f);
        float scaleX = getWidth() / range;
        float top = maxY * (1f + axisLeft.getSpaceTop());
        for (BarDataSet set : bars.getDataSets()) {
            paint.setColor(set.getColor());
            for (BarEntry e : set.getValues()) {
                float cx = (e.getX() - minX) * scaleX;
                float half = bars.getBarWidth() * scaleX / 2f;
                float h = e.getY() / top * getHeight();
                canvas.drawRect(cx - half, getHeight() - h, cx + half, getHeight(), paint);
            }
        }
    }
}
