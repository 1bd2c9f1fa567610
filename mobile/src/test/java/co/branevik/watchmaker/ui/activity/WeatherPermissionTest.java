/*
 * Checks that pressing Done in MainActivity requests fine location when the face's left dial is a
 * weather dial. It also checks that the weather service is started only when that request is
 * granted. The face arrives as a shared link, so no saved face needs to be set up. The permission
 * result is fed straight into onRequestPermissionsResult with the request code the activity used.
 */
package co.branevik.watchmaker.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import co.branevik.watchmaker.AppTest;
import co.branevik.watchmaker.R;
import co.branevik.watchmaker.model.SavedDial;
import co.branevik.watchmaker.model.SavedWatchface;
import co.branevik.watchmaker.model.dials.DialFactory;
import co.branevik.watchmaker.utils.SavedWatchfaceUtils;
import co.caldevo.library.mobile.weather.WeatherCheckingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Done on a face with a weather dial asks for the location; only a grant updates the weather at once. */
public class WeatherPermissionTest extends AppTest
{
	private final Application mApp = RuntimeEnvironment.getApplication();

	@Test
	public void doneWithAWeatherDialAsksForTheLocation() throws Exception
	{
		SavedWatchface face = new SavedWatchface.Builder().bg_id(1).indicator_color_id(1).hands_id(1).indicator_id(1)
			.bg_color(0xFF000000).dial_left(new SavedDial.Builder().type_name(DialFactory.Types.WEATHER).build()).build();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
			new Intent(Intent.ACTION_VIEW, SavedWatchfaceUtils.encodeWatchface(face.toByteArray()))).setup().get();

		activity.findViewById(R.id.activity_main_done_button).performClick();
		// Polls up to 300 times, 20 ms apart (about six seconds), until the Done button is visible
		// again, which marks the end of the export; idling the main looper lets the posted
		// completion run.
		for (int i = 0; i < 300 && activity.mDoneButton.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(20); // the face is exported on a worker thread
			shadowMainLooper().idle();
		}
		// Only the last request is checked, and its code is passed back below so the activity
		// matches the results to it.
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);

		// Services started during setup are cleared, so the null check sees only what the denial
		// starts.
		shadowOf(mApp).clearStartedServices();
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
			new int[] {PackageManager.PERMISSION_DENIED});
		assertNull(shadowOf(mApp).getNextStartedService());

		// The permission is also granted to the app itself, so the real permission state agrees
		// with the granted result delivered next.
		shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
			new int[] {PackageManager.PERMISSION_GRANTED});
		Intent update = shadowOf(mApp).getNextStartedService();
		assertEquals(WeatherCheckingService.class.getName(), update.getComponent().getClassName());
		assertEquals("co.caldevo.library.mobile.weather.UPDATE", update.getAction());
	}
}
