/*
 * Holds the ordered list of configuration elements stored under the JSON key "elements". Each
 * apply call goes out to every element in list order, so later elements are applied after earlier
 * ones. addElement returns the same instance so calls can be chained.
 */
package co.caldevo.common.ui.design;

import co.caldevo.common.model.enums.HighlightColors;
import co.caldevo.library.ui.WatchFace;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DesignConfig {

  public static final DesignConfig EMPTY = new DesignConfig();

  public static final String KEY_ELEMENTS = "elements";

  @SerializedName(KEY_ELEMENTS)
  private List<DesignConfigElement> mElements;

  public DesignConfig() {
    // Starts empty, so a config built in code with addElement has a list to add to; callers that
    // get a config from JSON still check the list for null.
    mElements = new ArrayList<>();
  }

  public List<DesignConfigElement> getElements() {
    return mElements;
  }

  public DesignConfig addElement(DesignConfigElement element) {
    mElements.add(element);
    return this;
  }

  public void applyDesignFromDirectory(WatchFace watchFace, float scale, boolean round,
      HighlightColors highlight, File dir) {
    for (DesignConfigElement element : mElements) {
      element.applyDesignFromDirectory(watchFace, scale, round, highlight, dir);
    }
  }

  public void applyDesignFromResources(WatchFace watchFace, float scale, boolean round,
      HighlightColors highlight) {
    for (DesignConfigElement element : mElements) {
      element.applyDesignFromResources(watchFace, scale, round, highlight);
    }
  }

  @Override
  public String toString() {
    return "WatchDesignConfig{" +
        "mElements=" + mElements +
        '}';
  }
}
