package co.branevik.wear;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;

/**
 * Starts the watch app as a watch does (the application, then the watch face service with its
 * engine, insets and visibility) and writes the first frame of the face to
 * target/watch-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h320dp-round")
public class WatchStart
{
	@Test
	public void start() throws Exception
	{
		WatchHost host = new WatchHost(true).awaitDesign();

		File png = new File("target/watch-start.png");
		try (FileOutputStream out = new FileOutputStream(png))
		{
			host.frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		host.destroy();
		assertTrue(png.length() > 0);
	}
}
