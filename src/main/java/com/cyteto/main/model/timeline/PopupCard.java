/*
 * Describes a popup with asset and background images, title, description and action fields, and a
 * WebModel. Each is read from the JSON key of the same name and exposed by a getter, and
 * everything else comes from TagIdModel.
 */
package com.cyteto.main.model.timeline;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.TagIdModel;
import com.cyteto.main.model.generic.AssetModel;
import com.cyteto.main.model.generic.FieldModel;
import com.cyteto.main.model.generic.WebModel;

public class PopupCard extends TagIdModel
{
	/**
	 * Holds the class's fully qualified name as a String constant; PopupCard itself never reads
	 * it.
	 */
	public static final String ARGUMENT = "com.cyteto.main.model.timeline.PopupCard";
	@SerializedName("asset")
	AssetModel asset;
	@SerializedName("action")
	FieldModel action;
	@SerializedName("title")
	FieldModel title;
	@SerializedName("description")
	FieldModel description;
	@SerializedName("webModel")
	WebModel webModel;
	@SerializedName("background")
	AssetModel background;

	public FieldModel getAction()
	{
		return action;
	}

	public AssetModel getAsset()
	{
		return asset;
	}

	public AssetModel getBackground()
	{
		return background;
	}

	public FieldModel getDescription()
	{
		return description;
	}

	public FieldModel getTitle()
	{
		return title;
	}

	public WebModel getWebModel()
	{
		return webModel;
	}
}
