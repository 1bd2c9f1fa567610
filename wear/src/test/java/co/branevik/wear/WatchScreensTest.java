/*
 * Robolectric tests of the watch's own screens and receivers, run on the application and
 * in-process data layer that WearTest sets up and clears. Each test drives a component the way the
 * framework would: package manager entries, broadcasts, service message callbacks, the alarm's
 * pending intent and sensor events. It then checks what the component left behind, such as stored
 * settings, preferences, sent messages or shown text. The step test relies on the alarm already
 * set when the application started, so it reads that alarm before firing it.
 */
package co.branevik.wear;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.wearable.view.WearableListView;
import android.view.ViewGroup;
import android.widget.TextView;

import co.branevik.wear.ui.activities.ChooseAppActivity;
import co.branevik.wear.ui.activities.InfoActivity;
import co.caldevo.common.model.SettingsStore;
import co.caldevo.library.model.RateAppPreferences;
import co.caldevo.library.model.SmartWatchWearApplication;
import co.caldevo.library.model.TemperatureFormat;
import co.caldevo.library.model.TemperatureFormatChangedEvent;
import co.caldevo.library.model.WatchDataItemListenerService;
import co.caldevo.library.pedometer.StepCountReceiver;
import co.caldevo.library.ui.activities.RateAppConfirmationActivity;

import com.google.android.gms.wearable.InProcessDataLayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSensor;

import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The watch's own screens and receivers: the app chooser, the temperature unit messages, the rate notification's actions and the step count alarm. */
public class WatchScreensTest extends WearTest
{
	/** The picked launcher app is stored and committed, so the phone has it too. */
	@Test
	public void chooseAppListsLauncherAppsAndStoresThePick()
	{
		// Registering one activity with a MAIN/LAUNCHER filter is what makes it appear in the
		// chooser; the count of 1 below assumes it is the only launcher entry in the shadow
		// package manager.
		ComponentName timer = new ComponentName("com.example.timer", "com.example.timer.TimerActivity");
		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		packages.addActivityIfNotPresent(timer);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(timer, launcher);

		ChooseAppActivity activity = Robolectric.buildActivity(ChooseAppActivity.class).setup().get();
		WearableListView list = activity.findViewById(R.id.activity_color_settings_list);
		assertEquals(1, list.getAdapter().getItemCount());
		// Clicking the first row picks the timer, which should finish the activity and store its
		// component.
		list.getChildAt(0).performClick();

		assertTrue(activity.isFinishing());
		// A fresh store reloaded from the data layer reads what the activity committed, not an
		// in-memory copy.
		SettingsStore phone = new SettingsStore(app);
		reload(phone);
		assertEquals("com.example.timer", phone.getSelectedAppPackageName());
		assertEquals("com.example.timer.TimerActivity", phone.getSelectedAppClassName());
	}

	/**
	 * An EventBus subscriber found by its onEvent method name; it keeps only the most recent
	 * format posted.
	 */
	public static class FormatEvents
	{
		TemperatureFormat last;

		public void onEvent(TemperatureFormatChangedEvent event)
		{
			last = event.getTemperatureFormat();
		}
	}

	@Test
	public void temperatureUnitMessagesSwitchTheFormat()
	{
		WatchDataItemListenerService listener = Robolectric.buildService(WatchDataItemListenerService.class).create().get();
		FormatEvents events = new FormatEvents();
		EventBus bus = SmartWatchWearApplication.getEventBus();
		// The bus is a process-wide singleton that outlives the test's application, so this
		// subscriber is unregistered before the test ends.
		bus.register(events);
		// The payload is null: the message path alone selects the format.
		listener.onMessageReceived(InProcessDataLayer.messageEvent("/switch_to_fahrenheit", null));
		assertEquals(TemperatureFormat.FAHRENHEIT, events.last);
		assertEquals(TemperatureFormat.FAHRENHEIT, SmartWatchWearApplication.getInstance().getPreferences().getTemperatureFormat());
		listener.onMessageReceived(InProcessDataLayer.messageEvent("/switch_to_celsius", null));
		// The assertions after unregistering read the value the subscriber already stored.
		bus.unregister(events);
		assertEquals(TemperatureFormat.CELSIUS, events.last);
		assertEquals(TemperatureFormat.CELSIUS, SmartWatchWearApplication.getInstance().getPreferences().getTemperatureFormat());
	}

	/** Yes: a confirmation, the Play Store opened on the phone, no more notifications. */
	@Test
	public void rateYesConfirmsAndAsksThePhone()
	{
		// Without a connected node, the Play Store request has no node to be sent to.
		InProcessDataLayer.addConnectedNode("phone");
		app.sendBroadcast(new Intent("co.caldevo.wear.library.rate.ACTION_YES"));
		// Idling the main looper runs the receiver for the broadcast.
		ShadowLooper.idleMainLooper();

		Intent confirmation = shadowOf(app).getNextStartedActivity();
		assertEquals(RateAppConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
		RateAppConfirmationActivity activity = Robolectric.buildActivity(RateAppConfirmationActivity.class, confirmation).setup().get();
		assertEquals("Rate on phone", ((TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
		assertTrue(RateAppPreferences.getInstance(app).isStopShowingNotification());
		// Waits until the data layer records a sent message, then checks its path.
		WatchHost.until(() -> !InProcessDataLayer.getSentMessages().isEmpty());
		assertEquals("/open_play_store", InProcessDataLayer.getSentMessages().get(0).getPath());
	}

	/** No asks again in ten days, a dismissed notification in three. */
	@Test
	public void rateNoAndCancelPostponeTheNotification()
	{
		app.sendBroadcast(new Intent("co.caldevo.wear.library.rate.ACTION_NO"));
		ShadowLooper.idleMainLooper();
		// Ten days is 864,000,000 ms.
		assertEquals(TimeUnit.DAYS.toMillis(10), RateAppPreferences.getInstance(app).getNotificationShowInterval());
		app.sendBroadcast(new Intent("co.caldevo.wear.library.rate.ACTION_CANCEL"));
		ShadowLooper.idleMainLooper();
		assertEquals(TimeUnit.DAYS.toMillis(3), RateAppPreferences.getInstance(app).getNotificationShowInterval());
	}

	/**
	 * The app's start sets an hourly alarm to the step count receiver; each time it fires, the step
	 * counter is read once and the new steps are added; InfoActivity shows the total.
	 */
	@Test
	public void stepCountAlarmAddsStepsThatInfoShows() throws Exception
	{
		SensorManager sensors = app.getSystemService(SensorManager.class);
		Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
		shadowOf(sensors).addSensor(counter);
		// Taken before any firing, this is the alarm scheduled at application start.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
		assertEquals(StepCountReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		for (float count : new float[] {1200, 1534})
		{
			// Each round fires the alarm, idles the looper so the receiver runs, then delivers one
			// step counter reading.
			alarm.operation.send();
			ShadowLooper.idleMainLooper();
			shadowOf(sensors).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[] {count}).build());
		}
		// An empty listener list shows the receiver unregisters after the single reading it takes
		// each time.
		assertTrue(shadowOf(sensors).getListeners().isEmpty());

		InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		// 1,534 is 1200 from the first reading plus the 334 gained by the second, shown with a
		// grouping separator.
		assertEquals("1,534", WatchFaceTest.text(info, R.id.activity_info_steps));
	}
}
