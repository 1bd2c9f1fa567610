/*
 * A date picker variant of AlertDialogFragment. createDialog returns a DatePickerDialog seeded
 * with a stored year, month and day, each falling back to today's value while still negative. On
 * state save, the date currently shown is read back from the picker, so a recreated dialog reopens
 * where the user left it. When a date is set, the host activity is notified if it implements
 * DatePickerDialog.OnDateSetListener, except while the dialog is in onStop.
 */
package pl.tellezo.android.utils.widget.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerDialogFragment extends AlertDialogFragment {

    private static final String TAG = DatePickerDialogFragment.class.getSimpleName();
    private static final String ARGS_YEAR = TAG + ".year";
    private static final String ARGS_MONTH = TAG + ".month";
    private static final String ARGS_DAY = TAG + ".day";

    private CustomDatePickerDialog dialog = null;
    /**
     * -1 means unset; month is zero-based, as in Calendar.
     */
    private int year = -1;
    private int month = -1;
    private int day = -1;

    public static DatePickerDialogFragment create() {
        return new DatePickerDialogFragment();
    }

    @Override
    protected AlertDialog createDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The base class restores only its own keys, so the date parts are restored here.
            initArgs(savedInstanceState);
        }

        final Calendar c = Calendar.getInstance();

        // Each part falls back on its own: with a year set but month still -1, only the month
        // becomes the current one.
        if (year < 0) {
            year = c.get(Calendar.YEAR);
        }

        if (month < 0) {
            month = c.get(Calendar.MONTH);
        }

        if (day < 0) {
            day = c.get(Calendar.DAY_OF_MONTH);
        }

        // Kept so getDatePicker and readCurrentDate can reach the picker later.
        dialog = new CustomDatePickerDialog(getActivity(), new OnDateListener(), year, month, day);

        return dialog;
    }

    private void initArgs(Bundle savedInstanceState) {
        year = savedInstanceState.getInt(ARGS_YEAR);
        month = savedInstanceState.getInt(ARGS_MONTH);
        day = savedInstanceState.getInt(ARGS_DAY);
    }

    public DatePicker getDatePicker() {
        // Null until createDialog has run.
        return dialog == null ? null : dialog.getDatePicker();
    }

    /**
     * Only stores the values for the next createDialog; an open dialog is not changed.
     */
    public void updateDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reading the picker first saves the user's current choice rather than the starting date.
        readCurrentDate();
        outState.putInt(ARGS_DAY, day);
        outState.putInt(ARGS_MONTH, month);
        outState.putInt(ARGS_YEAR, year);
    }

    private void readCurrentDate() {
        DatePicker datePicker = getDatePicker();
        if(datePicker != null) {
            day = datePicker.getDayOfMonth();
            month = datePicker.getMonth();
            year = datePicker.getYear();
        }
    }

    private class OnDateListener implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Activity parent = getActivity();
            // The dialog check drops calls made while CustomDatePickerDialog is inside onStop.
            if(parent instanceof DatePickerDialog.OnDateSetListener && dialog != null && !dialog.ignoreListener()) {
                ((DatePickerDialog.OnDateSetListener) parent).onDateSet(view, year, month, day);
            }
        }
    }

    private static class CustomDatePickerDialog extends DatePickerDialog {

        private boolean ignoreListener = false;

        private CustomDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
            super(context, theme, callBack, year, monthOfYear, dayOfMonth);
        }

        private CustomDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
        }

        /**
         * The flag is raised only while the superclass onStop runs, so any onDateSet made from
         * within it is ignored by OnDateListener.
         */
        @Override
        protected void onStop() {
            ignoreListener = true;
            super.onStop();
            ignoreListener = false;
        }

        public boolean ignoreListener() {
            return ignoreListener;
        }
    }
}
