/*
 * Supplies a do-nothing implementation of every WatchFaceDesignElement callback, so a concrete
 * element overrides only the hooks it needs. It also offers a static helper that loads an Image
 * from a design directory. Its refresh request is NEVER, the same value
 * WatchFaceDesign.getRefreshRate starts from.
 */
package co.caldevo.common.ui.design;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import co.caldevo.common.model.SettingsStore;
import co.caldevo.common.ui.design.config.Image;
import co.caldevo.library.model.datastores.BatteryStore;
import co.caldevo.library.model.datastores.WeatherStore;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.scaling.ScaledDrawable;
import co.caldevo.library.utils.RefreshRate;

import java.io.File;

public class BasicWatchFaceDesignElement implements WatchFaceDesignElement {

  @Override
  public void loadDirectoryData(Context context, float scale, File watchFaceDir) {
    // No-op
  }

  @Override
  public void applyDesign(WatchFace watchFace, SettingsStore settings) {
    // No-op
  }

  @Override
  public void onBatteryUpdate(WatchFace watchFace, BatteryStore batteryStore) {
    // No-op
  }

  @Override
  public void onWeatherUpdate(WatchFace watchFace, WeatherStore weatherStore) {
    // No-op
  }

  @Override
  public RefreshRate getRequestedRefreshRate(SettingsStore settings) {
    return RefreshRate.NEVER;
  }

  public static Drawable decodeDrawable(ScaledDrawable scaledDrawable,
      File watchFaceDir, Image image, float scale) {
    Drawable result = null;
    // Returns null without touching scaledDrawable when the image is null or its file name is null
    // or empty. For example, file name "hand.png" with an anchor decodes watchFaceDir/hand.png at
    // the given scale around that anchor. Without an anchor, the two-argument overload is used.
    if (image != null && !TextUtils.isEmpty(image.getFileName())) {
      PointF anchor = image.getAnchor();
      if (anchor != null) {
        result = scaledDrawable.decodeScaledDrawable(new File(watchFaceDir, image.getFileName()),
            scale, anchor);
      } else {
        result = scaledDrawable.decodeScaledDrawable(new File(watchFaceDir, image.getFileName()),
            scale);
      }
    }
    return result;
  }
}
