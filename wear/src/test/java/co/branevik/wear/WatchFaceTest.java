/*
 * Tests the watch face itself. It checks that the face draws the default design and its hands at
 * the current time, that a touch and a tap light the face and then start an activity chosen by the
 * interactivity setting, and that destroying the face ends its design loader thread. Each test
 * builds a WatchHost and reads pixels from its frame, letting time pass on the main looper where
 * the face works later. The hand helper finds a white hand within a degree of a given angle.
 */
package co.branevik.wear;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.support.wearable.watchface.WatchFaceService;
import android.widget.TextView;

import co.branevik.wear.ui.activities.InfoActivity;
import co.caldevo.common.WatchmakerDirectories;
import co.caldevo.common.model.SettingsStore;
import co.caldevo.common.model.enums.InteractivityOptions;
import co.caldevo.library.model.WeatherIcon;
import co.caldevo.library.model.datastores.BatteryStore;
import co.caldevo.library.model.datastores.WeatherStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The face on the watch: how it draws, what taps do, and its end when another face is chosen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchFaceTest extends WearTest
{
	/**
	 * First run imports default_watchface.zip; the hands show the time, the sweeping seconds hand
	 * redraws at 15 fps; ambient hides background and seconds hand and stops the redraws.
	 */
	@Test
	public void drawsTheDefaultDesignAtTheTime() throws Exception
	{
		WatchHost face = startFace(true);
		Calendar now = Calendar.getInstance();
		// Minutes include the fraction of the seconds. At 10:20:30, minutes is 20.5, so the minute
		// hand is at 123 degrees and the hour hand at 10 * 30 + 10.25 = 310.25 degrees.
		// Calendar.HOUR runs 0 to 11, so 12 o'clock counts as 0.
		double minutes = now.get(Calendar.MINUTE) + now.get(Calendar.SECOND) / 60.0;

		assertTrue(new File(new WatchmakerDirectories().getDesignDir(app), "watchface.config").isFile());
		assertTrue(hand(face, now.get(Calendar.HOUR) * 30 + minutes / 2, 60));
		assertTrue(hand(face, minutes * 6, 115));
		// The opposite direction at the same radius must not be white, so the white found at the
		// minute angle is a hand and not a full white circle.
		assertFalse(hand(face, minutes * 6 + 180, 115));
		assertTrue(face.count(WearTest::red) > 0);
		assertTrue(white(face.frame.getPixel(4, 160)));
		assertTrue(face.framesInASecond() >= 8);

		face.engine.onAmbientModeChanged(true, 0);
		ShadowLooper.idleMainLooper();
		// In ambient mode no red pixels remain, the white pixel at (4, 160) goes, the minute hand
		// stays, and no frames are drawn.
		assertEquals(0, face.count(WearTest::red));
		assertFalse(white(face.frame.getPixel(4, 160)));
		assertTrue(hand(face, minutes * 6, 115));
		assertEquals(0, face.framesInASecond());
	}

	/** A touch lights the face; the tap (SHOW_ALL_INFO by default) opens InfoActivity with the stores' values. */
	@Test
	public void tapOpensAllInfo()
	{
		WatchHost face = startFace(false);
		int corner = face.frame.getPixel(4, 4);
		// A touch must raise the corner's red channel by more than 30; the tap that follows must
		// restore the exact original colour.
		face.tap(WatchFaceService.COMMAND_TOUCH);
		ShadowLooper.idleMainLooper();
		assertTrue(Color.red(face.frame.getPixel(4, 4)) > Color.red(corner) + 30);
		face.tap();
		ShadowLooper.idleMainLooper();
		assertEquals(corner, face.frame.getPixel(4, 4));

		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), started.getComponent().getClassName());
		BatteryStore battery = WearWatchmakerApplication.getInstance().getBatteryStore();
		// The stores are filled after the activity was started but before it is built, so
		// InfoActivity shows the values it reads at setup.
		battery.setPhoneBatteryLevel(0.5f);
		battery.setWatchBatteryLevel(0.8f);
		WeatherStore weather = WearWatchmakerApplication.getInstance().getWeatherStore();
		weather.setTemperature(295);
		weather.setWeatherIcon(WeatherIcon.RAIN);
		// Sunrise and sunset are stored as hhmm numbers: 632 is shown as "6:32 AM" and 1948 as
		// "7:48 PM".
		weather.setSunrise(632);
		weather.setSunset(1948);
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, started).setup().get();
		assertEquals("50%", text(info, R.id.activity_info_phone_battery));
		assertEquals("80%", text(info, R.id.activity_info_watch_battery));
		assertEquals("21°C", text(info, R.id.activity_info_temperature));
		assertEquals("Rain", text(info, R.id.activity_info_weather));
		assertEquals("6:32 AM", text(info, R.id.activity_info_sunrise));
		assertEquals("7:48 PM", text(info, R.id.activity_info_sunset));
		// The date text's second space-separated word must be today's day of month.
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)),
				text(info, R.id.activity_info_date).split(" ")[1]);
	}

	@Test
	public void tapWithOpenAppStartsTheChosenApp()
	{
		WatchHost face = startFace(true);
		SettingsStore settings = WearWatchmakerApplication.getInstance().getSettingsStore();
		settings.setInteractivity(InteractivityOptions.OPEN_APP);
		settings.setSelectedApp("com.example.timer", "com.example.timer.TimerActivity");
		// The check follows the tap with no looper idling, so the chosen app must be started
		// during the tap itself.
		face.tap();
		assertEquals(new ComponentName("com.example.timer", "com.example.timer.TimerActivity"),
				shadowOf(app).getNextStartedActivity().getComponent());
	}

	/** Choosing another face destroys this one, and with it the thread that loads its designs. */
	@Test
	public void anotherFaceEndsTheDesignLoaderThread() throws Exception
	{
		// A snapshot of the threads that already exist, so that only threads this face started are
		// counted.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		WatchHost face = new WatchHost(true).awaitDesign();
		List<Thread> loaders = new ArrayList<>();
		for (Thread thread : Thread.getAllStackTraces().keySet())
		{
			if (thread.getName().equals("WatchmakerWatchService") && !before.contains(thread))
			{
				loaders.add(thread);
			}
		}
		// Exactly one new thread named "WatchmakerWatchService" must exist once the design is
		// shown.
		assertEquals(1, loaders.size());

		face.destroy();
		// Waits up to 2 seconds for the loader thread to end after the engine and the service are
		// destroyed.
		loaders.get(0).join(2000);
		assertFalse(loaders.get(0).isAlive());
	}

	/** A white hand crosses the circle of this radius within a degree of this direction. */
	private static boolean hand(WatchHost face, double degrees, double radius)
	{
		// Checks three directions, a degree apart, at one radius, so that rounding a pixel
		// position does not miss a thin hand.
		return white(face.at(degrees - 1, radius)) || white(face.at(degrees, radius)) || white(face.at(degrees + 1, radius));
	}

	/**
	 * Reads a TextView's text; the view with that id must be a TextView, or the cast throws.
	 */
	static String text(android.app.Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
