/*
 * Checks when WeatherCheckingService fetches weather and what it stores, against a local
 * WeatherServer. phoneInOslo starts the server, points the service at it through a system
 * property, and gives the phone a current GPS fix near the server's observation; stopServer undoes
 * both. Each test grants or withholds location, clears started services, and triggers a start by
 * alarm, connectivity broadcast or updateNow. runStartedService then runs that service until it
 * stops itself, and only then are the stores read.
 */
package co.caldevo.library.mobile.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import co.branevik.watchmaker.AppTest;
import co.caldevo.library.mobile.SmartWatchMobileApplication;
import co.caldevo.library.model.WeatherIcon;
import co.caldevo.library.model.datastores.WeatherStore;
import co.caldevo.stubs.weather.WeatherServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

public class WeatherCheckingServiceTest extends AppTest
{
	private final Application mApp = RuntimeEnvironment.getApplication();
	private final WeatherServer mServer = new WeatherServer();
	/**
	 * Set in phoneInOslo from the app singleton; it is the phone-side store the service writes.
	 */
	private WeatherStore mStore;

	@Before
	public void phoneInOslo() throws Exception
	{
		mStore = SmartWatchMobileApplication.getInstance().getWeatherStore();
		// Port 0 lets the server choose a free port, and the port it returns goes into the URL.
		System.setProperty(WeatherCheckingService.SERVER_URL_PROPERTY, "http://127.0.0.1:" + mServer.start(0));
		mServer.addObservation(59.9, 10.7, 275.15, "SNOW", todayAt(6, 32), todayAt(18, 5));
		LocationManager locations = (LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(59.91);
		here.setLongitude(10.75);
		// Stamped with the current time, so the fix is as recent as possible.
		here.setTime(System.currentTimeMillis());
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	@After
	public void stopServer()
	{
		mServer.stop();
		// Cleared so that later tests do not pick up the URL of a stopped server.
		System.clearProperty(WeatherCheckingService.SERVER_URL_PROPERTY);
	}

	@Test
	public void periodicAlarmBringsTheWeatherToTheWatch() throws Exception
	{
		shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
		shadowOf(mApp).clearStartedServices();
		// Only the alarm aimed at WeatherCheckingService is fired, and the service it starts is
		// run below.
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
		{
			if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(WeatherCheckingService.class.getName()))
			{
				alarms.fireAlarm(alarm);
			}
		}
		runStartedService();

		assertEquals(275.15, mStore.getTemperature(), 0.001);
		assertEquals(WeatherIcon.SNOW, mStore.getWeatherIcon(null));
		// Sunrise and sunset are stored as hour*100+minute: 6:32 gives 632 and 18:05 gives 1805.
		assertEquals(632, mStore.getSunrise());
		assertEquals(1805, mStore.getSunset());
		// The watch-side store shows the same value, so the result was sent over the data layer.
		assertEquals(275.15, watchStore().getTemperature(), 0.001);
	}

	@Test
	public void networkBackAsksOnlyWhenTheWeatherIsOldUpdateNowAlways() throws Exception
	{
		shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf(mApp).clearStartedServices();
		mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		runStartedService();
		assertEquals(275.15, mStore.getTemperature(), 0.001);

		// The server now holds a different answer, which only a new request would bring back.
		mServer.addObservation(59.91, 10.75, 280.15, "RAIN", todayAt(6, 32), todayAt(18, 5));
		shadowOf(mApp).clearStartedServices();
		mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		runStartedService();
		// The weather fetched moments ago is still fresh, so a second connectivity change makes no
		// request.
		assertEquals("a fresh answer is kept", 275.15, mStore.getTemperature(), 0.001);

		shadowOf(mApp).clearStartedServices();
		// updateNow asks regardless of the weather's age, so the rain observation arrives.
		WeatherCheckingService.updateNow(mApp);
		runStartedService();
		assertEquals(WeatherIcon.RAIN, mStore.getWeatherIcon(null));
	}

	@Test
	public void noAnswerLeavesTheStoreUnchanged() throws Exception
	{
		// no location permission
		shadowOf(mApp).clearStartedServices();
		WeatherCheckingService.updateNow(mApp);
		runStartedService();
		// -1 is the temperature of an empty store; without permission nothing is written.
		assertEquals(-1, mStore.getTemperature(), 0);

		// the server cannot be reached
		shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// With the server stopped after setup, the request fails and the store stays empty.
		mServer.stop();
		shadowOf(mApp).clearStartedServices();
		WeatherCheckingService.updateNow(mApp);
		runStartedService();
		assertEquals(-1, mStore.getTemperature(), 0);
	}

	/** Runs the service with the intent last started and waits until it has handled it. */
	private void runStartedService() throws InterruptedException
	{
		shadowMainLooper().idle();
		Intent intent = shadowOf(mApp).getNextStartedService();
		assertEquals(WeatherCheckingService.class.getName(), intent.getComponent().getClassName());
		ServiceController<WeatherCheckingService> service =
			Robolectric.buildService(WeatherCheckingService.class, intent).create().startCommand(0, 1);
		// The service works off the main thread, so the test thread waits up to 1500 × 10 ms
		// (about 15 seconds) for stopSelf before destroying the service.
		for (int i = 0; i < 1500 && !shadowOf(service.get()).isStoppedBySelf(); i++)
		{
			Thread.sleep(10);
		}
		service.destroy();
		// Idling after destroy runs anything the service posted to the main thread.
		shadowMainLooper().idle();
	}

	/** The watch's view: a store of its own reading the data item back. */
	private WeatherStore watchStore() throws InterruptedException
	{
		return onTheWatch(new WeatherStore(mApp));
	}

	private static long todayAt(int hour, int minute)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		// Returns seconds since the epoch for today at that local hour and minute; the current
		// seconds are kept, which the hour*100+minute values ignore.
		return calendar.getTimeInMillis() / 1000;
	}
}
