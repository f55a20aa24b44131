/*
 * Lets the user pick a date, a time or both for a question through betterpickers dialogs, and
 * keeps the choice in a DateTimeValue. Tapping the date or time text opens a picker through the
 * listener's showDialog, so setListener must be called before any tap. onDateSet and onTimeSet
 * then write into dateTime and refresh the labels. The sub data type decides which panels are
 * visible and whether future dates or times are limited. The answer is an ISO offset date-time
 * string in the device's zone.
 */
package com.cyteto.main.ui.activities.logs.holders;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.model.microactivity.challengedata.ChallengeAnswer;
import com.cyteto.main.model.microactivity.challengedata.ChallengeQuestion;
import com.cyteto.main.model.misc.SubDataType;
import com.cyteto.main.ui.activities.logs.model.DateTimeValue;

import java.io.Serializable;
import java.util.Calendar;
import java.util.TimeZone;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.FormatStyle;

public class LogQuestionDateTimeHolder extends LogEntryHolder implements com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment.OnDateSetListener,
        com.codetroopers.betterpickers.OnDialogDismissListener, com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment.OnTimeSetListener {

    @BindView(R.id.view_log_entry_question_title)
    TextView mTitleView;

    @BindView(R.id.view_log_entry_date_date_textview)
    TextView mDateTextView;

    @BindView(R.id.view_log_entry_date_time_textview)
    TextView mTimeTextView;

    @BindView(R.id.view_log_entry_date_date_panel)
    View mDatePanel;

    @BindView(R.id.view_log_entry_date_time_panel)
    View mTimePanel;

    public LogQuestionDateTimeHolder(ViewGroup viewGroup, ChallengeQuestion question, Serializable savedInstanceState) {
        super(viewGroup.getContext(), viewGroup, R.layout.view_log_entry_date, question);
        // Binds the annotated fields before any of them is used below.
        ButterKnife.bind(this, rootView);

        mTitleView.setText(question.getLabel());

        // A restored value must be a DateTimeValue; without one the row starts empty.
        if (savedInstanceState != null) {
            this.dateTime = (DateTimeValue) savedInstanceState;
        } else {
            this.dateTime = DateTimeValue.empty();
        }

        // BIRTH_DATE and DATE hide the time panel, TIME hides the date panel, and any other
        // subtype shows both.
        if (question.getSubDataType() == SubDataType.BIRTH_DATE) {
            mTimePanel.setVisibility(View.GONE);
        } else if (question.getSubDataType() == SubDataType.DATE) {
            mTimePanel.setVisibility(View.GONE);
        } else if (question.getSubDataType() == SubDataType.TIME) {
            mDatePanel.setVisibility(View.GONE);
        }

        updateLabels();
    }

    /**
     * Fields are -1 until set; month is stored 1-based.
     */
    private DateTimeValue dateTime;

    /**
     * Expects a 0-based month, as Calendar uses. With listFuture true no range is set. Otherwise
     * the latest selectable day is today when allowToday is true and yesterday when it is false. A
     * first day of week of 1 is Calendar.SUNDAY.
     */
    private void showDatePicker(int year, int month, int day, boolean listFuture, boolean allowToday) {
        com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment cdp = new com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment();
        cdp.setOnDateSetListener(this);
        cdp.setOnDismissListener(this);
        cdp.setFirstDayOfWeek(1);
        cdp.setPreselectedDate(year, month, day);
        cdp.setThemeCustom(R.style.MyCustomBetterPickersDialogs);

        if (!listFuture && allowToday) {
            cdp.setDateRange(null, new MonthAdapter.CalendarDay(Calendar.getInstance()));
        } else if (!listFuture && !allowToday) {
            Calendar maxCal = Calendar.getInstance();
            maxCal.add(Calendar.DAY_OF_MONTH, -1);
            cdp.setDateRange(null, new MonthAdapter.CalendarDay(maxCal));
        }

        getListener().showDialog(cdp);
    }

    /**
     * A maxPastMinutes of -1 means no limit. Any other value sets the picker's reference time to
     * today at the start hour and minute and passes the value as the future-minutes limit.
     */
    private void showTimePicker(int hour, int minute, int maxPastMinutes) {
        com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment cdp = new com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment();

        cdp.setOnTimeSetListener(this);
        cdp.setOnDismissListener(this);
        cdp.setStartTime(hour, minute);
        cdp.setThemeCustom(R.style.MyCustomBetterPickersDialogs);

        if (maxPastMinutes != -1) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            cdp.setPickerDate(calendar);
            cdp.setValidateDateTime(calendar);

            cdp.setFutureMinutesLimit(maxPastMinutes);
        }

        getListener().showDialog(cdp);
    }

    @Override
    public void onTimeSet(com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment dialog, int hourOfDay, int minute) {

        // For PAST_DATE_TIME, a time later than the current clock time is meant for yesterday. For
        // example, picking 22:00 at 09:15 compares 1320 with 555 and gives -1. setTime applies
        // this only while no date has been set.
        int dayIncrementIfNeeded = 0;

        if (question.getSubDataType() == SubDataType.PAST_DATE_TIME) {
            TimeZone timeZone = TimeZone.getDefault();
            Calendar calendarNow = Calendar.getInstance(timeZone);
            int hourNow = calendarNow.get(Calendar.HOUR_OF_DAY);
            int minuteNow = calendarNow.get(Calendar.MINUTE);

            int minAge = 60 * hourOfDay + minute;
            int minNow = 60 * hourNow + minuteNow;

            if (minAge > minNow) {
                dayIncrementIfNeeded = -1;
            }
        }

        getDateTime().setTime(hourOfDay, minute, dayIncrementIfNeeded);

        updateLabels();
    }

    @Override
    public void onDateSet(com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is 0-based, so it is shifted to the 1-based month that DateTimeValue
        // stores.
        getDateTime().setDate(year, monthOfYear + 1, dayOfMonth);
        updateLabels();
    }

    @Override
    public boolean setErrorState(boolean isError) {
        // The title and both underlines switch together between warning red and the primary blue.
        super.setErrorState(isError);

        Context context = rootView.getContext();
        mTitleView.setTextColor(isError
                ? ContextCompat.getColor(context, R.color.mo_warning_red)
                : ContextCompat.getColor(context, R.color.mo_blue_primary_transparent_100));

        rootView.findViewById(R.id.view_log_entry_date_underline1).setBackgroundColor(isError
                ? ContextCompat.getColor(context, R.color.mo_warning_red)
                : ContextCompat.getColor(context, R.color.mo_blue_primary_transparent_100));

        rootView.findViewById(R.id.view_log_entry_date_underline2).setBackgroundColor(isError
                ? ContextCompat.getColor(context, R.color.mo_warning_red)
                : ContextCompat.getColor(context, R.color.mo_blue_primary_transparent_100));

        return false;
    }

    @Override
    public Serializable getSerializableValue() {
        return dateTime;
    }

    @Override
    public ChallengeAnswer getAnswer() {
        if (!dateTime.isEmpty()) {
            LocalDateTime date = LocalDateTime.of(dateTime.year, dateTime.month, dateTime.day, dateTime.hour, dateTime.minute, 0);

            String value = date.atZone(ZoneId.systemDefault()).format(
                    DateTimeFormatter.ISO_OFFSET_DATE_TIME);

            return question.answer(value);
        }

        return null;
    }

    @Override
    public boolean isOptional() {
        return super.isOptional() || !dateTime.isEmpty();
    }


    public DateTimeValue getDateTime() {
        return dateTime;
    }

    @OnClick
    void onDateEditTextClicked() {
        DateTimeValue v = getDateTime();

        boolean listFutureDates = false;
        boolean acceptTodayAsCorrect = true;

        if (question.getSubDataType() != SubDataType.BIRTH_DATE &&
                question.getSubDataType() != SubDataType.PAST_DATE_TIME) {
            listFutureDates = true;
        }

        if (!listFutureDates && !v.isEmpty()) {
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            int hourNow = calendar.get(Calendar.HOUR_OF_DAY);
            int minuteNow = calendar.get(Calendar.MINUTE);

            if (v.hour * 60 + v.minute > hourNow * 60 + minuteNow) {
                acceptTodayAsCorrect = false;
            }
        }

        if (v.year == -1) {
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            showDatePicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), listFutureDates, acceptTodayAsCorrect);
        } else {
            showDatePicker(v.year, v.month - 1, v.day, listFutureDates, acceptTodayAsCorrect);
        }
    }

    @OnClick
    public void onTimeEditTextClicked() {
        Calendar systemCalendar = Calendar.getInstance(TimeZone.getDefault());

        DateTimeValue dateTime = getDateTime();

        int hour = dateTime.hour;
        int minute = dateTime.minute;

        if (dateTime.isEmpty()) {
            hour = systemCalendar.get(Calendar.HOUR_OF_DAY);
            minute = systemCalendar.get(Calendar.MINUTE);
        }

        int systemYear = systemCalendar.get(Calendar.YEAR);
        int systemMonth0 = systemCalendar.get(Calendar.MONTH);
        int systemDay = systemCalendar.get(Calendar.DAY_OF_MONTH);

        // Check if current day. If yes, then apply max limit to time (cannot select future time)

        int maxPastMinutes;

        // Limits the time only when the stored date is today. The limit is the number of minutes
        // from the stored time to now; for example, at 16:45 with 15:30 stored it is 75.
        if (systemYear == dateTime.year && systemMonth0 == dateTime.month -1 && systemDay == dateTime.day) {
            int systemHour = systemCalendar.get(Calendar.HOUR_OF_DAY);
            int systemMinute = systemCalendar.get(Calendar.MINUTE);

            maxPastMinutes = 60 * (systemHour - dateTime.hour) + (systemMinute - dateTime.minute);
        } else {
            maxPastMinutes = -1;
        }

        showTimePicker(hour, minute, maxPastMinutes);
    }

    @Override
    public void onDialogDismiss(DialogInterface dialogInterface) {
        // ignore
    }


    /**
     * Only a non-empty value updates the texts, using the locale's medium date and time styles;
     * otherwise the layout's own text stays.
     */
    public void updateLabels() {
        rootView.getResources();

        if (!dateTime.isEmpty()) {
            LocalDateTime date = LocalDateTime.of(
                    dateTime.year,
                    dateTime.month,
                    dateTime.day,
                    dateTime.hour,
                    dateTime.minute);

            mDateTextView.setText(
                    date.format(DateTimeFormatter.ofLocalizedDate(
                            FormatStyle.MEDIUM)));

            mTimeTextView.setText(
                    date.format(DateTimeFormatter.ofLocalizedTime(
                            FormatStyle.MEDIUM)));
        }
    }
}
