/*
 * Tests the data the phone sends to the watch and the messages the watch sends back. Each test
 * starts a face through startFace and drives it the way the phone would: data items are put and
 * delivered in InProcessDataLayer, and messages go to a DataListenerService built with
 * Robolectric. The results are read back from the face's frame pixels, its WatchFaceStyle, the
 * latest wake lock, the activities the app started, and the messages the watch sent. DesignEvents
 * is registered on EventBus only around a design transfer, so it records just the events of that
 * transfer, in the order they were posted.
 */
package co.branevik.wear;

import android.content.Intent;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;

import co.branevik.wear.events.NewDesignLoadedErrorEvent;
import co.branevik.wear.events.NewDesignLoadedEvent;
import co.branevik.wear.events.NewDesignReceivedEvent;
import co.branevik.wear.model.DataListenerService;
import co.branevik.wear.model.WatchPreferences;
import co.branevik.wear.ui.activities.ChooseAppActivity;
import co.caldevo.common.WatchmakerDirectories;
import co.caldevo.common.messages.ShapeDetectedMessage;
import co.caldevo.common.model.SettingsStore;
import co.caldevo.common.model.enums.AlertPosition;
import co.caldevo.common.model.enums.InteractiveModeLength;
import co.caldevo.common.model.enums.PeekCardsBg;
import co.caldevo.common.model.enums.PeekCardsSize;
import co.caldevo.common.ui.design.DesignConfig;
import co.caldevo.common.ui.design.WatchFaceDesignManager;
import co.caldevo.common.ui.design.config.DigitalWatchBatteryConfigElement;
import co.caldevo.common.ui.design.config.Image;
import co.caldevo.common.ui.design.config.ImageConfigElement;
import co.caldevo.common.ui.design.config.WeatherConfigElement;
import co.caldevo.common.utils.EventBus;
import co.caldevo.library.model.WeatherIcon;
import co.caldevo.library.model.datastores.BatteryStore;
import co.caldevo.library.model.datastores.WeatherStore;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.InProcessDataLayer;
import com.google.android.gms.wearable.PutDataRequest;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.IntPredicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the phone sends to the watch (designs, messages, settings, battery and weather) and the shape the watch tells it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneToWatchTest extends WearTest
{
	/**
	 * A design element that draws blue.png. The tests always zip it with a blue square of the full
	 * frame size under that name, so a frame with no other colour shows that this design is the
	 * one drawn.
	 */
	private static final ImageConfigElement BLUE_BACKGROUND = new ImageConfigElement()
			.withImage(new Image().withFileName("blue.png")).withVisibleWhenActive(true);

	/**
	 * Collects the three design events in arrival order; the tests read them by index, so the
	 * order matters.
	 */
	public static class DesignEvents
	{
		final List<Object> posted = new ArrayList<>();

		@Subscribe public void on(NewDesignReceivedEvent event) { posted.add(event); }
		@Subscribe public void on(NewDesignLoadedEvent event) { posted.add(event); }
		@Subscribe public void on(NewDesignLoadedErrorEvent event) { posted.add(event); }
	}

	/**
	 * A design zip arrives: the received event must come before the loaded event, and the face
	 * must then draw only the new design.
	 */
	@Test
	public void newDesignFromThePhoneShowsProgressAndReplacesTheFace() throws Exception
	{
		final WatchHost face = startFace(true);
		DesignEvents events = new DesignEvents();
		// Registering after startFace keeps the events of the first design load out of posted, so
		// index 0 is the transfer's own event.
		EventBus.get().register(events);
		sendDesign(designZip(new DesignConfig().addElement(BLUE_BACKGROUND), "blue.png", square(WatchHost.SIZE, Color.BLUE)));
		EventBus.get().unregister(events);

		assertTrue(events.posted.get(0) instanceof NewDesignReceivedEvent);
		assertTrue(events.posted.get(1) instanceof NewDesignLoadedEvent);
		// The face draws the new design later, on the main looper, so this waits for it instead of
		// checking once; zero non-blue pixels means blue.png covers all 320 by 320 pixels.
		WatchHost.until(() -> face.count(color -> color != Color.BLUE) == 0);
	}

	@Test
	public void damagedDesignPostsAnErrorAndTheFaceKeepsItsDesign() throws Exception
	{
		WatchHost face = startFace(true);
		DesignEvents events = new DesignEvents();
		EventBus.get().register(events);
		// A data item at the design path whose "zip" asset holds plain text, not a zip archive.
		PutDataRequest request = PutDataRequest.create("/watchface_file");
		request.putAsset("zip", Asset.createFromBytes("not a zip".getBytes()));
		put(request);
		deliver("/watchface_file");
		EventBus.get().unregister(events);

		// The test reads the second recorded event as the error, and the cause must be
		// FILE_CORRUPTED_EXCEPTION.
		assertEquals(NewDesignLoadedErrorEvent.Cause.FILE_CORRUPTED_EXCEPTION,
				((NewDesignLoadedErrorEvent) events.posted.get(1)).getCause());
		// background_round.png is still in the design directory, so the failed import left the
		// existing design's files in place.
		assertTrue(new File(new WatchmakerDirectories().getDesignDir(app), "background_round.png").isFile());
		// The face still draws frames, and it still shows the white pixel at (4, 160) and red
		// pixels. WatchFaceTest checks these same pixels for the default design.
		assertTrue(face.framesInASecond() > 0);
		assertTrue(white(face.frame.getPixel(4, 160)));
		assertTrue(face.count(WearTest::red) > 0);
	}

	@Test
	public void showProgressAndOpenAppListMessages()
	{
		WatchHost face = startFace(true);
		// Counts pixels whose red and blue channels are both above 128, i.e. pale or magenta
		// pixels.
		IntPredicate light = color -> Math.min(Color.red(color), Color.blue(color)) > 128;
		int before = face.count(light);
		DataListenerService listener = Robolectric.buildService(DataListenerService.class).create().get();
		// /show_progress carries no data; once the main looper runs the posted work, the face must
		// show more than 100 extra light pixels.
		listener.onMessageReceived(InProcessDataLayer.messageEvent("/show_progress", null));
		ShadowLooper.idleMainLooper();
		assertTrue(face.count(light) > before + 100);

		// /open_app_list must start ChooseAppActivity; getNextStartedActivity takes it from the
		// app's queue of started activities.
		listener.onMessageReceived(InProcessDataLayer.messageEvent("/open_app_list", null));
		assertEquals(ChooseAppActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingsFromThePhoneRestyleTheFace() throws Exception
	{
		WatchHost face = startFace(true);
		// Before any settings arrive, the face asks for short peek cards.
		assertEquals(WatchFaceStyle.PEEK_MODE_SHORT, face.engine.getWatchFaceStyle().getCardPeekMode());
		// A phone-side SettingsStore on the same app; its values reach the watch only after commit
		// and deliver at SettingsStore.PATH.
		SettingsStore phone = new SettingsStore(app);
		phone.setPeekCardsSize(PeekCardsSize.VARIABLE);
		phone.setPeekCardsBg(PeekCardsBg.TRANSLUCENT);
		phone.setAlertsPosition(AlertPosition.BOTTOM);
		phone.setOkGooglePosition(AlertPosition.TOP_LEFT);
		phone.setDiscreteSeconds(true);
		phone.setInteractiveModeLength(InteractiveModeLength.SECONDS_30);
		commit(phone);
		deliver(SettingsStore.PATH);

		WatchFaceStyle style = face.engine.getWatchFaceStyle();
		// Each setter maps to one style value. VARIABLE gives PEEK_MODE_VARIABLE, TRANSLUCENT
		// gives translucent peek opacity, alerts at BOTTOM set the status bar gravity, and
		// TOP_LEFT sets the hotword indicator gravity.
		assertEquals(WatchFaceStyle.PEEK_MODE_VARIABLE, style.getCardPeekMode());
		assertEquals(WatchFaceStyle.PEEK_OPACITY_MODE_TRANSLUCENT, style.getPeekOpacityMode());
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, style.getStatusBarGravity());
		assertEquals(Gravity.TOP | Gravity.LEFT, style.getHotwordIndicatorGravity());
		ShadowLooper.idleMainLooper();
		// Discrete seconds allow at most 2 frames in a second, against 8 or more for the sweeping
		// hand in WatchFaceTest.
		assertTrue(face.framesInASecond() <= 2);

		// Entering and leaving ambient mode starts an interactive period.
		face.engine.onAmbientModeChanged(true, 0);
		face.engine.onAmbientModeChanged(false, 0);
		// With SECONDS_30, the wake lock is still held after 20 seconds and released by 31
		// seconds.
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		PowerManager.WakeLock screenOn = ShadowPowerManager.getLatestWakeLock();
		assertTrue(screenOn.isHeld());
		ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
		assertFalse(screenOn.isHeld());
	}

	/**
	 * The watch battery ring and the weather icon of a design follow the watch's battery and the
	 * weather the phone sends; the watch puts its level in the battery item while the phone asks for it.
	 */
	@Test
	public void batteryAndWeatherUpdateTheDials() throws Exception
	{
		WeatherConfigElement weather = new WeatherConfigElement()
				.withIconThunderstorm(new Image().withFileName("storm.png"))
				.withIconRain(new Image().withFileName("rain.png"));
		// Dial positions are fractions of the 320 px frame: (0.5, 0.25) is the point (160, 80), so
		// the 20 px icon covers (160, 75). (0.5, 0.75) is (160, 240), so the 60 px ring covers
		// (145, 225) and (175, 225).
		weather.setDialPosition(0.5f, 0.25f);
		DigitalWatchBatteryConfigElement battery = new DigitalWatchBatteryConfigElement()
				.withWatchBatteryProgress(new Image().withFileName("ring.png"));
		battery.setDialPosition(0.5f, 0.75f);
		WatchFaceDesignManager.getInstance().importZipFile(app, designZip(
				new DesignConfig().addElement(BLUE_BACKGROUND).addElement(weather).addElement(battery),
				"blue.png", square(WatchHost.SIZE, Color.BLUE), "storm.png", square(20, Color.RED),
				"rain.png", square(20, Color.YELLOW), "ring.png", square(60, Color.GREEN)));
		final WatchHost face = startFace(true);
		// At first (160, 75) shows the blue background, so no weather icon is drawn there yet;
		// (145, 225) is on the green ring.
		assertEquals(Color.BLUE, face.frame.getPixel(160, 75));
		assertEquals(Color.GREEN, face.frame.getPixel(145, 225));

		// Watch battery at level 25 of scale 100.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 25).putExtra(BatteryManager.EXTRA_SCALE, 100));
		WeatherStore phoneWeather = new WeatherStore(app);
		phoneWeather.setWeatherIcon(WeatherIcon.RAIN);
		phoneWeather.setTemperature(290);
		commit(phoneWeather);
		deliver(WeatherStore.PATH);
		// RAIN must pick rain.png (yellow) and not storm.png (red). At 25% the ring pixel at (145,
		// 225), up and to the left of the ring's center, shows the blue background, while (175,
		// 225), up and to the right, stays green.
		WatchHost.until(() -> face.frame.getPixel(160, 75) == Color.YELLOW
				&& face.frame.getPixel(145, 225) == Color.BLUE);
		assertEquals(Color.GREEN, face.frame.getPixel(175, 225));

		// the watch keeps its level to itself until the phone's flag asks for it
		final BatteryStore phoneBattery = new BatteryStore(app);
		// reload refreshes the phone-side battery store. Until the phone sets its flag, the watch
		// must not publish a data item at BatteryStore.PATH.
		reload(phoneBattery);
		assertNull(InProcessDataLayer.getDataItem(BatteryStore.PATH));
		phoneBattery.setSendWatchBatteryUpdates(true);
		commit(phoneBattery);
		deliver(BatteryStore.PATH);
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 100));
		// At level 30 of 100 the phone must read 0.3; the default of -1 stands for "no level yet",
		// and each poll reloads before reading.
		WatchHost.until(() -> {
			reload(phoneBattery);
			return phoneBattery.getWatchBatteryLevel(-1) == 0.3f;
		});
	}

	@Test
	public void insetsSendTheShapeAndANewPeerGetsIt()
	{
		// A connected node must exist before the face starts, so that the shape message has a
		// receiver.
		InProcessDataLayer.addConnectedNode("phone");
		// Insets built with round set to false: the watch must store itself as not round and send
		// that in its first message.
		startFace(false);
		WatchHost.until(() -> !InProcessDataLayer.getSentMessages().isEmpty());
		assertFalse(WatchPreferences.getPreferences(app).isWatchRound());
		InProcessDataLayer.SentMessage sent = InProcessDataLayer.getSentMessages().get(0);
		assertEquals("/watch_shape_detected", sent.getPath());
		assertFalse(isRound(sent));

		// A newly connected peer gets the shape again, in a second message addressed to that node.
		Robolectric.buildService(DataListenerService.class).create().get()
				.onPeerConnected(InProcessDataLayer.addConnectedNode("tablet"));
		sent = InProcessDataLayer.getSentMessages().get(1);
		assertEquals("tablet", sent.getNodeId());
		assertEquals("/watch_shape_detected", sent.getPath());
		assertFalse(isRound(sent));
	}

	/**
	 * Decodes a sent message's payload into a ShapeDetectedMessage through a DataMap.
	 */
	private static boolean isRound(InProcessDataLayer.SentMessage message)
	{
		ShapeDetectedMessage shape = new ShapeDetectedMessage();
		shape.deserialize(DataMap.fromByteArray(message.getData()));
		return shape.isRound();
	}
}
