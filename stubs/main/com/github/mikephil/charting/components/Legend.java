/*
 * Stand-in for MPAndroidChart v3.0.x (not served by any registry): only the members the app calls.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }
    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }
    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    private LegendForm form = LegendForm.SQUARE;
    private float formSize = 8f;
    private boolean drawInside;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;

    public void setForm(LegendForm form) { this.form = form; }
    public LegendForm getForm() { return form; }
    public void setFormSize(float size) { formSize = size; }
    public float getFormSize() { return formSize; }
    public void setDrawInside(boolean value) { drawInside = value; }
    public void setHorizontalAlignment(LegendHorizontalAlignment value) { horizontalAlignment = value; }
    public void setVerticalAlignment(LegendVerticalAlignment value) { verticalAlignment = value; }
    public void setOrientation(LegendOrientation value) { orientation = value; }
}
