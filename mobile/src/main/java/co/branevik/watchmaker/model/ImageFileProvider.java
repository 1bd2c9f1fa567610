/*
 * Serves files from the app cache directory for reading only. The file is named by the URI's last
 * path segment, and any path that resolves outside the cache directory is refused with
 * FileNotFoundException.
 */
package co.branevik.watchmaker.model;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageFileProvider extends FileProvider {

    @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File cacheDir = getContext().getCacheDir();
        File file = new File(cacheDir, uri.getLastPathSegment());
        String basePath;
        String filePath;
        try {
            // Canonical paths resolve any ".." and links before the check. The trailing separator
            // stops a sibling directory such as "cache2" from passing as a prefix of "cache".
            basePath = cacheDir.getCanonicalPath() + File.separator;
            filePath = file.getCanonicalPath();
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        if (!filePath.startsWith(basePath)) {
            throw new FileNotFoundException(uri.toString());
        }
        // The requested mode is ignored; the file is always opened read-only.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }
}
