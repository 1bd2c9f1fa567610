/*
 * Checks the two ways a new face enters the app under Robolectric: a shared face link opened
 * through an ACTION_VIEW intent, and the "Create new" buttons in MainActivity's drawer and in
 * CollectionActivity. After each one, a fresh WatchfaceDatabase must hold exactly one face more
 * than the seed set. The new face must also reach the editor as the face at position 0. The drawer
 * test drives frames by hand so that the closing drawer finishes before the reopened activity is
 * inspected.
 */
package co.branevik.watchmaker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;

import co.branevik.watchmaker.AppTest;
import co.branevik.watchmaker.R;
import co.branevik.watchmaker.WatchmakerPreferences;
import co.branevik.watchmaker.model.Hands;
import co.branevik.watchmaker.model.SavedWatchface;
import co.branevik.watchmaker.model.WatchfaceDatabase;
import co.branevik.watchmaker.utils.SavedWatchfaceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** A shared link and "Create new" each add a face, which the editor opens. */
public class NewFaceTest extends AppTest
{
	private final Application mApp = RuntimeEnvironment.getApplication();

	@Test
	public void sharedLinkIsStoredAndOpened()
	{
		// The face is built from explicit ids so that the stored copy can be compared whole with
		// equals.
		SavedWatchface face = new SavedWatchface.Builder().bg_id(2).indicator_color_id(3).hands_id(Hands.HAND3.getId())
			.indicator_id(2).bg_color(0xFF112233).build();
		Intent link = new Intent(Intent.ACTION_VIEW, SavedWatchfaceUtils.encodeWatchface(face.toByteArray()))
			.addCategory(Intent.CATEGORY_BROWSABLE);
		// the browser hands the link to the app that filters it
		assertEquals(MainActivity.class.getName(), mApp.getPackageManager().resolveActivity(link, 0).activityInfo.name);

		// setup() runs create, start and resume with the link as the launch intent, so the
		// activity has stored the decoded face before the asserts read the database.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, link).setup().get();

		WatchfaceDatabase database = new WatchfaceDatabase(mApp);
		// A new database holds 13 seed faces (see SavedWatchfaceUtilsTest), so 14 means exactly
		// one face was added, and position 0 holds the newest one.
		assertEquals(14, database.getSavedWatchfacesCount());
		assertEquals(face, database.getSavedWatchfaces().get(0));
		assertEquals(Hands.HAND3, activity.getWatchSettings().getHands());
	}

	@Test
	public void createNewInTheDrawerStoresTheTemplateAndOpensIt()
	{
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
			mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName())).setup();
		MainActivity activity = controller.get();
		// The drawer opens without animation, and the looper is idled so it is fully open before
		// its item is clicked.
		activity.mDrawerLayout.openDrawer(GravityCompat.START, false);
		shadowMainLooper().idle();

		activity.findViewById(R.id.navigation_drawer_create_new).performClick();
		// The click closes the drawer, and the editor's reopening follows that close, so frames
		// are drawn until the drawer is gone.
		drawWhileDrawerMoves(activity);

		WatchfaceDatabase database = new WatchfaceDatabase(mApp);
		assertEquals(14, database.getSavedWatchfacesCount());
		// After the click the editor comes back as a new activity instance, which the controller
		// now returns; the old reference would show stale settings.
		MainActivity reopened = controller.get();
		assertNotSame(activity, reopened);
		// The remembered face id must be the id of position 0, the face just added; -1 is the
		// default when nothing is stored.
		assertEquals(database.getSavedWatchfaceId(0), WatchmakerPreferences.getInstance(mApp).getLastWatchfaceId(-1));
		assertEquals(Hands.getById(database.getSavedWatchfaces().get(0).hands_id, null), reopened.getWatchSettings().getHands());
	}

	@Test
	public void createNewInTheCollectionHandsTheTemplateToTheEditor()
	{
		CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();

		collection.findViewById(R.id.activity_collection_create_watchface_button).performClick();

		assertEquals(14, new WatchfaceDatabase(mApp).getSavedWatchfacesCount());
		// The collection does not open the editor itself: it finishes with RESULT_OK and hands
		// position 0 back to its caller.
		assertTrue(collection.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(collection).getResultCode());
		assertEquals(0, shadowOf(collection).getResultIntent().getIntExtra(MainActivity.ARG_POSITION, -1));
	}

	/** The screen's frames, which move the drawer (Robolectric draws none by itself). */
	private static void drawWhileDrawerMoves(NavigationDrawerActivity activity)
	{
		// A 1×1 bitmap is enough, since only the draw pass matters and not its pixels.
		Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		// At most 50 frames are drawn, 20 ms of looper time apart (about one second), stopping
		// early once the drawer is no longer visible; the last idle runs what the close posted.
		for (int i = 0; i < 50 && activity.mDrawerLayout.isDrawerVisible(GravityCompat.START); i++) {
			activity.getWindow().getDecorView().draw(canvas);
			shadowMainLooper().idleFor(Duration.ofMillis(20));
		}
		shadowMainLooper().idle();
	}
}
