/*
 * Starts the app the way the launcher does and checks the first screen. It resolves the package's
 * launch intent, builds the activity that intent names and expects a MainActivity inside
 * PhoneWatchmakerApplication. It checks the first-run state: 13 saved faces, with the editor
 * showing the face whose top dial reads COMBO. After one second the preview's last child must have
 * been redrawn. The whole window is then drawn into a PNG file.
 */
package co.branevik.watchmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import co.branevik.watchmaker.model.WatchfaceDatabase;
import co.branevik.watchmaker.model.dials.TextDial;
import co.branevik.watchmaker.ui.activity.MainActivity;
import co.branevik.watchmaker.ui.view.WatchLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The phone app's start: Android launches it from its launcher intent; the first screen is written
 * to target/phone-start.png (README, "Start the phone app").
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneStart extends AppTest
{
	@Test
	public void firstRunOpensTheNewestSeedFaceAndTicks() throws Exception
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
			.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The class comes from the intent rather than being named here, so the test follows the
		// manifest's launcher entry.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(activity.getApplication() instanceof PhoneWatchmakerApplication);
		WatchfaceDatabase database = new WatchfaceDatabase(activity);
		assertEquals(13, database.getSavedWatchfacesCount());
		// the newest seed face is the one whose top dial reads COMBO
		WatchLayout preview = activity.getWatchLayout();
		assertEquals("COMBO", ((TextDial) preview.dialTop).getText());

		// The seconds hand is taken to be the layout's last child. Its invalidation flag is
		// cleared first, so only redraws within the next second count.
		View secondsHand = preview.getChildAt(preview.getChildCount() - 1);
		shadowOf(secondsHand).clearWasInvalidated();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue("preview ticks", shadowOf(secondsHand).wasInvalidated());

		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size. The qualifiers give 360 by 640 dp at
		// xhdpi, twice the base density, which is 720 by 1280 pixels.
		Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(png));
		File out = new File(System.getProperty("basedir", "."), "target/phone-start.png");
		try (FileOutputStream stream = new FileOutputStream(out))
		{
			png.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
	}
}
