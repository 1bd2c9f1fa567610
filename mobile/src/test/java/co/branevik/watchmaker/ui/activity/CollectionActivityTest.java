/*
 * Drives "My faces" over the 13 seeded faces. The first test opens the collection from the
 * editor's drawer and checks that the request targets CollectionActivity. It builds that activity
 * from the captured intent and waits for one preview to render. It then taps that face, hands the
 * collection's result back to the editor itself, and expects the tapped face's id to be stored as
 * the last face. The second test long-presses a face and confirms the dialog, then checks that the
 * database and the grid both shrink by one. Finally it empties the database and expects a new
 * editor to start with HAND5.
 */
package co.branevik.watchmaker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;

import co.branevik.watchmaker.AppTest;
import co.branevik.watchmaker.R;
import co.branevik.watchmaker.WatchmakerPreferences;
import co.branevik.watchmaker.model.Hands;
import co.branevik.watchmaker.model.WatchfaceDatabase;
import co.branevik.watchmaker.ui.view.SavedWatchfaceView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** "My faces" shows every face with its preview; a tap opens it, a confirmed long press deletes it, down to the last one. */
public class CollectionActivityTest extends AppTest
{
	private final Application mApp = RuntimeEnvironment.getApplication();

	@Test
	public void myFacesShowsEveryFaceAndOpensTheTappedOne() throws Exception
	{
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
			mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName())).setup();
		// The drawer opens without animation, so its entries are in place after a single idle.
		main.get().mDrawerLayout.openDrawer(GravityCompat.START, false);
		shadowMainLooper().idle();
		main.get().findViewById(R.id.navigation_drawer_my_faces).performClick();
		// Robolectric records the request instead of starting the activity, so the test builds the
		// collection itself.
		ShadowActivity.IntentForResult request = shadowOf(main.get()).getNextStartedActivityForResult();
		assertEquals(CollectionActivity.class.getName(), request.intent.getComponent().getClassName());

		CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class, request.intent).setup().get();
		assertEquals("My faces", collection.mToolbar.getTitle().toString());
		RecyclerView grid = collection.findViewById(R.id.fragment_collection_grid_recycler);
		assertEquals(13, grid.getAdapter().getItemCount());
		SavedWatchfaceView preview = grid.findViewHolderForAdapterPosition(2).itemView
			.findViewById(R.id.element_watchface_collection_image);
		// The test waits up to 100 rounds of 20 ms sleep plus 50 ms of looper time for the preview
		// to arrive.
		for (int i = 0; i < 100 && preview.getDrawable() == null; i++) {
			Thread.sleep(20); // the preview Picasso renders on its own threads
			shadowMainLooper().idleFor(Duration.ofMillis(50));
		}
		assertTrue(preview.getDrawable() instanceof BitmapDrawable);

		grid.findViewHolderForAdapterPosition(2).itemView.performClick();
		assertTrue(collection.isFinishing());
		// The result is delivered by hand with the original request intent, so the editor receives
		// it under its request code.
		shadowOf(main.get()).receiveResult(request.intent, shadowOf(collection).getResultCode(),
			shadowOf(collection).getResultIntent());
		shadowMainLooper().idle();

		WatchfaceDatabase database = new WatchfaceDatabase(mApp);
		// The stored last-face id must be the database id of position 2, the face that was tapped.
		assertEquals(database.getSavedWatchfaceId(2), WatchmakerPreferences.getInstance(mApp).getLastWatchfaceId(-1));
	}

	@Test
	public void longPressAndConfirmDeletesTheFace()
	{
		CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		RecyclerView grid = collection.findViewById(R.id.fragment_collection_grid_recycler);
		WatchfaceDatabase database = new WatchfaceDatabase(mApp);
		// The id is read before the delete, because positions move once the row is gone. A
		// position of -1 then shows the id is no longer found.
		long deletedId = database.getSavedWatchfaceId(1);

		grid.findViewHolderForAdapterPosition(1).itemView.performLongClick();
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		shadowMainLooper().idle();

		// The database and the grid's adapter must both drop from 13 to 12.
		assertEquals(12, database.getSavedWatchfacesCount());
		assertEquals(-1, database.getWatchfacePositionById(deletedId));
		assertEquals(12, grid.getAdapter().getItemCount());

		// The loop removes position 0 until the count reaches zero.
		while (database.getSavedWatchfacesCount() > 0)
		{
			database.delete(0);
		}
		// With no saved faces the editor must still start, showing HAND5.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("the default design", Hands.HAND5, main.getWatchSettings().getHands());
	}
}
