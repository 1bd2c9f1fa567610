/*
 * Extracts zip archives into a directory after checking that every entry stays inside it, and
 * packs a directory's direct children into a deflate-compressed archive, then deletes the packed
 * files. Both use zip4j, and zipDirectory walks only the top level of the source directory.
 */
package co.caldevo.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.ZipOutputStream;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class ZipManager {

    public void unzipFile(File sourceFile, File outDir) throws ZipException {
        ZipFile zipFile = new ZipFile(sourceFile);
        // The check runs before extractAll, so no file is written if any entry would land outside
        // outDir.
        checkEntriesInside(zipFile, outDir);
        zipFile.extractAll(outDir.getAbsolutePath());
    }

    private static void checkEntriesInside(ZipFile zipFile, File outDir) throws ZipException {
        List headers = zipFile.getFileHeaders();
        if (headers == null) {
            return;
        }
        try {
            // Canonical paths resolve "..", "." and symbolic links, so a name such as "../x" is
            // compared by where it really lands.
            String basePath = outDir.getCanonicalPath();
            // Comparing against basePath plus a separator keeps a sibling such as "/out2" from
            // matching a base of "/out".
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            for (Object header : headers) {
                String name = ((FileHeader) header).getFileName();
                String entryPath = new File(outDir, name).getCanonicalPath();
                // An entry resolving to outDir itself, such as ".", is accepted.
                if (!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix)) {
                    throw new ZipException("Entry is outside of the target directory: " + name);
                }
            }
        } catch (IOException e) {
            // Canonicalisation failures surface as ZipException, the method's only declared
            // exception.
            throw new ZipException(e);
        }
    }

    public void zipDirectory(File sourceDir, File outFile) throws IOException, ZipException {
        InputStream is = null;
        ZipOutputStream os = null;
        // A null listing, from a non-directory or an I/O error, means no archive is written and
        // nothing is thrown.
        File[] files = sourceDir.listFiles();
        if (files != null) {
            try {
                os = new ZipOutputStream(new FileOutputStream(outFile));
                ZipParameters zParams = new ZipParameters();
                zParams.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
                zParams.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
                for (File file : files) {
                    os.putNextEntry(file, zParams);
                    if (!file.isDirectory()) {
                        is = new FileInputStream(file);
                        // The file is copied in 4096-byte chunks until read returns -1.
                        int readLen = 0;
                        byte[] readBuff = new byte[4096];
                        while ((readLen = is.read(readBuff)) != -1) {
                            os.write(readBuff, 0, readLen);
                        }
                        os.closeEntry();
                        is.close();
                    } else {
                        os.closeEntry();
                    }
                }
                os.finish();
                os.close();
                // Only once the archive is whole are the contents of sourceDir deleted;
                // sourceDir itself is kept.
                deleteContent(sourceDir);
            } finally {
                // Closes whatever streams are still open when a copy or delete fails; after
                // success closeQuietly meets already-closed streams and ignores any error.
                if (is != null) {
                    IOUtils.closeQuietly(is);
                }
                if (os != null) {
                    IOUtils.closeQuietly(os);
                }
            }
        }

    }

    /**
     * Subdirectories are kept: only their empty entries are in the archive.
     */
    private static void deleteContent(File rootDir) throws IOException {
        File[] files = rootDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.isDirectory()) {
                    FileUtils.forceDelete(file);
                }
            }
        }
    }
}
