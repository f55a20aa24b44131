/*
 * Maps the numeric page type codes found in the JSON to named constants, each with a display
 * title. valueOf(int) does a linear lookup and falls back to UNKNOWN for any code with no
 * constant. The codes are neither contiguous nor in declaration order: 9 is declared before 7, and
 * no constant uses 6.
 */
package com.cyteto.main.model.survey;

public enum SurveyPageType {
  TEXT_SCREEN(0, "Read&Confirm"),
  WELCOME(1, "Welcome"),
  MULTIPLE_CHOICE_SINGLE(2, "MultipleChoiceSingle"),
  HEIGHT(3, "Height"),
  WEIGHT(4, "Weight"),
  DATE(5, "Date"),
  MULTIPLE_CHOICE_MULTIPLE(9, "MultipleChoiceMultiple"),

  NUMBER(7, "Number"),
  LENGTH(8, "Length"),

  /**
   * Fallback for unmatched codes; a raw -1 also maps here.
   */
  UNKNOWN(-1, "Unknown"),
  PERSONALITY(106, "PersonalityResult"),
  GOAL_RECOMMENDATION(105, "GoalRecommendations"),
  DIALOG_WELCOME(107, "DialogWelcome"),
  NAME_PHOTO(108, "NamePhoto"),
  CONTACT_SYNC(109, "ContactSync"),
  CONTACT_SYNC_FOLLOWUP(110, "ContactSyncFollowUp"),
  GOOGLE_FIT(111, "AppleHealth"),
  CALENDAR_SYNC(112, "CalendarSync"),
  CALENDAR_SETTING(113, "CalendarSetting"),
  CONNECTED_DEVICES(114, "ConnectedDevices"),
  PERCENT_INPUT(115, "PercentInput"),
  PEDOMETER(116, "Pedometer"),
  NOTIFICATIONS(117, "Notifications"),
  PHONE_INPUT(118,"PhoneInput"),
  POSTAL_CODE(119,"PostalCode"),
  ZIP_CODE(120,"ZipCode"),
  CURRENCY_INPUT(1000, "CurrencyInput"),
  TEXT_INPUT(2003, "TextInput"),
  MULTI_LINE_TEXT_INPUT(2004, "MultiLineTextInput"),
  CONGRATULATIONS(121, "Congratulations"),
  LINK_OUT(122, "LinkOut"),
  LINK_OUT2(123, "LinkOut2"),
  INTEGRATIONS(124, "Integrations"),
  NAME(126, "Name"),
  PHOTO(127, "Photo"),
  SLIDER(2005, "Slider"),
  RANGE_SLIDER(2006, "RangeSlider"),
  PHONE_VERIFICATION(2008,"PhoneVerification"),
  GENERAL_CONSENT(2009, "GeneralConsent");

  private int mIntValue;
  private String mTitle;

  SurveyPageType(int value, String title) {
    this.mIntValue = value;
    this.mTitle = title;
  }

  public String getTitle() {
    return mTitle;
  }

  public int intValue() {
    return mIntValue;
  }

  /**
   * Overloads the built-in valueOf(String); scans values(), which returns a fresh array copy on
   * each call, and returns the first code match, so 115 gives PERCENT_INPUT and 6 gives UNKNOWN.
   */
  public static SurveyPageType valueOf(int typeValue) {
    for (SurveyPageType type : SurveyPageType.values()) {
      if (type.intValue() == typeValue) {
        return type;
      }
    }
    return UNKNOWN;
  }
}
