package co.branevik.watchmaker.utils;

import android.content.Context;

import co.branevik.watchmaker.R;

public final class BottomMenuUtils
{
	// Number of icons that fit across the screen width: four whole icons plus 0.3 of the next one
	private static final float ICONS_ON_SCREEN = 4.3f;
	
	private static BottomMenuUtils sInstance;
	
	/**
	 * Built once from the first context; later calls ignore their argument, so sizes keep the
	 * first screen width.
	 */
	public static BottomMenuUtils getInstance(Context context)
	{
		if (sInstance == null)
		{
			synchronized (BottomMenuUtils.class)
			{
				if (sInstance == null)
				{
					sInstance = new BottomMenuUtils(context);
				}
			}
		}
		
		return sInstance;
	}
	
	/** Margin size based on resources */
	private int mMarginSize;
	
	/** Icon size based on the screen width so that {@link #ICONS_ON_SCREEN} icons are displayed */
	private int mIconSize;
	
	public int getColorIconPadding()
	{
		// Integer division: a margin of 16 gives 5.
		return mMarginSize / 3;
	}
	
	public int getMarginSize()
	{
		return mMarginSize;
	}
	
	public int getIconSize()
	{
		return mIconSize;
	}
	
	private BottomMenuUtils(Context context)
	{
		mMarginSize = context.getResources().getDimensionPixelSize(R.dimen.bottom_menu_padding);
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Width 1080 with margin 16: (1080 - 80) / 4.3 = 232 px per icon.
		mIconSize = (int)((screenWidth - (mMarginSize * 5)) / ICONS_ON_SCREEN);
	}
}
