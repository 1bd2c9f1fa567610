/*
 * Turns a compass drawable from the rotation vector sensor. On its first draw after creation or
 * destroy, init registers a listener through the application's sensor service. Each event writes
 * the azimuth, and preDraw turns the layer by its negative. onDestroy unregisters the listener.
 * With no application instance or no sensor, the azimuth stays 0.
 */
package co.caldevo.library.ui.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import co.caldevo.library.BasicSmartWatchApplication;
import co.caldevo.library.ui.WatchFace;

/**
 * A compass card: its drawable (north at the top) is turned so that north points north, from the
 * device's rotation vector sensor. Without the sensor it stays unturned.
 */
public class CompassLayer extends DrawableLayer {

    /**
     * Reused on every sensor event, so no arrays are allocated per event.
     */
    private final float[] mRotationMatrix = new float[9];
    private final float[] mOrientation = new float[3];
    private SensorManager mSensorManager;
    /**
     * Written by the listener and read in preDraw, so it is volatile for visibility between
     * callers.
     */
    private volatile float mAzimuth = 0f;

    private final SensorEventListener mListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            SensorManager.getRotationMatrixFromVector(mRotationMatrix, event.values);
            SensorManager.getOrientation(mRotationMatrix, mOrientation);
            // getOrientation gives the azimuth in radians from -π to π, so this holds -180 to 180
            // degrees; facing east gives about 90.
            mAzimuth = (float) Math.toDegrees(mOrientation[0]);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // No-op
        }
    };

    @Override
    protected void init(WatchFace watchFace) {
        super.init(watchFace);
        BasicSmartWatchApplication app = BasicSmartWatchApplication.getInstance();
        if (app != null) {
            mSensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = mSensorManager == null ? null
                    : mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            if (sensor != null) {
                mSensorManager.registerListener(mListener, sensor,
                        SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    @Override
    protected void preDraw(WatchFace watchFace, Canvas canvas) {
        super.preDraw(watchFace, canvas);
        // Facing east (90) turns the card -90, counter-clockwise, so its north mark points left,
        // toward north.
        setRotation(-mAzimuth);
    }

    @Override
    public void onDestroy(WatchFace watchFace) {
        super.onDestroy(watchFace);
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mListener);
            // Cleared so a second onDestroy does nothing until init registers again.
            mSensorManager = null;
        }
    }
}
