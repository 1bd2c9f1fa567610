/*
 * Singleton that manages the unpacked design directory. It replaces the directory's contents from
 * a zip, from another directory or from the bundled default asset, reports whether anything is
 * there, and builds a WatchFaceDesign from its "watchface.config". Loading parses the config with
 * DesignConfigManager, turns each entry into a design element and lets that element read its files
 * from the same directory. The import methods are synchronized on the instance, so two imports
 * cannot interleave.
 */
package co.caldevo.common.ui.design;

import android.content.Context;
import android.util.Log;

import co.caldevo.common.WatchmakerDirectories;
import co.caldevo.common.utils.ZipManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.exception.ZipException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class WatchFaceDesignManager {

  private static final String TAG = "WatchFaceDesignManager";

  private static final WatchFaceDesignManager INSTANCE = new WatchFaceDesignManager();

  public static WatchFaceDesignManager getInstance() {
    return INSTANCE;
  }

  private WatchFaceDesignManager() {
    // Singleton
  }

  public WatchFaceDesign loadImportedWatchfaceDesign(Context context, float scale) {
    // Returns null if anything fails, including a missing config file or an entry whose class does
    // not override createDesignElement, so one bad entry discards the whole design. A config with
    // no elements gives a design with an empty list.
    WatchFaceDesign design = null;
    WatchmakerDirectories designDirectories = new WatchmakerDirectories();
    File designDir = designDirectories.getDesignDir(context);
    File configFile = new File(designDir, "watchface.config");

    List<WatchFaceDesignElement> designElements = new ArrayList<>();

    try {
      DesignConfigManager designConfigManager = new DesignConfigManager();
      DesignConfig designConfig = designConfigManager.importConfig(configFile);
      if (designConfig != null && designConfig.getElements() != null) {
        for (DesignConfigElement configElement : designConfig.getElements()) {
          Log.i(TAG, "Converting config: " + configElement);
          WatchFaceDesignElement designElement = configElement.createDesignElement();
          Log.i(TAG, "... to " + designElement);
          if (designElement != null) {
            // Each element loads its files from the design directory at the same scale before it
            // joins the list.
            designElement.loadDirectoryData(context, scale, designDir);
            designElements.add(designElement);
          }
        }
      }
      design = new WatchFaceDesign(designElements);

    } catch (Exception e) {
      Log.e(TAG, "Error while loading design.", e);
    }
    return design;
  }

  public boolean hasDesignLoaded(Context context) {
    boolean hasDesignLoaded = false;
    WatchmakerDirectories designDirectories = new WatchmakerDirectories();
    File designDir = designDirectories.getDesignDir(context);
    // True as soon as the directory holds any entry, whether or not that entry is a valid config.
    if (designDir.list().length > 0) {
      hasDesignLoaded = true;
    }
    return hasDesignLoaded;
  }

  public synchronized void importZipFile(Context context, File zipFile) throws IOException,
      ZipException {
    WatchmakerDirectories designDirectories = new WatchmakerDirectories();
    File designDir = designDirectories.getDesignDir(context);
    File tmpDesignDir = designDirectories.getTmpDesignDir(context);

    // Unpacking into a cleared temporary directory first means a zip that fails to unpack throws
    // before the current design is deleted.
    FileUtils.deleteDirectory(tmpDesignDir);
    tmpDesignDir.mkdirs();
    ZipManager zipManager = new ZipManager();
    zipManager.unzipFile(zipFile, tmpDesignDir);
    FileUtils.deleteDirectory(designDir);
    FileUtils.copyDirectory(tmpDesignDir, designDir);
    // The source zip is deleted only after the copy succeeds.
    zipFile.delete();
    FileUtils.deleteDirectory(tmpDesignDir);
  }

  public synchronized void importDirectory(Context context, File directory) throws IOException,
      ZipException {
    WatchmakerDirectories designDirectories = new WatchmakerDirectories();
    File designDir = designDirectories.getDesignDir(context);
    // The design directory is replaced wholesale, so nothing from the previous design survives.
    FileUtils.deleteDirectory(designDir);
    FileUtils.copyDirectory(directory, designDir);
  }

  public synchronized void importDefaultWatchface(Context context) {
    WatchmakerDirectories directories = new WatchmakerDirectories();
    File watchfaceDir = directories.getMainDir(context);
    try {
      InputStream in = context.getAssets().open("default_watchface.zip");
      // The bundled asset is copied to a file because importZipFile works on files. Any earlier
      // copy is deleted first. I/O and zip errors are only logged as warnings, and the previous
      // design stays in place when unpacking fails.
      File zipFile = new File(watchfaceDir, "default_watchface.zip");
      zipFile.delete();
      FileOutputStream fos = new FileOutputStream(zipFile);
      IOUtils.copy(in, fos);
      IOUtils.closeQuietly(in);
      IOUtils.closeQuietly(fos);
      importZipFile(context, zipFile);
      zipFile.delete();
    } catch (IOException e) {
      Log.w(TAG, e);
    } catch (ZipException e) {
      Log.w(TAG, e);
    }
  }
}
