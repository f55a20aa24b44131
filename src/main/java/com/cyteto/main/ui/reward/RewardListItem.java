/*
 * Turns one RewardModel into a FlexibleAdapter row under an optional SectionItem header.
 * createViewHolder builds a RewardItemViewHolder for the cell_reward layout. bindViewHolder then
 * fills in the brand, image and offer, shows a lock when the reward cannot be redeemed, and adds a
 * gem cost styled with an icon font. equals and hashCode compare both the header and the model, so
 * the same reward under two different headers counts as two items.
 */
package com.cyteto.main.ui.reward;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.adapter.BaseViewHolder;
import com.cyteto.main.common.flexibleitems.headers.SectionItem;
import com.cyteto.main.common.util.CustomTypefaceSpan;
import com.cyteto.main.common.util.IconFontUtil;
import com.cyteto.main.common.util.SpanTextHelper;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.model.reward.RewardModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.ISectionable;

import java.util.Arrays;
import java.util.List;

class RewardListItem extends AbstractFlexibleItem<RewardListItem.RewardItemViewHolder>
		implements ISectionable<RewardListItem.RewardItemViewHolder, SectionItem> {

	/**
	 * Set by the adapter through setHeader; null while the item belongs to no section.
	 */
	private SectionItem header;
	private RewardModel model;

	public RewardListItem(RewardModel model) {
		this.model = model;
	}

	public RewardModel getModel() {
		return model;
	}

	@Override
	public void setHeader(SectionItem header) {
		this.header = header;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		RewardListItem that = (RewardListItem) o;
		// Null-safe comparison: two null headers match, but a null header and a non-null header do
		// not.
		if (header != null ? !header.equals(that.header) : that.header != null) {
			return false;
		}
		return model != null ? model.equals(that.model) : that.model == null;
	}

	@Override
	public int hashCode() {
		// Uses the usual multiply-by-31 hash over the same two fields that equals compares,
		// counting a null as 0, so equal items always get equal hashes.
		int result = header != null ? header.hashCode() : 0;
		result = 31 * result + (model != null ? model.hashCode() : 0);
		return result;
	}

	@Override
	public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, RewardItemViewHolder holder, int position, List<Object> payloads) {
		Context context = holder.itemView.getContext();
		Resources resources = holder.itemView.getResources();
		holder.mTitleTextView.setText(model.getBrand());
		holder.mRewardImageView.setImage(model.getImage());
		// The lock is hidden exactly when RewardModel.canRedeem accepts this model, and shown
		// otherwise.
		if (RewardModel.canRedeem(model)) {
			holder.lock.setVisibility(View.GONE);
		} else {
			holder.lock.setVisibility(View.VISIBLE);
		}
		holder.mValueTextView.setText(model.getOffer());

		int colorPrimary = ContextCompat.getColor(context, R.color.color_primary);
		Typeface iconTypeface = IconFontUtil.getTypeface();
		// A gem value of zero or less hides the cost view, although its text is still set below.
		holder.mCostTextView.setVisibility(model.getGemValue() > 0 ? View.VISIBLE : View.GONE);
		// The cost text is the currency icon glyph followed by the value formatted as a decimal,
		// so a gem value of 250 gives the glyph and then "250". The primary-color span and the
		// icon-typeface span are passed to the helper for styling.
		SpanTextHelper.setIconAndValueText(
				holder.mCostTextView,
				resources.getString(R.string.icon_optimollar),
				String.format("%d", model.getGemValue()),
				Arrays.<CharacterStyle>asList(
						new ForegroundColorSpan(colorPrimary),
						new CustomTypefaceSpan(iconTypeface)
				), null
		);
	}

	@Override
	public RewardItemViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
		return new RewardItemViewHolder(view, adapter);
	}

	@Override
	public SectionItem getHeader() {
		return header;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.cell_reward;
	}

	/**
	 * Holds the row's views. The fields are package-private so the binding class in this package
	 * can assign them.
	 */
	static class RewardItemViewHolder extends BaseViewHolder {
		@BindView(R.id.cell_reward_image_view)
		MODraweeView mRewardImageView;
		@BindView(R.id.cell_reward_cost_textview)
		TextView mCostTextView;
		@BindView(R.id.cell_reward_value_textview)
		TextView mValueTextView;
		@BindView(R.id.cell_reward_title_textview)
		TextView mTitleTextView;
		@BindView(R.id.cell_reward_lock)
		ImageView lock;

		RewardItemViewHolder(View view, FlexibleAdapter adapter) {
			super(view, adapter);
		}
	}
}
