/*
 * Reads and writes DesignConfig as pretty-printed JSON. On import, a Gson adapter for
 * DesignConfigElement reads each entry's "type" field and looks it up in a fixed map from type
 * string to subclass. Gson then fills that subclass. Entries that cannot be mapped come back as
 * null and are removed before the config is returned. Export uses a separate plain Gson, and a
 * failed write deletes the partial file.
 */
package co.caldevo.common.ui.design;

import android.util.Log;

import co.caldevo.common.ui.design.config.AnalogPhoneBatteryConfigElement;
import co.caldevo.common.ui.design.config.AnalogWatchBatteryConfigElement;
import co.caldevo.common.ui.design.config.AnimatedSecondsConfigElement;
import co.caldevo.common.ui.design.config.CompassDialConfigElement;
import co.caldevo.common.ui.design.config.DateDialConfigElement;
import co.caldevo.common.ui.design.config.DigitalPhoneBatteryConfigElement;
import co.caldevo.common.ui.design.config.DigitalSecondTimeConfigElement;
import co.caldevo.common.ui.design.config.DigitalWatchBatteryConfigElement;
import co.caldevo.common.ui.design.config.HourHandConfigElement;
import co.caldevo.common.ui.design.config.ImageConfigElement;
import co.caldevo.common.ui.design.config.MinuteHandConfigElement;
import co.caldevo.common.ui.design.config.NameConfigElement;
import co.caldevo.common.ui.design.config.SecondTimeConfigElement;
import co.caldevo.common.ui.design.config.SecondsHandConfigElement;
import co.caldevo.common.ui.design.config.WeatherConfigElement;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;

import org.apache.commons.io.IOUtils;

public class DesignConfigManager {

  private static final String TAG = "WatchDesignConfigMgr";

  /**
   * Keys are the exact values of the "type" field. Matching is case-sensitive, and an entry whose
   * type is missing here is dropped without error on import.
   */
  private final HashMap<String, Class<? extends DesignConfigElement>> mConfigClassMap =
      new HashMap<String, Class<? extends DesignConfigElement>>();

  private final JsonDeserializer<DesignConfigElement> mDesignConfigDeserializer =
      new JsonDeserializer<DesignConfigElement>() {

        @Override
        public DesignConfigElement deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
          // JSON entries that are not objects, or have no registered type, become null elements
          // in the list, which importConfig drops.
          if (json.isJsonObject()) {
            JsonElement typeElement = json.getAsJsonObject().get(DesignConfigElement.KEY_TYPE);
            if (typeElement != null && !typeElement.isJsonNull()) {
              String type = typeElement.getAsString();
              Class<? extends DesignConfigElement> elementClass = mConfigClassMap.get(type);
              // The adapter is registered for DesignConfigElement itself, not its hierarchy, so
              // deserializing as the concrete subclass uses Gson's reflective adapter instead of
              // calling back into this one. For example, {"type":"hourHand", ...} becomes a
              // HourHandConfigElement, while {"type":"foo"} yields null.
              return elementClass == null ? null : context.deserialize(json, elementClass);
            }
          }
          return null;
        }
      };

  private final Gson mGson;

  /**
   * A new element type must be added here to be readable. The map is filled before the Gson
   * instance is built, and the deserializer consults it at parse time.
   */
  public DesignConfigManager() {
    mConfigClassMap.put("nameDial", NameConfigElement.class);
    mConfigClassMap.put("compassDial", CompassDialConfigElement.class);
    mConfigClassMap.put("dateDial", DateDialConfigElement.class);
    mConfigClassMap.put("analogPhoneBatteryDial", AnalogPhoneBatteryConfigElement.class);
    mConfigClassMap.put("digitalPhoneBatteryDial", DigitalPhoneBatteryConfigElement.class);
    mConfigClassMap.put("analogWatchBatteryDial", AnalogWatchBatteryConfigElement.class);
    mConfigClassMap.put("digitalWatchBatteryDial", DigitalWatchBatteryConfigElement.class);
    mConfigClassMap.put("secondTimeDial", SecondTimeConfigElement.class);
    mConfigClassMap.put("animatedSeconds", AnimatedSecondsConfigElement.class);
    mConfigClassMap.put("image", ImageConfigElement.class);
    mConfigClassMap.put("digitalSecondTimeDial", DigitalSecondTimeConfigElement.class);
    mConfigClassMap.put("weatherDial", WeatherConfigElement.class);

    mConfigClassMap.put("hourHand", HourHandConfigElement.class);
    mConfigClassMap.put("minuteHand", MinuteHandConfigElement.class);
    mConfigClassMap.put("secondsHand", SecondsHandConfigElement.class);

    mGson = new GsonBuilder()
        .registerTypeAdapter(DesignConfigElement.class, mDesignConfigDeserializer)
        .setPrettyPrinting()
        .create();
  }

  public void exportConfig(File file, DesignConfig config) throws IOException {

    // Writing does not need the type adapter, so a Gson without it is used.
    Gson gson = new GsonBuilder()
        .setPrettyPrinting()
        .create();

    String gsonText = gson.toJson(config);

    OutputStream os = new FileOutputStream(file);
    try {
      IOUtils.write(gsonText, os);
      os.close();
    } catch (IOException e) {
      // A failed write closes and deletes the partial file so no truncated config is left, then
      // rethrows.
      IOUtils.closeQuietly(os);
      file.delete();
      throw e;
    }
  }

  public DesignConfig importConfig(File file) throws IOException {
    // The whole file is read into memory, and the stream is closed even if reading fails. A
    // missing file throws from the constructor as an IOException.
    FileInputStream fis = new FileInputStream(file);
    String string;
    try {
      string = IOUtils.toString(fis);
    } finally {
      IOUtils.closeQuietly(fis);
    }
    // The full config text is logged at info level on every import.
    Log.i(TAG, "Config:\n" + string);
    DesignConfig config = mGson.fromJson(string, DesignConfig.class);
    // Gson returns null for empty text, so both the config and its list are checked before
    // removing the entries the deserializer turned into null.
    if (config != null && config.getElements() != null) {
      // Removing the null singleton drops every null entry while keeping the remaining elements in
      // their original order.
      config.getElements().removeAll(Collections.singleton(null));
    }
    return config;
  }
}
