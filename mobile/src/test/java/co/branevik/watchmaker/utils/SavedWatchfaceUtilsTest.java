package co.branevik.watchmaker.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import co.branevik.watchmaker.AppTest;
import co.branevik.watchmaker.model.SavedWatchface;

import org.junit.Test;

public class SavedWatchfaceUtilsTest extends AppTest
{
	@Test
	public void shareLinkCarriesTheFace()
	{
		SavedWatchface face = new SavedWatchface.Builder().bg_id(6).indicator_color_id(9).hands_id(6)
			.indicator_id(1).bg_color(0xFF336699).build();

		Uri link = SavedWatchfaceUtils.encodeWatchface(face.toByteArray());

		assertEquals("dialshare.example", link.getAuthority());
		assertEquals(face, SavedWatchfaceUtils.parseSavedWatchface(SavedWatchfaceUtils.decodeWatchface(link)));
	}

	@Test
	public void brokenLinksGiveNoFace()
	{
		assertNull(SavedWatchfaceUtils.decodeWatchface(Uri.parse("http://dialshare.example/combo-watch-face")));
		assertNull(SavedWatchfaceUtils.parseSavedWatchface(new byte[] {0x08}));
	}
}
