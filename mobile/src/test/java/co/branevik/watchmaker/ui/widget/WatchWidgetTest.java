/*
 * Tests the home-screen widget end to end: a bound widget id, the update broadcast that starts
 * WidgetService, the bitmap the service draws into the widget, and the disabled broadcast that
 * stops the service. HomeScreen shadows AppWidgetManager so that a provider-wide update lands on
 * each bound id, which lets getViewFor read what was drawn. NATIVE graphics mode makes the drawing
 * produce real pixels to check.
 */
package co.branevik.watchmaker.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RemoteViews;

import co.branevik.watchmaker.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;
import java.util.Collections;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WatchWidgetTest.HomeScreen.class)
public class WatchWidgetTest extends AppTest
{
	/** The home screen: an update for the provider reaches each of its widgets (Robolectric drops it). */
	@Implements(AppWidgetManager.class)
	public static class HomeScreen extends ShadowAppWidgetManager
	{
		/**
		 * Routes the provider-wide call to the per-id overload, so the views reach getViewFor for
		 * every id bound to the provider.
		 */
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views)
		{
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	private final Application mApp = RuntimeEnvironment.getApplication();
	/**
	 * The widget provider, used both to bind ids and to address the broadcasts.
	 */
	private final ComponentName mProvider = new ComponentName(mApp, WatchWidget.class);

	@Test
	public void widgetShowsTheFaceUntilTheLastOneGoes() throws Exception
	{
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(mApp));
		// Id 7 is bound to the provider; it is the widget named in the update and the one whose
		// view is read.
		widgets.bindAppWidgetId(7, mProvider);
		showHomeScreen();
		// Cleared so the next started service taken is the one the update starts.
		shadowOf(mApp).clearStartedServices();

		// the update the system sends for a newly placed widget starts the drawing service
		mApp.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(mProvider)
			.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {7}));
		shadowMainLooper().idle();
		Intent start = shadowOf(mApp).getNextStartedService();
		assertEquals(WidgetService.class.getName(), start.getComponent().getClassName());

		// The service is built from the recorded start intent and run by hand, since Robolectric
		// only records the start.
		ServiceController<WidgetService> service = Robolectric.buildService(WidgetService.class, start)
			.create().startCommand(0, 1);
		// One second of looper time lets the service's posted drawing run.
		shadowMainLooper().idleFor(Duration.ofSeconds(1));
		Bitmap face = ((BitmapDrawable) ((ImageView) widgets.getViewFor(7)).getDrawable()).getBitmap();
		// A pixel of the drawn bitmap is not transparent, so a face was drawn into the widget.
		assertNotEquals(Color.TRANSPARENT, face.getPixel(160, 160));

		// removing the last widget: the system tells the provider it is disabled
		mApp.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setComponent(mProvider));
		shadowMainLooper().idle();
		assertEquals(WidgetService.class.getName(),
			shadowOf(mApp).getNextStoppedService().getComponent().getClassName());
		// The stop is only recorded, so the controller destroys the service to end its work.
		service.destroy();
	}

	@Test
	public void serviceWithoutWidgetsStopsItself()
	{
		// as when the system restarts the sticky service after the widgets are gone
		ServiceController<WidgetService> service = Robolectric.buildService(WidgetService.class, null)
			.create().startCommand(0, 1);
		shadowMainLooper().idleFor(Duration.ofSeconds(1));
		// No widget id is bound in this test, so the service has nothing to draw and calls
		// stopSelf.
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		service.destroy();
	}

	private void showHomeScreen() throws Exception
	{
		// A launcher activity is registered for MAIN, HOME and DEFAULT and reported as the only
		// running task, so the device appears to be on the home screen.
		ComponentName home = new ComponentName("com.example.launcher", "com.example.launcher.Home");
		shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(home);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(home, filter);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = home;
		shadowOf((ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE))
			.setTasks(Collections.singletonList(task));
	}
}
