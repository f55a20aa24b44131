/*
 * Models a pinned timeline item read from JSON: title, description, a resources count, progress
 * figures, a tag, an asset, an icon name and an AppLink navigation target. The getters derive
 * display values, falling back to a default icon and adjusting progress figures. Equality and
 * hashing depend only on the tag and the progress string.
 */
package com.cyteto.main.model.timeline;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.model.generic.AssetModel;

import java.io.Serializable;

public class TimelinePinnedItem implements Serializable
{
	@SerializedName("title")
	private String title;

	@SerializedName("description")
	private String description;

	@SerializedName("resources")
	private int resources;

	@SerializedName("progressCount")
	private int progressCount;

	@SerializedName("progressMax")
	private int progressMax;

	@SerializedName("progress")
	private String progress;

	@SerializedName("progressPercent")
	private int progressPercent;

	@SerializedName("tag")
	private String tag;

	@SerializedName("asset")
	private AssetModel asset;

	@SerializedName("icon")
	private String icon;

	@SerializedName("navigation")
	private AppLink navigation;


	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}

		TimelinePinnedItem that = (TimelinePinnedItem) o;

		// TextUtils.equals treats two nulls as equal, so items are matched on the tag and the
		// progress string alone.
		if (!TextUtils.equals(tag, that.tag))
		{
			return false;
		}
		return TextUtils.equals(progress, that.progress);
	}

	public AssetModel getAsset()
	{
		return asset;
	}

	public String getIconName()
	{
		// A null or empty icon falls back to a fixed default icon name.
		if (TextUtils.isEmpty(icon))
		{
			return "icon-myHealthSphere-logo";
		}
		return icon;
	}

	public AppLink getNavigation()
	{
		return navigation;
	}

	public float getProgress()
	{
		// This guards against division by zero. Otherwise the ratio is not clamped: 3 of 4 gives
		// 0.75, and 5 of 4 gives 1.25.
		if (progressMax == 0)
		{
			return 0;
		}
		return progressCount * 1f / progressMax;
	}

	public int getProgressCount()
	{
		return progressCount;
	}

	public int getProgressMax()
	{
		return progressMax;
	}

	public int getProgressPercent()
	{
		// Only the top is capped: 130 becomes 100, while negative values pass through unchanged.
		return progressPercent > 100 ? 100 : progressPercent;
	}

	public String getProgressString()
	{
		return progress;
	}

	public int getResources()
	{
		return resources;
	}

	public String getTag()
	{
		return tag;
	}

	public String getTitle()
	{
		return title;
	}

	@Override
	public int hashCode()
	{
		int result = tag != null ? tag.hashCode() : 0;
		result = 31 * result + (progress != null ? progress.hashCode() : 0);
		return result;
	}
}
