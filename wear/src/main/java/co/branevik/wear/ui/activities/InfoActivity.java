/*
 * Shows a full-screen info panel: the time split into hour and minute, watch and phone battery,
 * temperature and weather label, a second time, date, day, sunrise, sunset and a step count.
 * onCreate binds the views, picks the round or rectangular background and shadow from an intent
 * extra, registers a rotation-vector listener and starts a handler loop. Once a second,
 * updateMessage reads the application-wide battery, weather and settings stores plus default
 * shared preferences and rewrites every text. onDestroy stops both the loop and the sensor.
 */
package co.branevik.wear.ui.activities;

import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.wearable.activity.WearableActivity;
import android.widget.ImageView;
import android.widget.TextView;

import co.branevik.wear.R;
import co.branevik.wear.WearWatchmakerApplication;
import co.caldevo.common.WatchmakerDirectories;
import co.caldevo.common.model.SettingsStore;
import co.caldevo.library.model.TemperatureFormat;
import co.caldevo.library.model.WeatherIcon;
import co.caldevo.library.model.datastores.BatteryStore;
import co.caldevo.library.model.datastores.WeatherStore;
import co.caldevo.library.ui.scaling.ScaledDrawable;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class InfoActivity extends WearableActivity {

    /**
     * Boolean extra key: true selects the round background and shadow, and a missing extra selects
     * the rectangular ones.
     */
    public static final String ARGS_IS_ROUND = "a";
    private TextView mCurrentTimeLeftText;
    private TextView mCurrentTimeRightText;
    private TextView mWatchBatteryText;
    private TextView mPhoneBatteryText;
    private TextView mLastGpsText;
    private TextView mTemperatureText;
    private TextView mWeatherText;
    private TextView mSecondTimeText;
    private TextView mSunsetText;
    private TextView mSunriseText;
    private TextView mDateText;
    private TextView mDayOfWeekText;
    private TextView mStepsText;
    private ImageView mBackground;
    private ImageView mShadow;
    private BatteryStore mBatteryStore;
    private WeatherStore mWeatherStore;
    private SettingsStore mSettingsStore;

    /**
     * Every format is fixed to Locale.US, so month names, day names and the AM/PM marker stay
     * English whatever the device locale. Hour and minute are formatted separately for two views,
     * so 9:05 PM shows as "9" and "05".
     */
    private SimpleDateFormat mHourMinuteFormat = new SimpleDateFormat("h:mm a", Locale.US);
    private SimpleDateFormat mTimeLeftPartFormat = new SimpleDateFormat("h", Locale.US);
    private SimpleDateFormat mTimeRightPartFormat = new SimpleDateFormat("mm", Locale.US);
    private DateFormat mDateFormat = new SimpleDateFormat("MMM d", Locale.US);
    private DateFormat mDayOfWeekFormat = new SimpleDateFormat("EEE", Locale.US);
    private SensorManager mSensorManager;
    private Sensor mRotationSensor;
    private float mRotation = 0;
    private Handler mHandler = new Handler();
    /**
     * Refreshes now and posts itself again 1000 ms later, so updates repeat on the UI thread about
     * once a second until onDestroy removes the pending callback.
     */
    private Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            updateMessage();
            mHandler.postDelayed(mUpdateRunnable, 1000);
        }
    };

    private final SensorEventListener mRotationListener = new SensorEventListener() {
        private final float[] mValues = new float[3];
        private final float[] mRotationMatrix = new float[9];

        @Override
        public void onSensorChanged(SensorEvent event) {
            // The rotation vector becomes a rotation matrix, and getOrientation fills azimuth,
            // pitch and roll in radians. The azimuth is negated and converted to degrees, so 0.5
            // rad is stored as about -28.6.
            SensorManager.getRotationMatrixFromVector(mRotationMatrix, event.values);
            SensorManager.getOrientation(mRotationMatrix, mValues);
            mRotation = (float) Math.toDegrees(-mValues[0]);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    /**
     * convertIntHour reuses this calendar and overwrites only hour and minute, so the date and
     * seconds stay as they were when the activity was created.
     */
    private final Calendar mHourCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        mBatteryStore = WearWatchmakerApplication.getInstance().getBatteryStore();
        mWeatherStore = WearWatchmakerApplication.getInstance().getWeatherStore();
        mSettingsStore = WearWatchmakerApplication.getInstance().getSettingsStore();
        mCurrentTimeLeftText = (TextView) findViewById(R.id.activity_info_time_left);
        mCurrentTimeRightText = (TextView) findViewById(R.id.activity_info_time_right);
        mWatchBatteryText = (TextView) findViewById(R.id.activity_info_watch_battery);
        mPhoneBatteryText = (TextView) findViewById(R.id.activity_info_phone_battery);
        mLastGpsText = (TextView) findViewById(R.id.activity_info_last_gps);
        mTemperatureText = (TextView) findViewById(R.id.activity_info_temperature);
        mWeatherText = (TextView) findViewById(R.id.activity_info_weather);
        mSecondTimeText = (TextView) findViewById(R.id.activity_info_second_time);
        mDateText = (TextView) findViewById(R.id.activity_info_date);
        mDayOfWeekText = (TextView) findViewById(R.id.activity_info_day);
        mSunsetText = (TextView) findViewById(R.id.activity_info_sunset);
        mSunriseText = (TextView) findViewById(R.id.activity_info_sunrise);
        mStepsText = (TextView) findViewById(R.id.activity_info_steps);
        mBackground = (ImageView) findViewById(R.id.activity_info_bg);
        mShadow = (ImageView) findViewById(R.id.activity_info_shadow);


        boolean isRound = getIntent().getBooleanExtra(ARGS_IS_ROUND, false);
        WatchmakerDirectories dirs = new WatchmakerDirectories();

        File dir = dirs.getDesignDir(InfoActivity.this);
        File f = new File(dir, isRound ? "background_round.png" : "background_rect.png");
        mBackground.setImageBitmap(ScaledDrawable.getInstance(this).decodeScaledBitmap(f, 1));
        mShadow.setImageResource(isRound ? R.drawable.info_field_shadow_round : R.drawable.info_field_shadow_rect);

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mRotationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // Registration pairs with unregisterListener in onDestroy.
        mSensorManager.registerListener(mRotationListener, mRotationSensor, SensorManager.SENSOR_DELAY_UI);

        mHandler.post(mUpdateRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSensorManager.unregisterListener(mRotationListener);
        mHandler.removeCallbacks(mUpdateRunnable);
    }

    private void updateMessage() {
        // Battery levels are fractions truncated to whole percent, so 0.876 becomes 87.
        int phoneBatteryPercent = (int) (mBatteryStore.getPhoneBatteryLevel(1) * 100);
        int watchBatteryPercent = (int) (mBatteryStore.getWatchBatteryLevel(1) * 100);
        long currentTime = System.currentTimeMillis();
        // The second time is the current instant shifted by the stored offset in milliseconds.
        long secondTime = currentTime + mSettingsStore.getSecondTimeOffset();
        long sunset = convertIntHour(mWeatherStore.getSunset());
        long sunrise = convertIntHour(mWeatherStore.getSunrise());
        TemperatureFormat format = mWeatherStore.getTemperatureFormat();
        WeatherIcon weatherIcon = mWeatherStore.getWeatherIcon(null);
        String iconLabel = (weatherIcon == null) ? "" : weatherIcon.getLabel();
        // A negative temperature counts as no weather data yet, and temperature, weather label,
        // sunset and sunrise then all show Waiting....
        double kelvin = mWeatherStore.getTemperature();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Steps default to 0 when nothing is stored, and they print with US grouping, so 12345
        // shows as 12,345.
        int steps = sharedPref.getInt("prev_value", 0);


        mCurrentTimeLeftText.setText(mTimeLeftPartFormat.format(new Date(currentTime)));
        mCurrentTimeRightText.setText(mTimeRightPartFormat.format(new Date(currentTime)));
        mWatchBatteryText.setText(watchBatteryPercent + "%");
        mPhoneBatteryText.setText(phoneBatteryPercent + "%");
        mLastGpsText.setText("");
        // The converted temperature is truncated to an int before the format's suffix is appended.
        mTemperatureText.setText((kelvin < 0) ? "Waiting..." : (int) (format.convertFromKelvin(kelvin)) + format.getSuffix());
        mWeatherText.setText((kelvin < 0) ? "Waiting..." : iconLabel);
        mSecondTimeText.setText(mHourMinuteFormat.format(new Date(secondTime)));
        mDateText.setText(mDateFormat.format(new Date(currentTime)));
        mDayOfWeekText.setText(mDayOfWeekFormat.format(new Date(currentTime)));
        mSunsetText.setText((kelvin < 0) ? "Waiting..." : mHourMinuteFormat.format(new Date(sunset)));
        mSunriseText.setText((kelvin < 0) ? "Waiting..." : mHourMinuteFormat.format(new Date(sunrise)));
        mStepsText.setText(String.format(Locale.US, "%,d", steps));
    }

    /**
     * Reads the time as an HHMM integer: 1845 gives hour 18 and minute 45, which are set on the
     * shared calendar and returned as epoch milliseconds that format as 6:45 PM.
     */
    private long convertIntHour(int time) {
        int hours = time / 100;
        int minutes = time % 100;

        mHourCalendar.set(Calendar.HOUR_OF_DAY, hours);
        mHourCalendar.set(Calendar.MINUTE, minutes);
        return mHourCalendar.getTimeInMillis();
    }
}
