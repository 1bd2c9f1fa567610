/*
 * Contract for one live element of a watch face design. WatchFaceDesignManager calls
 * loadDirectoryData once with the unpacked design directory before adding the element to a
 * WatchFaceDesign, which then forwards design, battery, weather and refresh-rate calls.
 */
package co.caldevo.common.ui.design;

import android.content.Context;

import co.caldevo.common.model.SettingsStore;
import co.caldevo.library.model.datastores.BatteryStore;
import co.caldevo.library.model.datastores.WeatherStore;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.utils.RefreshRate;

import java.io.File;

public interface WatchFaceDesignElement {

  void loadDirectoryData(Context context, float scale, File watchFaceDir);

  void applyDesign(WatchFace watchFace, SettingsStore settings);

  void onBatteryUpdate(WatchFace watchFace, BatteryStore batteryStore);

  void onWeatherUpdate(WatchFace watchFace, WeatherStore weatherStore);

  RefreshRate getRequestedRefreshRate(SettingsStore settings);
}
