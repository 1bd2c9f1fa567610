/*
 * Feeds the listener service a /watch_shape_detected message with no payload and checks two side
 * effects: an alarm is scheduled and BatteryLevelService is started.
 */
package co.caldevo.library.mobile.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import co.caldevo.library.mobile.SmartWatchMobileApplication;
import co.caldevo.library.mobile.services.BatteryLevelService;

import com.google.android.gms.wearable.InProcessDataLayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The phone hears from the watch through its listener service: its messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SmartWatchMobileApplication.class)
public class PhoneDataItemListenerServiceTest {

  private SmartWatchMobileApplication mApp;
  private PhoneDataItemListenerService mService;

  @Before
  public void setUp() {
    // Resets InProcessDataLayer before each test so state left by another test does not carry
    // over.
    InProcessDataLayer.reset();
    mApp = (SmartWatchMobileApplication) RuntimeEnvironment.getApplication();
    // create() runs the service's onCreate before any message is delivered.
    mService = Robolectric.buildService(PhoneDataItemListenerService.class).create().get();
  }

  @Test
  public void messageFromTheWatchStartsWeatherAndBatteryUpdates() {
    mService.onMessageReceived(InProcessDataLayer.messageEvent("/watch_shape_detected", null));

    // Only checks that some alarm is scheduled, not its time or intent.
    assertNotNull(shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
    // The next started service must be BatteryLevelService; if a different service were started
    // first, this would fail.
    assertEquals(BatteryLevelService.class.getName(),
        shadowOf(mApp).getNextStartedService().getComponent().getClassName());
  }
}
