package co.caldevo.library.mobile;

import co.caldevo.library.BasicSmartWatchApplication;
import co.caldevo.library.mobile.events.NetworkStatusChangedEvent;
import co.caldevo.library.mobile.events.WearDeviceAwakeEvent;
import co.caldevo.library.mobile.receivers.NetworkStatusReceiver;
import co.caldevo.library.mobile.services.BatteryLevelService;
import co.caldevo.library.mobile.weather.WeatherCheckingService;
import co.caldevo.library.model.datastores.BatteryStore;
import co.caldevo.library.model.datastores.DataItemStoreContainer;
import co.caldevo.library.model.datastores.WeatherStore;

public class SmartWatchMobileApplication extends BasicSmartWatchApplication {

  /**
   * Shared singleton container; this class only adds its own stores to it, in onCreate.
   */
  private final DataItemStoreContainer mStoreContainer = DataItemStoreContainer.getInstance();
  private WeatherStore mWeatherStore;
  private BatteryStore mBatteryStore;
  private SmartWatchPreferences mPreferences;

  /** The singleton instance. */
  private static SmartWatchMobileApplication sInstance;

  /** Return the singleton instance. */
  public static SmartWatchMobileApplication getInstance() {
    return sInstance;
  }

  /**
   * Creates a new {@link SmartWatchMobileApplication} and stores it as the singleton instance.
   */
  public SmartWatchMobileApplication() {
    super();
    // super() has already stored this same object as the base-class instance.
    sInstance = this;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    mWeatherStore = new WeatherStore(this);
    getStoreContainer().addStore(mWeatherStore);
    mBatteryStore = new BatteryStore(this);
    getStoreContainer().addStore(mBatteryStore);
    // The listener reads preferences through sInstance, so it relies on events arriving only after
    // onCreate finishes.
    getEventBus().register(new EventListener());
    mPreferences = new SmartWatchPreferences(this);
    NetworkStatusReceiver.register(this);
  }

  public SmartWatchPreferences getPreferences() {
    return mPreferences;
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

  @Override
  public boolean isWatch() {
    return false;
  }

  /**
   * Event bus subscriber reacting to network changes and wear device wake-ups.
   */
  public static class EventListener {
    public void onEvent(NetworkStatusChangedEvent event) {
      if (event.isConnected()) {
        // Disconnect events are ignored; weather is rechecked only when connectivity returns.
        WeatherCheckingService.checkWeatherIfNeeded(sInstance);
        // we check if we should reactivate weather
        // checking when the network is back on
        WeatherCheckingService.setupAlarmIfNeeded(sInstance);
      }
    }

    public void onEvent(WearDeviceAwakeEvent event) {
      // Records when the watch was last seen awake, before the weather alarm is set up.
      sInstance.mPreferences.setLastWatchAwakeReceivedDate(System.currentTimeMillis());
      // we check if we should reactivate weather
      // checking when we get a wear device event
      WeatherCheckingService.setupAlarmIfNeeded(sInstance);
      startPhoneBatteryUpdates();
    }

    private void startPhoneBatteryUpdates() {
      SmartWatchMobileApplication app = SmartWatchMobileApplication.getInstance();
      SmartWatchPreferences prefs = app.getPreferences();
      // Phone battery updates are pushed to the watch only while the user preference enables them.
      if (prefs.isPhoneBatteryCheckingOn())
        app.startService(BatteryLevelService.createUpdateNowIntent(app));
    }
  }
}
