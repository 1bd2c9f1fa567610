/*
 * Zips a design directory twice. The first target path cannot be written, so it expects an
 * IOException with the config left in place; the second path is valid, and a file in a
 * subdirectory must remain afterwards.
 */
package co.caldevo.common.utils;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The design directory zipped for the watch: what is not in the archive stays on disk. */
public class ZipManagerTest {

    @Rule
    public final TemporaryFolder mFolder = new TemporaryFolder();

    @Test
    public void zipKeepsWhatItDidNotArchive() throws Exception {
        File source = mFolder.newFolder("design");
        File config = new File(source, "watchface.config");
        // FileUtils.writeStringToFile creates the extra directory as needed.
        File nested = new File(source, "extra/note.txt");
        FileUtils.writeStringToFile(config, "{}", "UTF-8");
        FileUtils.writeStringToFile(nested, "kept", "UTF-8");

        try {
            // The archive's parent folder "missing" is never created, so the write fails.
            new ZipManager().zipDirectory(source, new File(mFolder.getRoot(), "missing/watchface.zip"));
            fail("no archive can be written there");
        } catch (IOException expected) {
            assertTrue("a failed zip keeps the design", config.exists());
        }

        new ZipManager().zipDirectory(source, new File(mFolder.getRoot(), "watchface.zip"));
        assertTrue("a subdirectory's files are not archived, so they stay", nested.exists());
    }
}
