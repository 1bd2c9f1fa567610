/*
 * Checks that the phone's battery level reaches both the phone's BatteryStore and the watch's
 * copy, on the periodic alarm and when a watch connects. For each path the test clears started
 * services and triggers a start. runStartedService then runs the one service that was started by
 * hand, since Robolectric only records starts.
 */
package co.caldevo.library.mobile.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import co.branevik.watchmaker.AppTest;
import co.branevik.watchmaker.model.DataListenerService;
import co.caldevo.library.mobile.SmartWatchMobileApplication;
import co.caldevo.library.model.datastores.BatteryStore;

import com.google.android.gms.wearable.InProcessDataLayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

public class BatteryLevelServiceTest extends AppTest
{
	private final Application mApp = RuntimeEnvironment.getApplication();

	@Test
	public void phoneBatteryLevelReachesTheWatchPeriodicallyAndOnDemand() throws Exception
	{
		// The app's own store is the phone side; watchStore reads the same data the way the watch
		// would.
		BatteryStore store = SmartWatchMobileApplication.getInstance().getBatteryStore();

		// periodic: the alarm set at the app's start runs the service
		setBatteryLevel(42);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
		shadowOf(mApp).clearStartedServices();
		// Only the alarm aimed at BatteryLevelService is fired; any other alarm scheduled at start
		// is left alone.
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
		{
			if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(BatteryLevelService.class.getName()))
			{
				alarms.fireAlarm(alarm);
			}
		}
		runStartedService();
		// Level 42 on a scale of 100 is stored as the fraction 0.42; -1 is the default when
		// nothing is stored.
		assertEquals(0.42f, store.getPhoneBatteryLevel(-1), 0.001f);
		assertEquals(0.42f, watchStore().getPhoneBatteryLevel(-1), 0.001f);

		// on demand: a watch connecting wakes the phone, which sends its level at once
		setBatteryLevel(80);
		shadowOf(mApp).clearStartedServices();
		// onPeerConnected is called directly on a created DataListenerService, with a node
		// registered as connected.
		Robolectric.buildService(DataListenerService.class).create().get()
			.onPeerConnected(InProcessDataLayer.addConnectedNode("watch"));
		runStartedService();
		// 80/100 gives 0.8, which shows a fresh level was sent rather than the earlier 0.42.
		assertEquals(0.8f, watchStore().getPhoneBatteryLevel(-1), 0.001f);
	}

	private void setBatteryLevel(int percent)
	{
		mApp.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
			.putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100));
	}

	private void runStartedService()
	{
		Intent intent = shadowOf(mApp).getNextStartedService();
		assertEquals(BatteryLevelService.class.getName(), intent.getComponent().getClassName());
		// create, startCommand and destroy run the handling within this call; the assert above
		// fails if some other service was started first.
		Robolectric.buildService(BatteryLevelService.class, intent).create().startCommand(0, 1).destroy();
	}

	/** The watch's view: a store of its own reading the data item back. */
	private BatteryStore watchStore() throws InterruptedException
	{
		return onTheWatch(new BatteryStore(mApp));
	}
}
