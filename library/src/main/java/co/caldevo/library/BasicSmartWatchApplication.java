package co.caldevo.library;

import android.app.Application;

import de.greenrobot.event.EventBus;

public class BasicSmartWatchApplication extends Application {

  /**
   * One bus shared by the whole process, created at class load, so it exists before any
   * Application instance.
   */
  private static EventBus BUS = new EventBus();

  /** The singleton instance. */
  private static BasicSmartWatchApplication sInstance;

  /** Return the singleton instance. */
  public static BasicSmartWatchApplication getInstance() {
    return sInstance;
  }

  /**
   * Creates a new {@link BasicSmartWatchApplication} and stores it as the singleton instance.
   */
  public BasicSmartWatchApplication() {
    super();
    // getInstance returns null until Android constructs the application.
    sInstance = this;
  }

  public boolean isWatch() {
    return false;
  }

  public static EventBus getEventBus() {
    return BUS;
  }
}
