/*
 * Runs MainActivity under Robolectric and drives it as a user would, through view clicks and Back
 * presses. Between steps it idles the main looper, and it polls while worker threads finish. The
 * tests check the menu labels and the settings after edits, and they inspect the results of Done:
 * the saved face, the config file, bus events, the messages sent and the zip asset. For Share they
 * check the chooser intent, the link and the PNG behind the stream uri. One test counts the icon
 * loader threads.
 */
package co.branevik.watchmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.branevik.watchmaker.events.DesignChangedEvent;
import co.branevik.watchmaker.model.Hands;
import co.branevik.watchmaker.model.WatchfaceDatabase;
import co.branevik.watchmaker.model.dials.TextDial;
import co.branevik.watchmaker.model.dials.WeatherDial;
import co.branevik.watchmaker.ui.activity.MainActivity;
import co.branevik.watchmaker.utils.SavedWatchfaceUtils;
import co.caldevo.common.WatchmakerDirectories;
import co.caldevo.common.model.enums.DialPosition;
import co.caldevo.common.utils.EventBus;

import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.InProcessDataLayer;
import com.google.android.gms.wearable.Wearable;
import com.squareup.otto.Subscribe;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The editor as a user works it: bottom menus, Done (to the watch) and Share.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest extends AppTest
{
	@Test
	public void bottomMenusChangeTheDesignAndBackGoesUpOneMenu()
	{
		MainActivity activity = start();
		tap(activity, 0); // Hands
		tap(activity, 1);
		// The choice must reach both the stored settings and the drawn layout.
		assertEquals(Hands.values()[1], activity.getWatchSettings().getHands());
		assertEquals(Hands.values()[1], activity.getWatchLayout().currentHands);
		activity.onBackPressed();
		idle();
		// One Back from the hands list returns to the root menu, whose label is this prompt.
		assertEquals("Select items below", label(activity));

		tap(activity, 2); // Dials
		tap(activity, 3); // top
		tap(activity, 10); // Name
		((EditText) activity.findViewById(R.id.fragment_text_bottom_menu_edittext)).setText("TOKYO");
		// Idling lets the text change reach the top dial before it is read.
		idle();
		assertEquals("TOKYO", ((TextDial) activity.getWatchLayout().dialTop).getText());
		activity.onBackPressed();
		idle();
		// Back from the text editor goes up one level to the top dial's Name menu, not to the
		// root.
		assertEquals("Top dial - Name", label(activity));
	}

	@Test
	public void doneSavesTheFaceAndPutsItsZipForTheWatch() throws Exception
	{
		InProcessDataLayer.addConnectedNode("watch");
		MainActivity activity = start();
		final List<DesignChangedEvent> designChanges = new ArrayList<>();
		Object listener = new Object()
		{
			@Subscribe
			public void onDesignChanged(DesignChangedEvent event)
			{
				designChanges.add(event);
			}
		};
		// The listener is registered after start, so events from the activity's startup are not
		// counted.
		EventBus.get().register(listener);
		activity.getWatchSettings().setHands(Hands.HAND2);
		activity.getWatchSettings().setDial(DialPosition.TOP, new WeatherDial());

		pressAndAwait(activity, R.id.activity_main_done_button, R.id.activity_main_done_progress);
		// The bus is a process-wide singleton, so the listener must come off it before the next
		// test.
		EventBus.get().unregister(listener);

		assertNull("no error message", ShadowToast.getTextOfLatestToast());
		// The face that Done just saved is expected at position 0.
		assertEquals(Hands.HAND2.getId(), (int) SavedWatchfaceUtils.parseSavedWatchface(
			new WatchfaceDatabase(activity).getSavedWatchface(0)).hands_id);
		File config = new File(new WatchmakerDirectories().getDesignDir(activity), "watchface.config");
		assertTrue("storm icon", FileUtils.readFileToString(config).contains("\"thunderstormImage\""));
		assertEquals("producer's event and the import's", 2, designChanges.size());
		List<String> sent = new ArrayList<>();
		for (InProcessDataLayer.SentMessage message : InProcessDataLayer.getSentMessages())
		{
			// The node id and the path are joined, so a path of /show_progress sent to the node
			// added above reads "watch/show_progress".
			sent.add(message.getNodeId() + message.getPath());
		}
		assertTrue(sent.toString(), sent.contains("watch/show_progress"));

		DataItem item = InProcessDataLayer.getDataItem("/watchface_file");
		List<String> entries = new ArrayList<>();
		// The zip is read back through the asset API, using the activity's own client.
		try (ZipInputStream zip = new ZipInputStream(Wearable.DataApi.getFdForAsset(activity.getGoogleApiClient(),
			item.getAssets().get("zip")).await().getInputStream()))
		{
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null; )
			{
				entries.add(entry.getName());
			}
		}
		assertTrue(entries.toString(), entries.contains("watchface.config") && entries.contains("hour_hand.png"));
	}

	@Test
	public void doneWithoutAReachableWatchSaysSo() throws Exception
	{
		// With the API unavailable, Done must end with a toast and must put no face file.
		InProcessDataLayer.setApiAvailable(false);
		MainActivity activity = start();

		pressAndAwait(activity, R.id.activity_main_done_button, R.id.activity_main_done_progress);

		assertEquals("Watch is not reachable.", ShadowToast.getTextOfLatestToast());
		assertNull(InProcessDataLayer.getDataItem("/watchface_file"));
	}

	@Test
	public void shareOffersThePreviewImageAndTheLink() throws Exception
	{
		MainActivity activity = start();

		pressAndAwait(activity, R.id.activity_main_share_button, R.id.activity_main_share_progress);

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The link is found by pattern, so any text around it is allowed.
		Matcher link = Pattern.compile("http://dialshare\\.example/\\S+").matcher(send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(link.find());
		// Decoding the shared link must give back the stored face, and the parsed objects are
		// compared rather than the raw bytes.
		assertEquals(SavedWatchfaceUtils.parseSavedWatchface(new WatchfaceDatabase(activity).getSavedWatchface(0)),
			SavedWatchfaceUtils.parseSavedWatchface(SavedWatchfaceUtils.decodeWatchface(Uri.parse(link.group()))));

		Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(image.toString(), image.toString().startsWith("content://co.branevik.watchmaker/myimages/"));
		// A PNG opens with an 8-byte signature whose bytes 1 to 3 spell PNG, followed by the IHDR
		// length and type. The width is the big-endian int at offset 16, so 24 bytes cover
		// everything checked.
		byte[] pngHeader = new byte[24];
		try (InputStream in = activity.getContentResolver().openInputStream(image))
		{
			new DataInputStream(in).readFully(pngHeader);
		}
		assertEquals("PNG", new String(pngHeader, 1, 3, "US-ASCII"));
		assertEquals(640, ByteBuffer.wrap(pngHeader, 16, 4).getInt());
	}

	@Test
	public void iconMenusLoadTheirIconsOnOneThread()
	{
		MainActivity activity = start();
		int before = loaderThreads();
		// Four menu openings may add at most two loader threads, so reopening a menu must not
		// start a new thread each time.
		for (int i = 0; i < 2; i++)
		{
			tap(activity, 1); // Indicators
			activity.onBackPressed();
			idle();
			tap(activity, 3); // Background
			activity.onBackPressed();
			idle();
		}
		assertTrue(loaderThreads() - before + " new loader threads", loaderThreads() - before <= 2);
	}

	/**
	 * Counts live threads by exact name, because getAllStackTraces lists only threads that are
	 * still alive.
	 */
	private static int loaderThreads()
	{
		int count = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet())
		{
			count += thread.getName().equals("BottomIconMenuAdapter") ? 1 : 0;
		}
		return count;
	}

	private static MainActivity start()
	{
		// setup runs the create, start and resume steps, and the idle then runs the posts they
		// queued.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	private static void idle()
	{
		// Advances the main looper's clock by 500 ms, so delayed posts due in that window also
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static String label(MainActivity activity)
	{
		return ((TextView) activity.findViewById(R.id.activity_main_menu_label)).getText().toString();
	}

	/** Taps an item of the bottom menu in front. */
	private static void tap(MainActivity activity, int position)
	{
		// The menu in front is whichever fragment currently sits in the bottom menu holder.
		RecyclerView menu = (RecyclerView) activity.getSupportFragmentManager()
			.findFragmentById(R.id.activity_main_bottom_menu_holder).getView()
			.findViewById(R.id.fragment_recycler_bottom_menu_list);
		// Scrolling first matters, because findViewHolderForAdapterPosition returns null for items
		// that are not laid out.
		menu.scrollToPosition(position);
		idle();
		menu.findViewHolderForAdapterPosition(position).itemView.performClick();
		idle();
	}

	/** Presses a toolbar button and waits for its worker thread to end the progress. */
	private static void pressAndAwait(MainActivity activity, int buttonId, int progressId) throws InterruptedException
	{
		View progress = activity.findViewById(progressId);
		activity.findViewById(buttonId).performClick();
		// The loop polls up to 1000 times at 20 ms, about 20 s, and idles the main looper so posts
		// from the worker thread can hide the progress.
		for (int i = 0; i < 1000 && progress.getVisibility() == View.VISIBLE; i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, progress.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(buttonId).getVisibility());
	}
}
