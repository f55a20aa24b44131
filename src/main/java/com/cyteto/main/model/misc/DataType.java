/*
 * Turns a raw string value from the server into display text, choosing the format from the value's
 * declared type and an optional sub-type. Date-times are parsed as ISO zoned timestamps and
 * printed in the device zone in localized styles. Integers and decimals go through number, percent
 * or unit formatting. Icon names become the string of an icon-font resource, and text-like types
 * pass through unchanged. parseString is the only public method, and each private helper handles
 * one family of types.
 */
package com.cyteto.main.model.misc;

import android.content.Context;
import android.icu.text.MeasureFormat;
import android.icu.util.Measure;
import android.icu.util.MeasureUnit;
import android.icu.util.TimeUnit;
import android.os.Build;
import android.text.format.DateUtils;

import com.google.gson.annotations.SerializedName;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.util.IconFontUtil;

import java.text.NumberFormat;
import java.util.Locale;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.FormatStyle;
import org.threeten.bp.ZonedDateTime;

public enum DataType {

    @SerializedName("text") TEXT,
    @SerializedName("integer") INTEGER,
    @SerializedName("date_time") DATE_TIME,
    @SerializedName("boolean") BOOL,
    @SerializedName("decimal") DECIMAL,
    @SerializedName("text_area") TEXT_AREA,
    @SerializedName("photo") PHOTO,
    @SerializedName("label") LABEL,
    @SerializedName("icon") ICON,
    @SerializedName("currency") CURRENCY,
    /**
     * Has no JSON name, and parseString returns its value unchanged.
     */
    UNKNOWN;

    /**
     * Expects an ISO-8601 zoned timestamp. Text that ZonedDateTime.parse cannot read makes it
     * throw to the caller.
     */
    private String fromDateType(String from, SubDataType subDataType) {
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        ZonedDateTime date = ZonedDateTime.parse(from);
        if (date == null) {
            return from;
        }

        // With no sub-type, prints a medium date with a short time in the device zone.
        if (subDataType == null) {
            return DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT).withZone(ZoneId.systemDefault()).format(date);
        }

        // Every style formats in the device's default zone, so a UTC timestamp near midnight can
        // show a different calendar day than the raw string.
        switch (subDataType) {
            case BIRTH_DATE:
            case DATE:
                return DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withZone(ZoneId.systemDefault()).format(date);
            case TIME:
                return DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withZone(ZoneId.systemDefault()).format(date);
            case PAST_DATE_TIME:
                return DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT).withZone(ZoneId.systemDefault()).format(date);
            // A future time is shown as a zero-length span from now, so it never reads as
            // upcoming. A time whose date, in the timestamp's own zone, equals today's local date
            // is shown as a relative span. Any other time falls through to the default case, since
            // neither branch runs.
            case RELATIVE_DATE_TIME:
                if (date.isAfter(ZonedDateTime.now())) {
                    return DateUtils.getRelativeTimeSpanString(Instant.now().toEpochMilli(), Instant.now().toEpochMilli(), DateUtils.SECOND_IN_MILLIS, 0).toString();
                } else if (date.toLocalDate().isEqual(LocalDate.now())) {
                    // Only show occurred in past
                    return DateUtils.getRelativeTimeSpanString(date.toInstant().toEpochMilli(), Instant.now().toEpochMilli(), DateUtils.SECOND_IN_MILLIS, 0).toString();
                }
            // Reached directly for the other sub-types, and by fall-through from
            // RELATIVE_DATE_TIME for past days.
            default:
                return DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT).withZone(ZoneId.systemDefault()).format(date);
        }
    }

    /**
     * Without a sub-type, formats with the default-locale number format. PERCENT is handled on
     * every API level. CALORIES and MINUTES use ICU measures on API 24 and later and plural string
     * resources below it. Any other sub-type gets plain number formatting.
     */
    private String fromNumeric(Context context, Double number, SubDataType subDataType) {
        if (subDataType == null) {
            return NumberFormat.getInstance().format(number);
        }


        if (subDataType == SubDataType.PERCENT) {
            // INTEGER values are whole percents and are divided by 100 first, so 45 shows as 45%.
            // A DECIMAL 0.45 is already a fraction and gives the same 45%.
            Double percent = (this == INTEGER) ? number / 100.0 : number;
            return NumberFormat.getPercentInstance().format(percent);
        }

        // ICU MeasureFormat is only available from Android N; older devices use the plural
        // resources in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            MeasureFormat measureFormat = MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.NUMERIC);
            switch (subDataType) {
                case CALORIES:
                    return measureFormat.formatMeasures(new Measure(number, MeasureUnit.CALORIE));
                case MINUTES:
                    // Splits whole minutes into hours and the remainder: 135 gives 2 hours and 15
                    // minutes. intValue drops any fraction first.
                    int hour = number.intValue() / 60;
                    int min = number.intValue() % 60;
                    // Under one hour only minutes are shown, so 45 prints as 45 minutes alone.
                    if (hour > 0) {
                        return measureFormat.formatMeasures(new Measure(hour, TimeUnit.HOUR), new Measure(min, TimeUnit.MINUTE));
                    } else {
                        return measureFormat.formatMeasures(new Measure(min, TimeUnit.MINUTE));
                    }
            }

        } else {
            NumberFormat instance = NumberFormat.getInstance();
            switch (subDataType) {
                case CALORIES:
                    // The count is truncated to int, both to choose the plural form and as the
                    // number shown.
                    return context.getResources().getQuantityString(R.plurals.common_unit_calories, number.intValue(), number.intValue());
                case MINUTES:
                    return context.getResources().getQuantityString(R.plurals.common_unit_minutes, number.intValue(), number.intValue());
            }
            // Older devices with a sub-type other than CALORIES or MINUTES get the default
            // formatter.
            return instance.format(number);
        }

        // Reached on newer devices when the sub-type is neither PERCENT, CALORIES nor MINUTES.
        return NumberFormat.getInstance().format(number);
    }

    /**
     * DECIMAL and INTEGER parse value with Double.parseDouble, which throws NumberFormatException
     * on non-numeric text. Callers must pass numeric strings for those two types.
     */
    public String parseString(Context context, String value, SubDataType subDataType) {
        switch (this) {
            case DATE_TIME:
                return fromDateType(value, subDataType);
            case BOOL:
                return value;
            case DECIMAL:
                return fromNumeric(context, Double.parseDouble(value), subDataType);
            case INTEGER:
                return fromNumeric(context, Double.parseDouble(value), subDataType);
            case TEXT:
                return value;
            case TEXT_AREA:
                return value;
            case PHOTO:
                return value;
            case ICON:
                // Looks up the icon-font resource id for the name and returns that resource's
                // string, which is the glyph text to show.
                return context.getString(IconFontUtil.getIconResId(value));
            case LABEL:
                return value;
            case UNKNOWN:
                return value;
            // Only CURRENCY reaches this branch, and it yields an empty string.
            default:
                return "";
        }

    }
}
