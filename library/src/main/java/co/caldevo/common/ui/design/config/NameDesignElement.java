/*
 * Shows a fixed text string as a text layer at a set size and position. The text is always white.
 * The object is built only through its Builder because the constructor is private. No files are
 * needed, so loading does nothing, and applyDesign adds one TextLayer built from the stored
 * values. The text never changes, so no timed refresh is requested.
 */
package co.caldevo.common.ui.design.config;

import android.content.Context;
import android.graphics.Color;

import co.caldevo.common.model.SettingsStore;
import co.caldevo.common.ui.design.BasicWatchFaceDesignElement;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.layers.TextLayer;
import co.caldevo.library.utils.RefreshRate;

import java.io.File;

public class NameDesignElement extends BasicWatchFaceDesignElement {
  private final String mText;
  private final float mTextSize;
  private final float mPositionX;
  private final float mPositionY;
  /**
   * The colour is set to white in the constructor, and nothing in this class changes it
   * afterwards.
   */
  private int mTextColor;

  public static class Builder {
    private String mText;
    private float mTextSize;
    private float mPositionX;
    private float mPositionY;

    public Builder() {
    }

    public Builder setText(String text) {
      this.mText = text;
      return this;
    }

    public Builder setTextSize(float textSize) {
      this.mTextSize = textSize;
      return this;
    }

    public Builder setPositionX(float positionX) {
      this.mPositionX = positionX;
      return this;
    }

    public Builder setPositionY(float positionY) {
      this.mPositionY = positionY;
      return this;
    }

    /**
     * Any value that is not set stays null for the text and 0 for the size and both coordinates.
     */
    public NameDesignElement create() {
      return new NameDesignElement(mText, mTextSize, mPositionX, mPositionY);
    }
  }

  private NameDesignElement(String text, float textSize, float positionX, float positionY) {
    mTextColor = Color.WHITE;
    this.mText = text;
    this.mTextSize = textSize;
    this.mPositionX = positionX;
    this.mPositionY = positionY;
  }

  @Override
  public void loadDirectoryData(Context context, float scale, File designDirectory) {
  }

  public void applyDesign(WatchFace watchFace, SettingsStore settingsStore) {
    TextLayer textLayer = new TextLayer();
    textLayer.setText(mText);
    textLayer.setTextSize(mTextSize);
    textLayer.setTextColor(mTextColor);
    // Both coordinates are passed as they are, with no scaling applied.
    textLayer.setPosition(mPositionX, mPositionY);
    watchFace.addLayer(textLayer);
  }

  public RefreshRate getRequestedRefreshRate(SettingsStore settingsStore) {
    return RefreshRate.NEVER;
  }

  @Override
  public String toString() {
    // The positions are printed under the labels mAnchorX and mAnchorY.
    return "NameDesignElement{" +
        "mText='" + mText + '\'' +
        ", mTextSize=" + mTextSize +
        ", mTextColor=" + mTextColor +
        ", mAnchorX=" + mPositionX +
        ", mAnchorY=" + mPositionY +
        '}';
  }
}
