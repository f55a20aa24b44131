/*
 * Fills the row view holder's chart, date text and two date buttons by id from the row view, and
 * nulls them again on unbind.
 */
package com.cyteto.main.ui.activities.daily.history;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class PedometerHistoricalFragment$ChartListItem$ViewHolder_ViewBinding implements Unbinder {
	private PedometerHistoricalFragment$ChartListItem$ViewHolder target;

	/**
	 * Each view must be present and of the given type; the quoted field name appears in the error
	 * if it is not.
	 */
	public PedometerHistoricalFragment$ChartListItem$ViewHolder_ViewBinding(PedometerHistoricalFragment$ChartListItem$ViewHolder target, View source) {
		this.target = target;

		target.chart = Utils.findRequiredViewAsType(source, R.id.pedometer_chart, "field 'chart'", PedometerChart.class);
		target.dateTextView = Utils.findRequiredViewAsType(source, R.id.tracking_date, "field 'dateTextView'", TextView.class);
		target.nextButton = Utils.findRequiredViewAsType(source, R.id.next_date, "field 'nextButton'", Button.class);
		target.previousButton = Utils.findRequiredViewAsType(source, R.id.previous_date, "field 'previousButton'", Button.class);
	}

	@Override
	public void unbind() {
		PedometerHistoricalFragment$ChartListItem$ViewHolder target = this.target;
		// A second unbind throws, because the target reference is cleared before the fields are
		// nulled.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.chart = null;
		target.dateTextView = null;
		target.nextButton = null;
		target.previousButton = null;
	}
}
