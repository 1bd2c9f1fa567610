/*
 * Feeds the phone's DataListenerService what a watch would send and checks what changes. The shape
 * test opens the editor and the collection grid and records the grid's first preview. It then
 * delivers a not-round shape message and expects the preference, the editor's face view and a
 * re-rendered grid preview all to turn square. The store test commits settings and battery stores
 * to the in-process data layer, hands the service change events for both paths, and checks the
 * application's stores and the listener calls.
 */
package co.branevik.watchmaker.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import co.branevik.watchmaker.AppTest;
import co.branevik.watchmaker.PhoneWatchmakerApplication;
import co.branevik.watchmaker.R;
import co.branevik.watchmaker.ui.activity.CollectionActivity;
import co.branevik.watchmaker.ui.activity.MainActivity;
import co.branevik.watchmaker.ui.view.SavedWatchfaceView;
import co.branevik.watchmaker.ui.view.WatchFaceView;
import co.branevik.watchmaker.utils.PreviewFactory;
import co.caldevo.common.messages.ShapeDetectedMessage;
import co.caldevo.common.model.SettingsStore;
import co.caldevo.common.model.enums.InteractivityOptions;
import co.caldevo.library.model.datastores.BatteryStore;
import co.caldevo.library.model.datastores.DataItemStore;

import com.google.android.gms.wearable.InProcessDataLayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What the watch sends to the phone's listener service: its shape and the stores it changed. */
public class DataListenerServiceTest extends AppTest
{
	private final PhoneWatchmakerApplication mApp = (PhoneWatchmakerApplication) RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new instance for each test method, so each test gets its own created service.
	 */
	private final DataListenerService mService = Robolectric.buildService(DataListenerService.class).create().get();

	@Test
	public void squareWatchRedrawsEditorAndGrid() throws Exception
	{
		MainActivity editor = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecyclerView grid = Robolectric.buildActivity(CollectionActivity.class).setup().get()
			.findViewById(R.id.fragment_collection_grid_recycler);
		// A null previous bitmap accepts any drawn preview, and this one becomes the bitmap the
		// square preview must differ from.
		Bitmap roundPreview = previewAfter(grid, null);

		mService.onMessageReceived(InProcessDataLayer.messageEvent("/watch_shape_detected",
			new ShapeDetectedMessage().withRound(false).serialize().toByteArray()));
		shadowMainLooper().idle();

		// All three places must see the not-round shape: the preferences, the open editor and the
		// grid.
		assertFalse(WatchPreferences.getPreferences(mApp).isWatchRound());
		assertFalse(findFace(editor.getWatchLayout()).isRound());
		Bitmap squarePreview = previewAfter(grid, roundPreview);
		// This checks identity, not equality: the grid must show the very bitmap object the
		// factory returns for the first face at that width with isRound false.
		assertSame(PreviewFactory.getInstance(mApp).getPreview(new WatchfaceDatabase(mApp).getSavedWatchfaces().get(0),
			squarePreview.getWidth(), false), squarePreview);
	}

	@Test
	public void itemsTheWatchPutUpdateThePhonesStores() throws Exception
	{
		List<Boolean> heard = new ArrayList<>();
		// Every notification from the phone's settings store is recorded here.
		mApp.getSettingsStore().registerListener(heard::add);
		SettingsStore watchSettings = new SettingsStore(mApp);
		watchSettings.setInteractivity(InteractivityOptions.OPEN_APP);
		watchSettings.setSelectedApp("com.example.mail", "com.example.mail.Inbox");
		BatteryStore watchBattery = new BatteryStore(mApp);
		watchBattery.setWatchBatteryLevel(0.4f);
		// Both stores are committed to the data layer before the service is told, so it reads
		// committed items.
		commitOnTheWatch(watchSettings);
		commitOnTheWatch(watchBattery);

		// A single call carries changes for both paths, and both stores must update from it.
		mService.onDataChanged(InProcessDataLayer.changedEvents(SettingsStore.PATH, BatteryStore.PATH));
		shadowMainLooper().idle();

		assertEquals(InteractivityOptions.OPEN_APP, mApp.getSettingsStore().getInteractivity());
		assertEquals("com.example.mail.Inbox", mApp.getSettingsStore().getSelectedAppClassName());
		assertEquals(0.4f, mApp.getBatteryStore().getWatchBatteryLevel(-1), 0);
		// Exactly one notification, carrying true, is expected for the settings change.
		assertEquals(Collections.singletonList(true), heard);
	}

	/**
	 * Polls up to 200 times at 10 ms, about 2 s, and idles the main looper so callbacks queued on
	 * it can run. The test fails if the commit never reports back.
	 */
	private static void commitOnTheWatch(DataItemStore store) throws InterruptedException
	{
		final boolean[] done = new boolean[1];
		store.commit(success -> done[0] = true);
		for (int i = 0; i < 200 && !done[0]; i++) {
			Thread.sleep(10);
			shadowMainLooper().idle();
		}
		assertTrue(done[0]);
	}

	/** The first grid item's preview once it is drawn and differs from the one before. */
	private static Bitmap previewAfter(RecyclerView grid, Bitmap before) throws InterruptedException
	{
		// The loop runs until a bitmap other than before is shown, for up to 200 rounds of 20 ms
		// sleep plus 50 ms of looper time. If it runs out, it returns whatever it saw last, which
		// may be null or the unchanged bitmap.
		Bitmap shown = null;
		for (int i = 0; i < 200 && (shown == null || shown == before); i++) {
			Thread.sleep(20); // the preview Picasso renders on its own threads
			shadowMainLooper().idleFor(Duration.ofMillis(50));
			SavedWatchfaceView preview = grid.findViewHolderForAdapterPosition(0).itemView
				.findViewById(R.id.element_watchface_collection_image);
			// Bitmaps are compared by reference, so a reloaded image counts as new even if its
			// pixels are equal.
			shown = preview.getDrawable() == null ? null : ((BitmapDrawable) preview.getDrawable()).getBitmap();
		}
		return shown;
	}

	/**
	 * Depth-first search in child order. It returns the first WatchFaceView found, or null when
	 * none is found.
	 */
	private static WatchFaceView findFace(View view)
	{
		if (view instanceof WatchFaceView) {
			return (WatchFaceView) view;
		}
		// The instanceof check in the loop condition skips the loop for views that are not groups.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WatchFaceView face = findFace(((ViewGroup) view).getChildAt(i));
			if (face != null) {
				return face;
			}
		}
		return null;
	}
}
