/*
 * Watch-side Application that exposes itself through a static accessor. In onCreate it builds the
 * preferences object and the weather and battery stores, and registers both stores with the shared
 * store container. The static instance is set in the constructor, so getInstance works once the
 * platform has constructed the application. The preference and store getters return null until
 * onCreate has run. isWatch always reports true here.
 */
package co.caldevo.library.model;

import co.caldevo.library.BasicSmartWatchApplication;
import co.caldevo.library.model.datastores.BatteryStore;
import co.caldevo.library.model.datastores.DataItemStoreContainer;
import co.caldevo.library.model.datastores.WeatherStore;

public class SmartWatchWearApplication extends BasicSmartWatchApplication {

    private static SmartWatchWearApplication sInstance;

    /**
     * The container comes from its own singleton at field initialisation, before onCreate adds any
     * stores.
     */
    private final DataItemStoreContainer mStoreContainer = DataItemStoreContainer.getInstance();
    private SmartWatchPreferences mPreferences;

    // Stores
    private WeatherStore mWeatherStore;
    private BatteryStore mBatteryStore;

    public SmartWatchWearApplication() {
        sInstance = this;
    }

    public static SmartWatchWearApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // sInstance already equals this here, because the constructor assigned it first.
        mPreferences = new SmartWatchPreferences(sInstance);

        mWeatherStore = new WeatherStore(this);
        getStoreContainer().addStore(mWeatherStore);

        mBatteryStore = new BatteryStore(this);
        getStoreContainer().addStore(mBatteryStore);
    }

    public DataItemStoreContainer getStoreContainer() {
        return mStoreContainer;
    }

    public WeatherStore getWeatherStore() {
        return mWeatherStore;
    }

    public BatteryStore getBatteryStore() {
        return mBatteryStore;
    }

    public SmartWatchPreferences getPreferences() {
        return mPreferences;
    }

    @Override
    public boolean isWatch() {
        return true;
    }
}
