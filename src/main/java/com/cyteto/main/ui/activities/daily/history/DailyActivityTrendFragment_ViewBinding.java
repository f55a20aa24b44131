/*
 * Connects DailyActivityTrendFragment's five view fields to views found by id in the inflated
 * layout, and clears them again on unbind.
 */
package com.cyteto.main.ui.activities.daily.history;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class DailyActivityTrendFragment_ViewBinding implements Unbinder {
	private DailyActivityTrendFragment target;

	/**
	 * Each lookup requires the view to exist with the expected type; the quoted field name is used
	 * in the failure message.
	 */
	public DailyActivityTrendFragment_ViewBinding(DailyActivityTrendFragment target, View source) {
		this.target = target;

		target.chartView = Utils.findRequiredViewAsType(source, R.id.fragment_trends_graph, "field 'chartView'", UserActivityHistoryChart.class);
		target.titleTextView = Utils.findRequiredViewAsType(source, R.id.fragment_trends_chart_title, "field 'titleTextView'", TextView.class);
		target.dateTextView = Utils.findRequiredViewAsType(source, R.id.fragment_trends_date, "field 'dateTextView'", TextView.class);
		target.listTextView = Utils.findRequiredViewAsType(source, R.id.fragment_trends_list_title, "field 'listTextView'", TextView.class);
		target.recentsView = Utils.findRequiredViewAsType(source, R.id.fragment_trends_recent_list, "field 'recentsView'", UserActivityRecentsView.class);
	}

	@Override
	public void unbind() {
		DailyActivityTrendFragment target = this.target;
		// A binding can be cleared only once: the target reference is dropped first, so a second
		// call throws instead of nulling the fields again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.chartView = null;
		target.titleTextView = null;
		target.dateTextView = null;
		target.listTextView = null;
		target.recentsView = null;
	}
}
