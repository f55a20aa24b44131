/*
 * Holds a user's profile as mapped from JSON, with getters that substitute defaults for missing
 * values. Helpers build display names, a quarter label and an avatar fallback. updateProfile
 * merges a newer profile into this one field by field and returns a UserObjectUpdatedEvent marking
 * each field it changed. setCompany flushes the UserStore after assigning, and isEmailVerified
 * prefers a value read through FirebaseAuth over the stored flag.
 */
package com.cyteto.main.model.user;

import android.text.TextUtils;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.annotations.SerializedName;
import com.cyteto.main.common.util.AssetWrapper;
import com.cyteto.main.common.util.NameFormatter;
import com.cyteto.main.store.UserStore;
import com.cyteto.main.model.event.UserObjectUpdatedEvent;
import com.cyteto.main.model.generic.AssetModel;

import java.io.Serializable;
import java.util.Locale;

import org.threeten.bp.Month;
import org.threeten.bp.format.TextStyle;
import org.threeten.bp.ZonedDateTime;

public class UserProfile implements Serializable
{
	@SerializedName("id") private long mProfileID;
	@SerializedName("firstName") private String firstName;
	@SerializedName("lastName") private String lastName;
	@SerializedName("birthDate") private String birthDate;
	@SerializedName("email") private String email;
	@SerializedName("uid") private String uid;
	@SerializedName("points") private int points;
	@SerializedName("offeringType") private OfferingType offeringType;
	/**
	 * Boxed so that an absent value stays null, in which case getOfferingTypeResourcesMultiplier
	 * reports 1.
	 */
	@SerializedName("offeringTypeResourcesMultiplier") private Integer offeringTypeResourcesMultiplier;
	@SerializedName("anonymous") private boolean anonymous;
	@SerializedName("company") private CompanyModel company;
	@SerializedName("team") private TeamModel team;
	@SerializedName("avatar") private AssetModel avatar;
	@SerializedName("actionRatingType") private String actionRatingType;
	@SerializedName("resources") private int cash;
	@SerializedName("shouldShowRatingPopup") private boolean shouldShowRatingPopup;
	/**
	 * updateProfile copies incoming claim counts only when they are non-null, so an incoming null
	 * never clears them.
	 */
	@SerializedName("claims") private Integer claims;
	@SerializedName("quarterlyClaims") private Integer quarterlyClaims;
	@SerializedName("yearlyClaims") private Integer yearlyClaims;
	@SerializedName("createdAt") private ZonedDateTime createdAt;
	@SerializedName("updatedAt") private ZonedDateTime updatedAt;
	@SerializedName("phoneNumber") private String phoneNumber;
	@SerializedName("phoneVerified") private boolean phoneVerified;
	@SerializedName("emailVerified") private boolean emailVerified;
	/**
	 * Not annotated for JSON and starts at -1. updateProfile accepts only positive ranks, so -1
	 * and 0 are never copied in.
	 */
	private int rank = -1;

	private static UserProfile sPlaceholder;

	// Resource ids, one is picked per profile id
	static final int[] NOODLE_IDS = {2131231240, 2131231241, 2131231242, 2131231243, 2131231244, 2131231245};

	public enum OfferingType
	{
		/**
		 * Through SerializedName, Gson maps the JSON strings "0", "1" and "2" to these constants;
		 * each constructor's type number matches its string.
		 */
		@SerializedName("0")
		BASIC("Basic", 0),

		@SerializedName("1")
		PREMIUM("Premium", 1),

		@SerializedName("2")
		OTHER("Other", 2);

		int type;
		String name;

		OfferingType(String name, int type)
		{
			this.name = name;
			this.type = type;
		}

		public String getName()
		{
			return name;
		}

		public int getType()
		{
			return type;
		}
	}

	public String getActionRatingType()
	{
		if (actionRatingType == null)
		{
			return "";
		}
		return actionRatingType;
	}

	public AssetWrapper getAssetWrapper()
	{
		// Pairs the avatar asset, which may be null, with the fallback resource id from getNoodle.
		return new AssetWrapper(getAvatarAsset(), getNoodle());
	}

	public AssetModel getAvatarAsset()
	{
		return avatar;
	}

	public Integer getClaims()
	{
		return claims;
	}

	public CompanyModel getCompany()
	{
		return company;
	}

	public String getCompanyNameIfAny()
	{
		return (company != null) ? company.getCompanyName() : "N/A";
	}

	public ZonedDateTime getCreatedAt()
	{
		return createdAt;
	}

	/**
	 * For example, Ana and Smith yield NameFormatter.format("Ana") + " S."; the last-name initial
	 * is appended as is, without formatting. With only one name present, that name alone is
	 * formatted, and with neither, the result is null.
	 */
	public String getDisplayName()
	{
		boolean hasFirstName = firstName != null && !firstName.isEmpty();
		boolean hasLastName = lastName != null && !lastName.isEmpty();

		if (hasFirstName && hasLastName)
		{
			return NameFormatter.format(firstName) + " " + lastName.charAt(0) + ".";
		}
		if (hasLastName)
		{
			return NameFormatter.format(lastName);
		}
		if (hasFirstName)
		{
			return NameFormatter.format(firstName);
		}

		return null;
	}

	/**
	 * Falls back in order. If both names are empty, it gives the email, or "No Name" if that is
	 * empty too. If one name is present, it returns that name unformatted, and if both are
	 * present, it joins them with a space. Unlike getDisplayName, this never returns null.
	 */
	public String getFullName()
	{
		if (TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName))
		{
			if (TextUtils.isEmpty(email))
			{
				return "No Name";
			}
			else
			{
				return email;
			}
		}
		else if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName))
		{
			if (TextUtils.isEmpty(lastName))
			{
				return firstName;
			}
			return lastName;
		}
		else// If both Not Empty
		{
			return new StringBuilder(firstName).append(" ").append(lastName).toString();
		}


	}

	public int getNoodle()
	{
		// Picks by remainder, so each id always maps to the same resource: profile id 14 gives 14
		// % 6 = 2, the third entry. A negative id yields a negative remainder and throws
		// ArrayIndexOutOfBoundsException.
		return NOODLE_IDS[(int) (mProfileID % NOODLE_IDS.length)];
	}

	public UserProfile.OfferingType getOfferingType()
	{
		// A missing offering type is reported as BASIC.
		if (this.offeringType != null)
		{
			return offeringType;
		}
		return OfferingType.BASIC;
	}

	public Integer getOfferingTypeResourcesMultiplier()
	{
		if (this.offeringTypeResourcesMultiplier != null)
		{
			return offeringTypeResourcesMultiplier;
		}
		return 1;
	}

	public String getPhoneNumber()
	{
		return phoneNumber;
	}

	public String getProfileBirthday()
	{
		if (this.birthDate == null)
		{
			return "";
		}
		return birthDate;
	}

	public String getProfileEmail()
	{
		return email;
	}

	public String getProfileFirstName()
	{
		if (this.firstName == null)
		{
			return "";
		}
		return firstName;
	}

	public int getProfileGems()
	{
		return cash;
	}

	public long getProfileID()
	{
		return mProfileID;
	}

	public String getProfileLastName()
	{
		if (this.lastName == null)
		{
			return "";
		}
		return lastName;
	}

	public int getProfilePoints()
	{
		return points;
	}

	public Integer getQuarterlyClaim()
	{
		return quarterlyClaims;
	}

	public int getRank()
	{
		return rank;
	}

	public TeamModel getTeam()
	{
		return team;
	}

	public String getTeamNameIfAny()
	{
		return (team != null) ? team.getName() : "N/A";
	}

	public String getUid()
	{
		return uid;
	}

	public ZonedDateTime getUpdatedAt()
	{
		return updatedAt;
	}

	public Integer getYearlyClaim()
	{
		return yearlyClaims;
	}

	public boolean hasCompany()
	{
		return company != null;
	}

	public boolean isAnonymousMode()
	{
		return anonymous;
	}

	public boolean isEmailVerified()
	{
		// When FirebaseAuth.getInstance().c() is non-null, the result of calling f() on it
		// replaces the stored emailVerified flag, which is used only when c() returns null.
		if (FirebaseAuth.getInstance().c() != null) {
			return FirebaseAuth.getInstance().c().f();
		}

		return emailVerified;
	}

	public boolean isPhoneVerified()
	{
		return phoneVerified;
	}

	public boolean isShouldShowRatingPopup()
	{
		return shouldShowRatingPopup;
	}

	/**
	 * Fills the caller's format string with the short month names that start and end the quarter
	 * of updatedAt, in the default locale. For example, an updatedAt in May picks April and June,
	 * so "%s-%s" becomes "Apr-Jun" in an English locale. The format must take two string
	 * arguments, and a null updatedAt returns "" before any formatting.
	 */
	public String quarter(String string)
	{

		String start;
		String end;

		Locale.getDefault();

		// October to December is the starting value and survives when the switch matches none of
		// its cases, which covers the fourth quarter.
		Month startMonth = Month.OCTOBER;
		Month endMonth = Month.DECEMBER;


		ZonedDateTime date = getUpdatedAt();
		if (date == null)
		{
			return "";
		}


		switch (date.getMonth())
		{
			case JANUARY:
			case FEBRUARY:
			case MARCH:
				startMonth = Month.JANUARY;
				endMonth = Month.MARCH;
				break;

			case APRIL:
			case MAY:
			case JUNE:
				startMonth = Month.APRIL;
				endMonth = Month.JUNE;
				break;

			case JULY:
			case AUGUST:
			case SEPTEMBER:
				startMonth = Month.JULY;
				endMonth = Month.SEPTEMBER;
				break;
		}

		start = startMonth.getDisplayName(TextStyle.SHORT, Locale.getDefault());
		end = endMonth.getDisplayName(TextStyle.SHORT, Locale.getDefault());

		return String.format(string, start, end);
	}

	public void removeCompany()
	{
		company = null;
	}

	public void setAvatarImage(AssetModel avatar)
	{
		this.avatar = avatar;
	}

	public void setBirthDate(String birthDate)
	{
		this.birthDate = birthDate;
	}

	private void setClaims(int claims)
	{
		this.claims = claims;
	}

	public void setCash(int cash)
	{
		this.cash = cash;
	}

	public void setCompany(CompanyModel company)
	{
		this.company = company;
		// Runs after the assignment so that the flush sees the new company; removeCompany and the
		// other setters do not flush.
		UserStore.getInstance().flush();
	}

	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}

	public void setIsAnonymousMode(boolean anonymous)
	{
		this.anonymous = anonymous;
	}

	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}

	private void setQuarterlyClaim(int quarterlyClaims)
	{
		this.quarterlyClaims = quarterlyClaims;
	}

	public void setPoints(int points)
	{
		this.points = points;
	}

	public void setRank(int rank)
	{
		this.rank = rank;
	}

	public void setShouldShowRatingPopup(boolean shouldShowRatingPopup)
	{
		this.shouldShowRatingPopup = shouldShowRatingPopup;
	}

	private void setYearlyClaim(int yearlyClaims)
	{
		this.yearlyClaims = yearlyClaims;
	}

	@Override
	public String toString()
	{
		return "======== User profile ==========" +
				"Full name: " + getFullName() + "\n" +
				"Birthday : " + getProfileBirthday() + "\n" +
				"================================";
	}

	/**
	 * Returns null for a null argument. Otherwise it copies each differing field from other into
	 * this profile and sets the matching flag on the returned event, but only for fields it
	 * changed here.
	 */
	public UserObjectUpdatedEvent updateProfile(UserProfile other)
	{
		if (other == null)
		{
			return null;
		}

		UserObjectUpdatedEvent event = new UserObjectUpdatedEvent();

		if (getRank() != other.getRank() && other.getRank() > 0)
		{
			event.setRankChanged();
			setRank(other.getRank());
		}

		// Names and the birthday compare case-insensitively after null becomes "". A change in
		// letter case alone is neither copied nor flagged, and an incoming null replaces a
		// non-empty stored value with "".
		if (!getProfileFirstName().equalsIgnoreCase(other.getProfileFirstName()))
		{
			event.setFirstNameChanged();
			setFirstName(other.getProfileFirstName());
		}

		if (!getProfileLastName().equalsIgnoreCase(other.getProfileLastName()))
		{
			event.setLastNameChanged();
			setLastName(other.getProfileLastName());
		}

		if (!getProfileBirthday().equalsIgnoreCase(other.getProfileBirthday()))
		{
			event.setBirthDateChanged();
			setBirthDate(other.getProfileBirthday());
		}

		// An incoming null avatar never clears the current one. When the current avatar is null,
		// the left side is true and short-circuits, so equals is never called on null.
		if (getAvatarAsset() == null && other.getAvatarAsset() != null || (other.getAvatarAsset() != null && !getAvatarAsset().equals(other.getAvatarAsset())))
		{
			event.setAvatarChanged();
			setAvatarImage(other.getAvatarAsset());
		}

		// Points, gems and anonymous mode are primitives and are copied whenever they differ,
		// including changes to 0 or false.
		if (getProfilePoints() != other.getProfilePoints())
		{
			event.setPointsChanged();
			setPoints(other.getProfilePoints());
		}

		if (getProfileGems() != other.getProfileGems())
		{
			event.setCashChanged();
			setCash(other.getProfileGems());
		}

		if (isAnonymousMode() != other.isAnonymousMode())
		{
			event.setAnonymousModeChanged();
			setIsAnonymousMode(other.isAnonymousMode());
		}

		// All three claim counts raise the same claims flag, so the event cannot say which one
		// changed.
		if (other.getClaims() != null && !other.getClaims().equals(this.getClaims()))
		{
			event.setClaimsChanged();
			setClaims(other.getClaims());
		}

		if (other.getQuarterlyClaim() != null && !other.getQuarterlyClaim().equals(this.getQuarterlyClaim()))
		{
			event.setClaimsChanged();
			setQuarterlyClaim(other.getQuarterlyClaim());
		}

		if (other.getYearlyClaim() != null && !other.getYearlyClaim().equals(this.getYearlyClaim()))
		{
			event.setClaimsChanged();
			setYearlyClaim(other.getYearlyClaim());
		}

		return event;
	}
}
