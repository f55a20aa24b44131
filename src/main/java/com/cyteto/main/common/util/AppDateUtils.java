/*
 * Static date helpers that build shared DateFormat instances on first use, cache them in static
 * fields and reuse them for every later call. They format display text, ISO dates and ISO
 * timestamps, and compute UTC day boundaries in milliseconds. formatRelativeDate compares today's
 * calendar fields with the given date's to pick a localized today or yesterday label. parseIsoDate
 * reads strings through the cached UTC timestamp format.
 */
package com.cyteto.main.common.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.format.DateUtils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.core.Application;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AppDateUtils extends DateUtils {

  private static DateFormat dateTimeFormat;
  private static DateFormat isoDateFormat;
  private static SimpleDateFormat isoDateTimeOffsetFormat;
  private static SimpleDateFormat isoDateTimeUtcFormat;
  private static DateFormat mediumDateFormat;

  @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
  public static String bestDateTimePattern(String pattern, Locale locale) {
    // On releases before that API level the skeleton pattern is returned unchanged, not localized.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      return android.text.format.DateFormat.getBestDateTimePattern(locale, pattern);
    } else {
      return pattern;
    }
  }

  public static long tomorrowStartMillis() {
    // Adds 24 hours (86,400,000 ms) to UTC midnight; UTC has no daylight saving shifts, so this is
    // always the next UTC midnight.
    return todayStartMillis() + 86400000L;
  }

  public static String formatDateTime(Date date) {
    if(dateTimeFormat == null) {
      // Medium date with short time, in the default locale and zone captured at first use; later
      // changes to the default zone are not seen by the cached instance.
      dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
      dateTimeFormat.setTimeZone(TimeZone.getDefault());
    }
    return dateTimeFormat.format(date);
  }

  public static String formatIsoDate(Date date) {
    if(isoDateFormat == null) {
      isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }
    return isoDateFormat.format(date);
  }

  public static String formatDate(Date date) {
    // With show_relative false this always yields the short UTC date, never a today or yesterday
    // label.
    return formatRelativeDate(date, false);
  }

  public static String formatRelativeDate(Date date, boolean show_relative) {
    String dateText = "";
    if(mediumDateFormat == null) {
      mediumDateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
      // Despite the field name this uses the SHORT style, and it formats in UTC regardless of the
      // device zone.
      mediumDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    if(show_relative) {
      // Today's year, month and day-of-year are read in the device's default zone before the
      // calendar is switched to UTC; the target date's fields are then read in UTC.
      Calendar todayCal = Calendar.getInstance();
      int todayYear = todayCal.get(Calendar.YEAR);
      int today = todayCal.get(Calendar.MONTH);
      int todayDay = todayCal.get(Calendar.DAY_OF_YEAR);
      todayCal.setTimeZone(TimeZone.getTimeZone("UTC"));

      todayCal.setTime(date);
      int dateYear = todayCal.get(Calendar.YEAR);
      int dateMonth = todayCal.get(Calendar.MONTH);
      int dateDay = todayCal.get(Calendar.DAY_OF_YEAR);

      // The yesterday label needs the same year and month, so on the first of a month the previous
      // day falls through to the plain date.
      if(todayYear == dateYear && today == dateMonth) {
        if(todayDay == dateDay) {
          dateText = Application.getInstance().getResources()
                  .getString(R.string.common_today);
        } else if(todayDay - dateDay == 1) {
          dateText = Application.getInstance().getResources()
                  .getString(R.string.common_yesterday);
        } else {
          dateText = mediumDateFormat.format(date);
        }
      } else {
        dateText = mediumDateFormat.format(date);
      }
    } else {
      dateText = mediumDateFormat.format(date);
    }

    return dateText;
  }

  public static long todayStartMillis() {
    final Calendar calendar = Calendar.getInstance();
    // Zeroing the time fields in UTC gives midnight at the start of the current UTC day, e.g.
    // 00:00:00.000 UTC.
    calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar.getTimeInMillis();
  }

  public static SimpleDateFormat getIsoDateTimeOffsetFormat() {
    if(isoDateTimeOffsetFormat == null) {
      // The Z letter writes a numeric offset, always +0000 here because the zone is UTC; parsing
      // accepts any offset.
      isoDateTimeOffsetFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
      isoDateTimeOffsetFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    return isoDateTimeOffsetFormat;
  }

  public static SimpleDateFormat getIsoDateTimeUtcFormat() {
    if(isoDateTimeUtcFormat == null) {
      // The quoted Z is a literal, so parsed text is interpreted in this format's UTC zone.
      isoDateTimeUtcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
      isoDateTimeUtcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    return isoDateTimeUtcFormat;
  }

  public static Date parseIsoDate(String source) {
    try {
      // Any failure, including null or unparseable text, returns the current time instead of
      // throwing.
      return getIsoDateTimeUtcFormat().parse(source);
    } catch (final Exception e) {
      return new Date();
    }
  }
}
