/*
 * Stand-in for MPAndroidChart v3.0.x (not served by any registry): only the members the app calls.
 */
package com.github.mikephil.charting.data;

public class CombinedData {
    private BarData barData;

    public void setData(BarData data) { barData = data; }
    public BarData getBarData() { return barData; }
}
