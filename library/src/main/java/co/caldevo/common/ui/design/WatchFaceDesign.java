/*
 * Wraps the list of live design elements built from an imported config and forwards each watch
 * face event to all of them in list order, logging every call. It also merges the elements'
 * refresh requests into one rate for the face.
 */
package co.caldevo.common.ui.design;

import android.util.Log;

import co.caldevo.common.model.SettingsStore;
import co.caldevo.library.model.datastores.BatteryStore;
import co.caldevo.library.model.datastores.WeatherStore;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.utils.RefreshRate;

import java.util.Comparator;
import java.util.List;

public class WatchFaceDesign {

  private static final String TAG = "WatchFaceDesign";

  private static final Comparator<RefreshRate> REFRESH_RATE_COMPARATOR =
      new RefreshRate.Comparator();

  private List<WatchFaceDesignElement> mDesignElements;

  public WatchFaceDesign(List<WatchFaceDesignElement> designElements) {
    // The list is stored as given, not copied, so later changes by the caller show through here.
    mDesignElements = designElements;
  }

  public void applyDesign(WatchFace watchFace, SettingsStore settings) {
    for (WatchFaceDesignElement element : mDesignElements) {
      Log.i(TAG, "Applying design: " + element);
      element.applyDesign(watchFace, settings);
    }
  }

  public void onBatteryUpdate(WatchFace watchFace, BatteryStore batteryStore) {
    for (WatchFaceDesignElement element : mDesignElements) {
      Log.i(TAG, "Applying battery update: " + element);
      element.onBatteryUpdate(watchFace, batteryStore);
    }
  }

  public void onWeatherUpdate(WatchFace watchFace, WeatherStore weatherStore) {
    for (WatchFaceDesignElement element : mDesignElements) {
      Log.i(TAG, "Applying battery update: " + element);
      element.onWeatherUpdate(watchFace, weatherStore);
    }
  }

  public RefreshRate getRefreshRate(SettingsStore settings) {
    // Starting from NEVER, a requested rate replaces the current one whenever the comparator
    // orders the current rate after it. The result is therefore the rate the comparator orders
    // first, and an empty list gives NEVER. For example, with requests NEVER and X, where X sorts
    // before NEVER, the result is X.
    RefreshRate refreshRate = RefreshRate.NEVER;
    for (WatchFaceDesignElement element : mDesignElements) {
      RefreshRate requestedRefreshRate = element.getRequestedRefreshRate(settings);
      if (REFRESH_RATE_COMPARATOR.compare(refreshRate, requestedRefreshRate) > 0) {
        refreshRate = requestedRefreshRate;
      }
    }
    return refreshRate;
  }
}
