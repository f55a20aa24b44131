// Stand-in for com.ibotta:supported-picker-dialogs, which no reachable registry serves. The
// library's dialog is the platform DatePickerDialog with a workaround for a vendor bug; this
// stand-in is the platform dialog itself, with the constructor the app calls.
package com.ibotta.android.support.pickerdialogs;

import android.app.DatePickerDialog;
import android.content.Context;

public class SupportedDatePickerDialog extends DatePickerDialog {

    public SupportedDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
    }
}
