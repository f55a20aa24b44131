/*
 * A FrameLayout that inflates its row layout into itself when built and exposes the title TextView
 * and checkmark view it finds, so callers can set the label and show or hide the check.
 */
package com.cyteto.main.ui.goalmanager.goalsetting.frequency;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.myhealthsphere.challenger.R;

public class FrequencyCell extends FrameLayout {

    private View checkmark;
    private TextView titleTextView;

    public FrequencyCell(Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflating with this as root attaches the layout's children directly to the cell, so the
     * findViewById calls that follow search those new children and return null if the layout lacks
     * either id.
     */
    private void initView(final Context context) {
        inflate(context, R.layout.view_frequency_selector, this);
        titleTextView = (TextView) findViewById(R.id.cell_text_view_with_check_textview);
        checkmark = findViewById(R.id.cell_text_view_with_check_checkmark);
    }

    public View getCheckmark() {
        return checkmark;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }
}
