/*
 * Base class for one entry of a design config. It carries the "type" string that the importer uses
 * to pick the concrete subclass, and its apply hooks do nothing. createDesignElement is left to
 * subclasses, which turn the entry into a WatchFaceDesignElement. Two static helpers load an Image
 * as a Drawable: one by file name with a hue, and one from a file in a design directory.
 */
package co.caldevo.common.ui.design;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import co.caldevo.common.model.enums.HighlightColors;
import co.caldevo.common.ui.design.config.Image;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.scaling.ScaledDrawable;

import com.google.gson.annotations.SerializedName;

import java.io.File;

public class DesignConfigElement {

  public static final String KEY_TYPE = "type";

  @SerializedName(KEY_TYPE)
  protected final String mType;

  protected DesignConfigElement(String type) {
    mType = type;
  }

  protected DesignConfigElement(DesignConfigElement other) {
    mType = other.mType;
  }

  public String getType() {
    return mType;
  }

  public void applyDesignFromDirectory(WatchFace watchFace, float scale, boolean round,
      HighlightColors highlight, File dir) {
    // No-op
  }

  public void applyDesignFromResources(WatchFace watchFace, float scale, boolean round,
      HighlightColors highlight) {
    // No-op
  }

  public static Drawable getDrawableWithHue(ScaledDrawable scaledDrawable, Image image, int hue,
      float scale) {
    Drawable result = null;
    // Both helpers return null when the image is null or its file name is null or empty.
    // Otherwise, a present anchor selects the overload that positions the drawable around it.
    if (image != null && !TextUtils.isEmpty(image.getFileName())) {
      PointF anchor = image.getAnchor();
      if (anchor != null) {
        result = scaledDrawable.getScaledDrawableWithHue(image.getFileName(), hue, scale,
            anchor);
      } else {
        result = scaledDrawable.getScaledDrawableWithHue(image.getFileName(), hue, scale);
      }
    }
    return result;
  }

  public static Drawable decodeDrawable(ScaledDrawable scaledDrawable, File watchFaceDir,
      Image image, float scale) {
    Drawable result = null;
    // The file is resolved relative to watchFaceDir, whereas getDrawableWithHue passes only the
    // bare file name.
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

  public WatchFaceDesignElement createDesignElement() {
    // A subclass that does not override this makes
    // WatchFaceDesignManager.loadImportedWatchfaceDesign fail as a whole, because its catch logs
    // the error and returns null.
    throw new IllegalStateException(
        "Method createDesignElement() is not overridden.");
  }

  @Override
  public String toString() {
    return "WatchDesignConfigElement{" +
        "mType='" + mType + '\'' +
        '}';
  }
}
