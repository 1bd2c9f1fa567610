package co.branevik.watchmaker.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes drawables and bitmaps to image files for the exported watch face.
 */
public final class ExportUtils
{
	public static void saveBitmap(File file, Bitmap bitmap, Bitmap.CompressFormat format) throws FileNotFoundException
	{
		FileOutputStream out = new FileOutputStream(file);
		try
		{
			bitmap.compress(format, 100, out);
		}
		finally
		{
			try
			{
				out.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	public static void saveDrawable(File file, Drawable drawable, Bitmap.CompressFormat format) throws FileNotFoundException
	{
		saveBitmap(file, drawableToBitmap(drawable), format);
	}

	/**
	 * A BitmapDrawable gives its own bitmap; any other drawable is drawn at its intrinsic size
	 * (at least 1x1).
	 */
	public static Bitmap drawableToBitmap(Drawable drawable)
	{
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null)
		{
			return ((BitmapDrawable) drawable).getBitmap();
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	// Private constructor to avoid instantiation
	private ExportUtils()
	{
	}
}
