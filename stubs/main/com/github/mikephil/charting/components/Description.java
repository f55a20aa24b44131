/*
 * Stand-in for MPAndroidChart v3.0.x (not served by any registry): only the members the app calls.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
