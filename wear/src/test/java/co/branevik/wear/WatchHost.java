package co.branevik.wear;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import co.branevik.wear.ui.WatchmakerWatchService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.IntPredicate;

import static org.junit.Assert.assertTrue;

/**
 * Plays the watch's host for the watch face: starts WatchmakerWatchService, creates its engine on
 * a surface whose canvas draws into {@link #frame}, gives it the insets of a 320 px screen and
 * shows it, as the system does when the face is chosen.
 */
public class WatchHost
{
	public static final int SIZE = 320;

	public final Bitmap frame = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
	public final CanvasWatchFaceService.Engine engine;
	/** Frames drawn so far. */
	public int frames;

	private final ServiceController<WatchmakerWatchService> mController;

	private final SurfaceHolder mHolder = new SurfaceHolder()
	{
		@Override public void addCallback(Callback callback) {}
		@Override public void removeCallback(Callback callback) {}
		@Override public boolean isCreating() { return false; }
		@Override public void setType(int type) {}
		@Override public void setFixedSize(int width, int height) {}
		@Override public void setSizeFromLayout() {}
		@Override public void setFormat(int format) {}
		@Override public void setKeepScreenOn(boolean screenOn) {}
		@Override public Canvas lockCanvas() { frames++; return new Canvas(frame); }
		@Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		@Override public void unlockCanvasAndPost(Canvas canvas) {}
		@Override public Rect getSurfaceFrame() { return new Rect(0, 0, SIZE, SIZE); }
		@Override public Surface getSurface() { return null; }
	};

	public WatchHost(boolean round)
	{
		mController = Robolectric.buildService(WatchmakerWatchService.class).create();
		engine = mController.get().onCreateEngine();
		engine.onCreate(mHolder);
		engine.onApplyWindowInsets(new WindowInsets.Builder().setRound(round).build());
		engine.onVisibilityChanged(true);
	}

	/**
	 * Waits until the design in the design directory is on the face (its background shows) and the
	 * face has told the system its style (once the settings are loaded).
	 */
	public WatchHost awaitDesign()
	{
		until(() -> (frame.getPixel(SIZE / 2, 40) & 0xFFFFFF) != 0 && engine.getWatchFaceStyle() != null);
		return this;
	}

	/** The pixel at a distance from the center in a direction (degrees clockwise from 12). */
	public int at(double degrees, double radius)
	{
		double a = Math.toRadians(degrees);
		return frame.getPixel((int) Math.round(SIZE / 2 + radius * Math.sin(a)),
				(int) Math.round(SIZE / 2 - radius * Math.cos(a)));
	}

	/** How many pixels of the frame pass the test. */
	public int count(IntPredicate test)
	{
		int count = 0;
		for (int y = 0; y < SIZE; y++)
		{
			for (int x = 0; x < SIZE; x++)
			{
				if (test.test(frame.getPixel(x, y)))
				{
					count++;
				}
			}
		}
		return count;
	}

	public void tap(String command)
	{
		engine.onCommand(command, SIZE / 2, SIZE / 2, 0, null, false);
	}

	public void tap()
	{
		tap(WallpaperManager.COMMAND_TAP);
	}

	public void destroy()
	{
		engine.onDestroy();
		mController.destroy();
	}

	/** The frames drawn while a second passes on the watch's clock (the main looper's). */
	public int framesInASecond()
	{
		int before = frames;
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return frames - before;
	}

	/**
	 * Lets time pass on the main looper until the condition holds, for work the app hands to other
	 * threads (which post back to it) and for frames the face draws at its refresh rate; fails
	 * after a minute.
	 */
	public static void until(Callable<Boolean> condition)
	{
		long end = System.currentTimeMillis() + 60000;
		try
		{
			while (!condition.call())
			{
				assertTrue("Condition not met in a minute", System.currentTimeMillis() < end);
				ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
				Thread.sleep(10);
			}
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}
	}
}
