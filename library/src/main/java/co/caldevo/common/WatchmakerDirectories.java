package co.caldevo.common;

import android.content.Context;

import java.io.File;

/**
 * Directories under the app's own storage. Each getter creates its directory if needed. The
 * temporary design directory sits beside the design directory, not inside it, so an import can
 * clear the one and keep the other.
 */
public class WatchmakerDirectories {

    /** Holds the others and the zip files being imported. */
    public File getMainDir(Context context) {
        return dir(new File(context.getFilesDir(), "watchmaker"));
    }

    /** The imported design: images and watchface.config. */
    public File getDesignDir(Context context) {
        return dir(new File(getMainDir(context), "design"));
    }

    /** Where a zip is unpacked before it replaces the design. */
    public File getTmpDesignDir(Context context) {
        return dir(new File(getMainDir(context), "tmp_design"));
    }

    /** Where a design is exported and zipped for the watch. */
    public File getTmpZipDir(Context context) {
        return dir(new File(getMainDir(context), "tmp_zip"));
    }

    private static File dir(File dir) {
        dir.mkdirs();
        return dir;
    }
}
