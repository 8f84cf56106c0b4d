package com.welnevan.dialog.bottomDialog.dateDialog.listener;

import com.welnevan.dialog.bottomDialog.dateDialog.TimePickerDialog;

/**
 * Receives the date the user confirmed, in milliseconds.
 */
public interface OnDateSetListener {

    void onDateSet(TimePickerDialog dialog, long millseconds);
}
