package co.caldevo.library.mobile.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import co.caldevo.library.mobile.SmartWatchMobileApplication;
import co.caldevo.library.mobile.services.BatteryLevelService;
import co.caldevo.library.model.datastores.BatteryStore;
import co.caldevo.library.model.datastores.DataItemStore;

import com.google.android.gms.wearable.InProcessDataLayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The phone hears from the watch through its listener service: store items and messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SmartWatchMobileApplication.class)
public class PhoneDataItemListenerServiceTest {

  private SmartWatchMobileApplication mApp;
  private PhoneDataItemListenerService mService;

  @Before
  public void setUp() {
    InProcessDataLayer.reset();
    mApp = (SmartWatchMobileApplication) RuntimeEnvironment.getApplication();
    mService = Robolectric.buildService(PhoneDataItemListenerService.class).create().get();
  }

  @Test
  public void storeCommittedByTheWatchUpdatesThePhoneStoreAndItsListener() throws Exception {
    final List<Boolean> heard = new ArrayList<>();
    mApp.getBatteryStore().registerListener(new DataItemStore.DataItemStoreListener() {
      @Override
      public void onDataItemStoreUpdated(boolean hasData) {
        heard.add(hasData);
      }
    });
    BatteryStore watchSide = new BatteryStore(mApp);
    watchSide.setWatchBatteryLevel(0.4f);
    final List<Boolean> committed = new ArrayList<>();
    watchSide.commit(new DataItemStore.Callback() {
      @Override
      public void onComplete(boolean success) {
        committed.add(success);
      }
    });
    for (int i = 0; i < 500 && committed.isEmpty(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(Collections.singletonList(true), committed);

    mService.onDataChanged(InProcessDataLayer.changedEvents(BatteryStore.PATH));
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(0.4f, mApp.getBatteryStore().getWatchBatteryLevel(-1), 0);
    assertEquals(Collections.singletonList(true), heard);
  }

  @Test
  public void messageFromTheWatchStartsWeatherAndBatteryUpdates() {
    mService.onMessageReceived(InProcessDataLayer.messageEvent("watch", "/watch_shape_detected", null));

    assertTrue(mApp.getPreferences().getLastWatchAwakeReceivedDate() > 0);
    assertNotNull(shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
    assertEquals(BatteryLevelService.class.getName(),
        shadowOf(mApp).getNextStartedService().getComponent().getClassName());
  }
}
