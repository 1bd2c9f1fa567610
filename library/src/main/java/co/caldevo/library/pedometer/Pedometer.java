package co.caldevo.library.pedometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reads the step counter sensor and reports the steps taken since its previous reading. The
 * sensor counts from boot, so the last raw count is kept between readings (and a lower count,
 * after a reboot, counts from zero).
 */
public class Pedometer implements SensorEventListener {
    private static final String PREFS_NAME = "pedometer";
    private static final String KEY_LAST_RAW_COUNT = "last_raw_count";

    public interface OnStepCountReceivedListener {
        /**
         * @param stepCount steps since the previous reading
         * @param stepRange the sensor's maximum count
         */
        void onStepCountReceived(int stepCount, int stepRange);
    }

    private final SensorManager mSensorManager;
    private final Sensor mStepCounter;
    private final SharedPreferences mPreferences;
    private OnStepCountReceivedListener mListener;

    public Pedometer(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mStepCounter = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setOnStepCountReceivedListener(OnStepCountReceivedListener listener) {
        mListener = listener;
    }

    /** Starts listening; does nothing on a device without a step counter. */
    public void enableListener() {
        if (mStepCounter != null) {
            mSensorManager.registerListener(this, mStepCounter, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void disableListener() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int rawCount = (int) event.values[0];
        int lastRawCount = mPreferences.getInt(KEY_LAST_RAW_COUNT, 0);
        int steps = rawCount >= lastRawCount ? rawCount - lastRawCount : rawCount;
        mPreferences.edit().putInt(KEY_LAST_RAW_COUNT, rawCount).apply();
        if (mListener != null) {
            mListener.onStepCountReceived(steps, (int) event.sensor.getMaximumRange());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
