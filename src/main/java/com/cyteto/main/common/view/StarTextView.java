/*
 * Sets the star glyph from R.string.icon_star, a primary value colour, dusk text and a transparent
 * background in its init override of AnimatedIconTextView. In onNumberUpdated it rewrites the
 * content description with the points count.
 */
package com.cyteto.main.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.myhealthsphere.challenger.R;

/**
 * Shows a points number with the star icon, the points counterpart of GemTextView.
 */
public class StarTextView extends AnimatedIconTextView {

    public StarTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        iconText = getResources().getString(R.string.icon_star);
        valueColor = ContextCompat.getColor(getContext(), R.color.color_primary);
        setTextColor(ContextCompat.getColor(getContext(), R.color.color_dusk));
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onNumberUpdated() {
        // Screen readers announce the points number through accessibility_num_points instead of
        // reading the icon glyph.
        setContentDescription(getContext().getResources().getString(
                R.string.accessibility_num_points,
                getNumber()
        ));
    }
}
