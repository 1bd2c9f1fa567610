/*
 * Extracts a ZIP stream into a directory entry by entry, reporting a running byte count to an
 * optional listener. stopExtraction, called from another thread, sets a volatile flag that halts
 * both the copy loop and the entry loop. Each entry's path is resolved canonically and rejected
 * with an IOException if it falls outside the output directory. Directory entries are created, and
 * file entries are streamed through a 1 KiB buffer. The File overload opens the stream itself,
 * while the InputStream overload wraps the caller's stream, which is closed along with the zip
 * stream.
 */
package pl.tellezo.android.utils.files;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;

public class CompressionHelper {
    private static final String TAG = CompressionHelper.class.getSimpleName();
    private static final boolean DEBUG = false;
    private static final int BUFFER_SIZE = 1024;

    /**
     * volatile so that a flag set on another thread is seen by the extraction loops.
     */
    private volatile boolean stopExtraction;

    public enum Method {
        ZIP
    }

    public void extract(File compressedFile, File outputDirectory, Method method, OnFileProgressListener onProgressUpdate) throws IOException {
        extract(new FileInputStream(compressedFile), outputDirectory, method, onProgressUpdate);
    }

    public void extract(InputStream inputStream, File outputDirectory, Method method, OnFileProgressListener onProgressUpdate) throws IOException {
        switch (method) {
            case ZIP:
                unzip(inputStream, outputDirectory, onProgressUpdate);
                break;
        }
    }

    private void unzip(InputStream inputStream, File outputDirectory, OnFileProgressListener onProgressUpdate) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        // Counts uncompressed bytes across all entries, not per file. Example: entries of 1500 and
        // 700 bytes end with callbacks of 1500 and then 2200.
        long currentPosition = 0;
        FileOutputStream fileOutputStream = null;
        ZipInputStream zipInputStream = null;
        ZipEntry zipEntry;
        String fileName;

        // Reset at the start of each call, so a stop requested before extraction begins is
        // cleared.
        stopExtraction = false;

        try {
            if (!outputDirectory.exists()) {
                outputDirectory.mkdir();
            }

            zipInputStream = new ZipInputStream(inputStream);
            zipEntry = zipInputStream.getNextEntry();

            while (!stopExtraction && zipEntry != null) {
                fileName = zipEntry.getName();
                File newFile = new File(outputDirectory + File.separator + fileName);

                // Reject entries that would be written outside the output directory
                String outputPath = outputDirectory.getCanonicalPath() + File.separator;
                // The trailing separator keeps a sibling such as "out2" from matching "out". An
                // entry named "../x" resolves outside the directory and aborts the whole
                // extraction.
                if (!newFile.getCanonicalPath().startsWith(outputPath)) {
                    throw new IOException("Zip entry outside of output directory: " + fileName);
                }

                // Creates parent folders for file entries whose directories are not listed as
                // separate entries.
                new File(newFile.getParent()).mkdirs();

                // A directory entry is made as a directory, not written as a file.
                if (zipEntry.isDirectory()) {
                    newFile.mkdirs();
                    zipEntry = zipInputStream.getNextEntry();
                    continue;
                }

                fileOutputStream = new FileOutputStream(newFile);

                while (!stopExtraction) {
                    int len = zipInputStream.read(buffer);

                    // A return of -1 at the end of the entry, or 0, ends the copy of this file.
                    if (len > 0) {
                        fileOutputStream.write(buffer, 0, len);

                        currentPosition += len;

                        if (onProgressUpdate != null) {
                            onProgressUpdate.onProgress(currentPosition);
                        }
                    } else {
                        break;
                    }
                }

                fileOutputStream.close();

                // After a stop the next entry is not read, so the outer loop condition ends the
                // extraction.
                if (!stopExtraction) {
                    zipEntry = zipInputStream.getNextEntry();
                }
            }

            if (!stopExtraction) {
                zipInputStream.close();
            }
        } catch (IOException e) {
            throw e;
        } finally {
            // A stop or a failure leaves the streams open above; they are closed here.
            IOUtils.closeQuietly(fileOutputStream);
            IOUtils.closeQuietly(zipInputStream);
        }

        if (stopExtraction) {
        }
    }

    /**
     * Only sets the flag. Extraction ends after the current buffer chunk, and a partly written
     * file stays on disk.
     */
    public void stopExtraction() {
        stopExtraction = true;
    }
}
