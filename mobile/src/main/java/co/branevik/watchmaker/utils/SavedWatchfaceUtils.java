/*
 * Turns serialized watch-face bytes into a shareable http URI that carries them as URL-safe Base64
 * in the "d" query parameter, and reverses the process. parseSavedWatchface then decodes the bytes
 * with Wire. Each step returns null on empty input or on failure, so callers can chain them and
 * check for null once.
 */
package co.branevik.watchmaker.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import co.branevik.watchmaker.model.SavedWatchface;

import com.squareup.wire.Wire;

import java.io.IOException;

public final class SavedWatchfaceUtils
{
	private static final String TAG = "EncodingUtils";
	
	// http://dialshare.example/combo-watch-face?d=base_64_data
	private static final String SCHEME = "http";
	private static final String AUTHORITY = "dialshare.example";
	private static final String PATH = "combo-watch-face";
	private static final String QUERY_DATA = "d";
	
	public static Uri encodeWatchface(byte[] input)
	{
		if (input == null || input.length == 0)
		{
			return null;
		}
		
		// URL_SAFE swaps the Base64 characters + and / for - and _, so the data survives as a
		// query value.
		String encoded = Base64.encodeToString(input, Base64.URL_SAFE);
		
		return new Uri.Builder().scheme(SCHEME)
			.authority(AUTHORITY)
			.appendPath(PATH)
			.appendQueryParameter(QUERY_DATA, encoded)
			.build();
	}
	
	public static byte[] decodeWatchface(Uri uri)
	{
		if (uri == null)
		{
			return null;
		}
		
		// Stays null when the parameter is absent or empty, or when the Base64 is malformed.
		byte[] bytes = null;
		String data = uri.getQueryParameter(QUERY_DATA);
		
		if (!TextUtils.isEmpty(data))
		{
			try
			{
				bytes = Base64.decode(data, Base64.URL_SAFE);
			}
			catch (IllegalArgumentException e)
			{
				Log.w(TAG, e);
			}
		}
		
		return bytes;
	}
	
	public static SavedWatchface parseSavedWatchface(byte[] input)
	{
		if (input == null || input.length <= 0)
		{
			return null;
		}
		
		SavedWatchface sw = null;
		Wire wire = new Wire();
		
		try
		{
			// A malformed or truncated protobuf surfaces as IOException or IllegalStateException;
			// either way it is logged and null is returned.
			sw = wire.parseFrom(input, SavedWatchface.class);
		}
		catch (IOException | IllegalStateException e)
		{
			Log.w(TAG, e);
		}
		
		return sw;
	}
	
	// Private constructor to avoid instantiation
	private SavedWatchfaceUtils()
	{
	}
}
