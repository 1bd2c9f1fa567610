/*
 * A time picker variant of AlertDialogFragment. createDialog builds a TimePickerDialog at a stored
 * hour and minute, each defaulting to the current time while negative, in 24-hour mode when the
 * device's format setting asks for it. Instead of saving hour and minute fields, the dialog's own
 * state bundle is saved and handed to the new dialog on recreation. The host activity is told of a
 * set time only if it implements TimePickerDialog.OnTimeSetListener and the dialog is not in
 * onStop.
 */
package pl.tellezo.android.utils.widget.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimePickerDialogFragment extends AlertDialogFragment {

    private static final String TAG = TimePickerDialogFragment.class.getSimpleName();

    private static final String ARGS_SAVED_TIME = TAG + ".saved";

    private CustomTimePickerDialog dialog = null;
    /**
     * -1 means unset; hour uses the 0 to 23 range of HOUR_OF_DAY.
     */
    private int hour = -1;
    private int minute = -1;

    public static TimePickerDialogFragment create() {
        return new TimePickerDialogFragment();
    }

    @Override
    protected AlertDialog createDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();

        if (hour < 0) {
            // HOUR_OF_DAY is 24-hour whatever the display mode, and the dialog takes the hour in
            // that form.
            hour = c.get(Calendar.HOUR_OF_DAY);
        }

        if (minute < 0) {
            minute = c.get(Calendar.MINUTE);
        }

        dialog = new CustomTimePickerDialog(getActivity(), new OnTimeListener(), hour, minute, DateFormat.is24HourFormat(getActivity()));
        if (savedInstanceState != null) {
            // Restored state is applied after construction, so it overrides the hour and minute
            // passed to the constructor.
            dialog.onRestoreInstanceState(savedInstanceState.getBundle(ARGS_SAVED_TIME));
        }
        return dialog;
    }


    /**
     * Only stores the values for the next createDialog; an open dialog is not changed.
     */
    public void updateTime(int hourOfDay, int minutOfHour) {
        this.hour = hourOfDay;
        this.minute = minutOfHour;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (dialog != null) {
            // Nothing is saved when no dialog has been created yet.
            outState.putBundle(ARGS_SAVED_TIME, dialog.onSaveInstanceState());
        }
    }

    private class OnTimeListener implements TimePickerDialog.OnTimeSetListener {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            Activity parent = getActivity();
            // The dialog check drops calls made while CustomTimePickerDialog is inside onStop.
            if (parent instanceof TimePickerDialog.OnTimeSetListener && dialog != null && !dialog.ignoreListener()) {
                ((TimePickerDialog.OnTimeSetListener) parent).onTimeSet(view, hourOfDay, minute);
            }
        }
    }

    private static class CustomTimePickerDialog extends TimePickerDialog {

        private boolean ignoreListener = false;

        private CustomTimePickerDialog(Context context, int theme, OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
            super(context, theme, callBack, hourOfDay, minute, is24HourView);
        }

        private CustomTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
            super(context, callBack, hourOfDay, minute, is24HourView);
        }

        /**
         * The flag is raised only while the superclass onStop runs, so any onTimeSet made from
         * within it is ignored by OnTimeListener.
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
