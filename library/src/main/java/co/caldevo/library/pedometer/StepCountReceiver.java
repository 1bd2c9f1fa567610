/*
 * Broadcast receiver that, on each broadcast, creates a Pedometer, registers itself as the
 * listener and enables it. The next step reading turns the listener off and merges the reading
 * into the default SharedPreferences. It keeps a running total, the last reading that exceeded its
 * range, and the time of the latest update.
 */
package co.caldevo.library.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class StepCountReceiver extends BroadcastReceiver
        implements Pedometer.OnStepCountReceivedListener {

    private static final String TAG = "StepCountReceiver";
    private static final String KEY_PREV = "prev_value";
    private static final String KEY_MAX = "max_value";
    private static final String KEY_LAST = "last_time";

    private Pedometer mPedometer;
    private Context mContext;

    public StepCountReceiver() {
    }

    @Override
    public void onStepCountReceived(int stepCount, int stepRange) {
        Log.d(TAG, "onStepCountReceived(stepCount=" + stepCount + ", stepRange=" + stepRange + ")");

        // Listening stops as soon as a reading arrives, and onReceive enables it again only on the
        // next broadcast.
        mPedometer.disableListener();

        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPref.edit();

        // The stored total grows by each reading: a stored 1000 plus a reading of 250 saves 1250.
        int totalStepCount = sharedPref.getInt(KEY_PREV, 0);
        // Only a count above its range is saved as max: a reading of 250 with range 200 is stored,
        // while 150 with range 200 keeps the earlier max.
        if (stepCount > stepRange) {
            editor.putInt(KEY_MAX, stepCount);
        }

        editor.putInt(KEY_PREV, totalStepCount + stepCount);
        editor.putLong(KEY_LAST, System.currentTimeMillis());
        editor.commit();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive()");
        // The callback reads mContext and mPedometer, so it relies on onReceive having set them
        // first.
        mContext = context;
        mPedometer = new Pedometer(mContext);
        mPedometer.setOnStepCountReceivedListener(this);
        mPedometer.enableListener();
    }
}
