/*
 * Checks that share links round-trip through SavedWatchfaceUtils: encodeWatchface turns a face's
 * bytes into a Uri, decodeWatchface gets the bytes back, and parseSavedWatchface rebuilds the
 * face. It also checks that a bad link or bad bytes give null, and that every seed face in a new
 * WatchfaceDatabase decodes whole.
 */
package co.branevik.watchmaker.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import co.branevik.watchmaker.AppTest;
import co.branevik.watchmaker.model.SavedDial;
import co.branevik.watchmaker.model.SavedWatchface;
import co.branevik.watchmaker.model.WatchfaceDatabase;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SavedWatchfaceUtilsTest extends AppTest
{
	@Test
	public void shareLinkCarriesTheFace()
	{
		SavedWatchface face = new SavedWatchface.Builder().bg_id(6).indicator_color_id(9).hands_id(6)
			.indicator_id(1).bg_color(0xFF336699).build();

		Uri link = SavedWatchfaceUtils.encodeWatchface(face.toByteArray());

		assertEquals("dialshare.example", link.getAuthority());
		// Comparing the whole face shows that no field is lost on the way through the link.
		assertEquals(face, SavedWatchfaceUtils.parseSavedWatchface(SavedWatchfaceUtils.decodeWatchface(link)));
	}

	@Test
	public void brokenLinksGiveNoFace()
	{
		// A link on the share host that carries no encoded face decodes to null, and a byte array
		// that is not a whole face parses to null.
		assertNull(SavedWatchfaceUtils.decodeWatchface(Uri.parse("http://dialshare.example/combo-watch-face")));
		assertNull(SavedWatchfaceUtils.parseSavedWatchface(new byte[] {0x08}));
	}

	@Test
	public void seedLinksDecodeToWholeFaces()
	{
		List<SavedWatchface> faces = new WatchfaceDatabase(RuntimeEnvironment.getApplication()).getSavedWatchfaces();

		assertEquals(13, faces.size());
		// A seed link that failed to decode would show up as a null entry in the list.
		assertFalse(faces.contains(null));
		// Newest first: the third seed link.
		assertEquals(new SavedWatchface.Builder().bg_id(1).indicator_color_id(6).hands_id(4).indicator_id(4)
			.dial_left(new SavedDial.Builder().type_name("i").build())
			.dial_right(new SavedDial.Builder().type_name("g").build())
			.dial_top(new SavedDial.Builder().type_name("h").text("New Face").build())
			.dial_bottom(new SavedDial.Builder().type_name("a").build())
			.bg_color(0xFF2F2F2F).build(), faces.get(10));
	}
}
