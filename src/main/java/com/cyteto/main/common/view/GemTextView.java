/*
 * Text view that shows a points count with an icon, using fields it inherits from
 * AnimatedIconTextView. The compact flag chooses between primary-colored value text in dusk on a
 * transparent background and all-white text on the cash-label background. Each number change
 * refreshes the accessibility description with the count.
 */
package com.cyteto.main.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.myhealthsphere.challenger.R;

public class GemTextView extends AnimatedIconTextView {


    public GemTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        // Super runs first, so the icon and colors set here override the parent's defaults.
        super.init(context, attrs);
        iconText = getResources().getString(R.string.icon_optimollar);
        if (compact) {
            valueColor = ContextCompat.getColor(getContext(), R.color.color_primary);
            setTextColor(ContextCompat.getColor(getContext(), R.color.color_dusk));
            setBackgroundColor(Color.TRANSPARENT);
        } else {
            valueColor = Color.WHITE;
            setTextColor(Color.WHITE);
            setBackgroundResource(R.drawable.background_cash_label);
        }
    }

    @Override
    public void onNumberUpdated() {
        // Screen readers get a points phrase built from the current number.
        setContentDescription(getContext().getResources().getString(
                R.string.accessibility_num_points,
                getNumber()
        ));
    }

    /**
     * Sets the icon text to empty, so no icon glyph is shown.
     */
    public void clearIconText() {
        iconText = "";
    }
}
