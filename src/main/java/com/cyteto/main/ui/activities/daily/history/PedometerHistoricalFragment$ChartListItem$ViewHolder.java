/*
 * Holds the chart, the date label and the previous and next buttons of one pedometer chart list
 * row; the matching ViewBinding class fills these fields.
 */
package com.cyteto.main.ui.activities.daily.history;

import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.adapter.BaseViewHolder;

class PedometerHistoricalFragment$ChartListItem$ViewHolder extends BaseViewHolder {
	@BindView(R.id.pedometer_chart)
	PedometerChart chart;
	@BindView(R.id.tracking_date)
	TextView dateTextView;
	@BindView(R.id.next_date)
	Button nextButton;
	@BindView(R.id.previous_date)
	Button previousButton;

	protected PedometerHistoricalFragment$ChartListItem$ViewHolder() {
		super(null, null);
	}
}
