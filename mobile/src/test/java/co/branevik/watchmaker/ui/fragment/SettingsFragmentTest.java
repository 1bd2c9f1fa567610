/*
 * Drives the settings fragment in MainActivity through its preference list: openSettings opens the
 * panel and caches its ListView. choose taps a preference by title and, for list preferences, an
 * item in the MaterialDialog that opens. Results are read back as the watch would see them,
 * through onTheWatch against InProcessDataLayer. openSettings must run before choose, because
 * choose reads mList.
 */
package co.branevik.watchmaker.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.preference.Preference;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import co.branevik.watchmaker.AppTest;
import co.branevik.watchmaker.R;
import co.branevik.watchmaker.WatchmakerPreferences;
import co.branevik.watchmaker.ui.activity.MainActivity;
import co.caldevo.common.model.SettingsStore;
import co.caldevo.common.model.enums.AlertPosition;
import co.caldevo.common.model.enums.DateOptions;
import co.caldevo.common.model.enums.InteractiveModeLength;
import co.caldevo.common.model.enums.InteractivityOptions;
import co.caldevo.common.model.enums.PeekCardsBg;
import co.caldevo.common.model.enums.PeekCardsSize;
import co.caldevo.library.model.TemperatureFormat;
import co.caldevo.library.model.datastores.WeatherStore;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.wearable.InProcessDataLayer;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The settings panel (the main menu's last item) stores each choice and commits it to the watch; the widget shape stays local. */
public class SettingsFragmentTest extends AppTest
{
	private final Application mApp = RuntimeEnvironment.getApplication();
	/**
	 * Both fields are set by openSettings; choose relies on mList being the fragment's list.
	 */
	private MainActivity mActivity;
	private ListView mList;

	@Test
	public void choicesReachTheWatch() throws Exception
	{
		openSettings();
		choose("Widget shape", 1);
		assertFalse(WatchmakerPreferences.getInstance(mApp).isWidgetRound());
		// Read on the watch side, the settings data item is still absent, so the widget shape
		// change stayed on the phone and nothing was committed.
		onTheWatch(new SettingsStore(mApp));
		assertNull(InProcessDataLayer.getDataItem(SettingsStore.PATH));

		// List index 1 of each of these preferences yields the values asserted below.
		for (String title : new String[] {"Date options", "Length of interactive mode", "Position of alerts",
			"Position of Google hotword", "Size of peek cards", "Background of peek cards"}) {
			choose(title, 1);
		}
		choose("Temperature unit", 0);
		// An index of -1 taps the preference without picking a list item, for preferences that
		// toggle or open their own picker.
		choose("Discrete seconds", -1);
		choose("Ambient mode", -1);
		choose("Second time", -1);
		// Second time opens a TimePickerDialog fragment instead of a list dialog; its dial is
		// moved one hour ahead and OK is pressed.
		TimePickerDialog picker = (TimePickerDialog) mActivity.getFragmentManager().findFragmentByTag("time_picker_dialog");
		RadialPickerLayout dial = picker.getView().findViewById(R.id.time_picker);
		// The modulo keeps the hour in 0..23, so 23 becomes 0; the stored offset may then be -23 h
		// rather than +1 h, and floorMod by one day maps -23 h to +1 h for the assertion.
		dial.setTime((dial.getHours() + 1) % 24, dial.getMinutes());
		picker.getView().findViewById(R.id.ok).performClick();

		SettingsStore watch = onTheWatch(new SettingsStore(mApp));
		assertEquals(DateOptions.DAY_OF_WEEK, watch.getDateOptions());
		assertEquals(InteractiveModeLength.SECONDS_10, watch.getInteractiveModeLength());
		assertEquals(AlertPosition.TOP_LEFT, watch.getAlertsPosition());
		assertEquals(AlertPosition.TOP_LEFT, watch.getOkGooglePosition());
		assertEquals(PeekCardsSize.VARIABLE, watch.getPeekCardsSize());
		assertEquals(PeekCardsBg.TRANSLUCENT, watch.getPeekCardsBg());
		assertTrue(watch.isDiscreteSeconds());
		assertTrue(watch.isDisableAmbientMode());
		// an hour ahead of the clock, give or take the minute that may have turned since the picker opened
		assertEquals(TimeUnit.HOURS.toMillis(1), Math.floorMod(watch.getSecondTimeOffset(), TimeUnit.DAYS.toMillis(1)),
			TimeUnit.MINUTES.toMillis(1));
		// The temperature unit goes to the separate WeatherStore, so it is read through a
		// watch-side store of that type.
		assertEquals(TemperatureFormat.FAHRENHEIT, onTheWatch(new WeatherStore(mApp)).getTemperatureFormat());
	}

	@Test
	public void openAppAsksTheWatchForItsApps() throws Exception
	{
		// A connected node is registered before the activity starts, so there is a watch for the
		// request to go to.
		InProcessDataLayer.addConnectedNode("watch");
		openSettings();

		// The enum ordinal is used as the list index, so this relies on the list following the
		// enum's order.
		choose("Interactivity options", InteractivityOptions.OPEN_APP.ordinal());

		assertEquals(InteractivityOptions.OPEN_APP, onTheWatch(new SettingsStore(mApp)).getInteractivity());
		List<String> paths = new ArrayList<>();
		// The request is sent asynchronously, so the sent messages are polled up to 100 times, 20
		// ms apart (about two seconds), rebuilding the path list on each pass.
		for (int i = 0; i < 100 && !paths.contains("/open_app_list"); i++) {
			Thread.sleep(20);
			paths.clear();
			for (InProcessDataLayer.SentMessage message : InProcessDataLayer.getSentMessages()) {
				paths.add(message.getPath());
			}
		}
		assertTrue(paths.contains("/open_app_list"));
	}

	private void openSettings()
	{
		mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecyclerView menu = mActivity.findViewById(R.id.fragment_recycler_bottom_menu_list);
		// Position 5 is scrolled into view first, because findViewHolderForAdapterPosition returns
		// null for a row that is not laid out.
		menu.scrollToPosition(5);
		shadowMainLooper().idle();
		menu.findViewHolderForAdapterPosition(5).itemView.performClick();
		shadowMainLooper().idle();
		// The preferences are listed in the fragment's android.R.id.list view, which choose
		// searches by title.
		mList = mActivity.getFragmentManager().findFragmentById(R.id.activity_main_settings_fragment)
			.getView().findViewById(android.R.id.list);
	}

	/** Taps the preference with this title and, when it opens a list, the item at that index. */
	private void choose(String title, int item)
	{
		// Every adapter row is checked, including any that is not a Preference, so the index i is
		// the row's position in the list.
		for (int i = 0; i < mList.getAdapter().getCount(); i++) {
			Object preference = mList.getAdapter().getItem(i);
			if (preference instanceof Preference && title.equals(((Preference) preference).getTitle())) {
				mList.performItemClick(null, i, i);
				shadowMainLooper().idle();
				if (item >= 0) {
					// The list dialog is the latest dialog shown; its child at the index is
					// clicked, which assumes that item is among the rows laid out.
					ListView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
					items.performItemClick(items.getChildAt(item), item, item);
					shadowMainLooper().idle();
				}
				return;
			}
		}
		// A title not found fails the test instead of silently doing nothing.
		throw new AssertionError("No preference " + title);
	}
}
