/*
 * Read-only description of a company as mapped from JSON by Gson, exposed through getters only.
 */
package com.cyteto.main.model.user;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.survey.SurveyPageObjectModel;

import java.io.Serializable;

public class CompanyModel implements Serializable
{
	/**
	 * Several JSON keys differ from the field names: name, code, id and companyWelcome map to
	 * m-prefixed fields, and publicFeedId maps to feedId. Renaming a field leaves parsing
	 * unchanged, whereas editing a SerializedName value changes which key is read.
	 */
	@SerializedName("name")
	private String mCompanyName;

	@SerializedName("code")
	private String mCompanyCode;

	@SerializedName("instanceUrl")
	private String instanceUrl;

	/**
	 * This is a primitive long, so a missing id reads as 0 rather than null.
	 */
	@SerializedName("id")
	private long mCompanyID;

	@SerializedName("companyWelcome")
	private SurveyPageObjectModel mCompanyWelcome;

	@SerializedName("publicFeedId")
	private String feedId;

	@SerializedName("researchProgram")
	private String researchProgram;

	@SerializedName("tag")
	private String tag;


	public String getCompanyCode()
	{
		return mCompanyCode;
	}

	public long getCompanyID()
	{
		return mCompanyID;
	}

	public String getCompanyName()
	{
		return mCompanyName;
	}

	public SurveyPageObjectModel getCompanyWelcome()
	{
		return mCompanyWelcome;
	}

	public String getFeedId()
	{
		return feedId;
	}

	public String getInstanceUrl()
	{
		return instanceUrl;
	}

	public String getResearchProgram()
	{
		return researchProgram;
	}

	public String getTag()
	{
		return tag;
	}


}
