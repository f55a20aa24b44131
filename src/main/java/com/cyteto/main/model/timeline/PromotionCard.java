/*
 * Represents a promotional card read from JSON: a display field, an AppLink navigation target, a
 * WebModel, a background asset, two identifiers, an expiry time and a free-form custom string.
 * Identity rests only on contentId, campaignId and expiresAt, and hasExpired checks the expiry
 * against the current time.
 */
package com.cyteto.main.model.timeline;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.model.generic.AssetModel;
import com.cyteto.main.model.generic.FieldModel;
import com.cyteto.main.model.generic.WebModel;

import java.io.Serializable;
import java.util.Objects;

import org.threeten.bp.chrono.ChronoZonedDateTime;
import org.threeten.bp.ZonedDateTime;

public class PromotionCard implements Serializable
{
	@SerializedName("field")
	private FieldModel field;

	@SerializedName("navigation")
	private AppLink navigation;

	@SerializedName("webModel")
	private WebModel webModel;

	@SerializedName("background")
	private AssetModel backgroundAsset;

	@SerializedName("contentId")
	private String contentId;

	@SerializedName("campaignId")
	private String campaignId;

	@SerializedName("expiresAt")
	private ZonedDateTime expiresAt;

	@SerializedName("custom")
	private String custom;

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
		PromotionCard that = (PromotionCard) o;
		// Objects.equals treats two nulls as equal, so cards missing the same ids still match;
		// field, navigation, webModel, backgroundAsset and custom are never compared.
		if (!Objects.equals(contentId, that.contentId))
		{
			return false;
		}
		if (!Objects.equals(campaignId, that.campaignId))
		{
			return false;
		}
		// ZonedDateTime.equals also compares the zone, so the same instant stored with different
		// zones makes two cards unequal, whereas hasExpired compares instants only.
		return Objects.equals(expiresAt, that.expiresAt);
	}

	public AssetModel getBackgroundAsset()
	{
		return backgroundAsset;
	}

	public String getCampaignId()
	{
		return campaignId;
	}

	public String getContentId()
	{
		return contentId;
	}

	public String getCustom()
	{
		return custom;
	}

	public ZonedDateTime getExpiresAt()
	{
		return expiresAt;
	}

	public FieldModel getField()
	{
		return field;
	}

	public AppLink getNavigation()
	{
		return navigation;
	}

	public WebModel getWebModel()
	{
		return webModel;
	}

	/**
	 * A card with no expiresAt never counts as expired. Otherwise ZonedDateTime.now() is called afresh on every
	 * call and nothing is cached.
	 */
	public boolean hasExpired()
	{
		ChronoZonedDateTime expiresAt = this.expiresAt;
		return expiresAt != null && expiresAt.isBefore(ZonedDateTime.now());
	}

	@Override public int hashCode()
	{
		// Hashes exactly the three fields that equals uses, so equal cards share a hash code.
		int result = contentId != null ? contentId.hashCode() : 0;
		result = 31 * result + (campaignId != null ? campaignId.hashCode() : 0);
		result = 31 * result + (expiresAt != null ? expiresAt.hashCode() : 0);
		return result;
	}
}
