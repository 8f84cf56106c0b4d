package com.welnevan.dialog.bottomDialog.dateDialog.data;

/**
 * Which wheels a TimePickerDialog shows.
 */
public enum Type {
    /** Year, month and day. */
    YEAR_MONTH_DAY
}
