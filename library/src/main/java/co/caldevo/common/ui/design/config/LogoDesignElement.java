/*
 * Draws a logo that is always read from a file named logo.png in the design directory rather than
 * from config. loadDirectoryData decodes and scales that file into a field, and applyDesign places
 * it as a drawable layer, so loading must come first. The logo never changes, so the element
 * requests no timed refresh.
 */
package co.caldevo.common.ui.design.config;

import android.content.Context;
import android.graphics.drawable.Drawable;

import co.caldevo.common.model.SettingsStore;
import co.caldevo.common.ui.design.BasicWatchFaceDesignElement;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.layers.DrawableLayer;
import co.caldevo.library.ui.scaling.ScaledDrawable;
import co.caldevo.library.utils.RefreshRate;

import java.io.File;

public class LogoDesignElement extends BasicWatchFaceDesignElement {

  private Drawable mLogoDrawable;

  @Override
  public void loadDirectoryData(Context context, float scale, final File designDirectory) {
    File logoFile = new File(designDirectory, "logo.png");
    // If decoding yields null, applyDesign passes that null straight to the layer.
    mLogoDrawable =
        ScaledDrawable.getInstance(context).decodeScaledDrawable(logoFile, scale);
  }

  @Override
  public void applyDesign(WatchFace watchFace, SettingsStore settingsStore) {
    DrawableLayer drawableLayer = new DrawableLayer();
    drawableLayer.setDrawable(mLogoDrawable);
    // Only the vertical position is set, to 0.23. The horizontal position keeps whatever default
    // DrawableLayer has.
    drawableLayer.setPositionY(0.23f);
    watchFace.addLayer(drawableLayer);
  }

  @Override
  public RefreshRate getRequestedRefreshRate(SettingsStore settingsStore) {
    return RefreshRate.NEVER;
  }

}
