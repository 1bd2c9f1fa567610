/*
 * Watch-battery counterpart of the phone dial config. Gson binds the indicators, progress and hand
 * images from the keys below, and the parent DialConfigElement supplies the background and
 * position. createDesignElement forwards all five values to an AnalogWatchBatteryDesignElement
 * builder. Setters and with... methods write the same fields; the with... methods return this so
 * calls can be chained.
 */
package co.caldevo.common.ui.design.config;

import co.caldevo.common.ui.design.WatchFaceDesignElement;

import com.google.gson.annotations.SerializedName;

public class AnalogWatchBatteryConfigElement extends DialConfigElement
{
	/**
	 * These are the same key strings the phone battery dial uses; only TYPE_NAME, handed to the
	 * parent constructor, separates the two kinds of element in a design file.
	 */
	public static final String KEY_WATCH_BATTERY_INDICATORS = "indicatorsImage";
	public static final String KEY_WATCH_BATTERY_PROGRESS = "progressImage";
	public static final String KEY_WATCH_BATTERY_HAND = "handImage";
	public static final String TYPE_NAME = "analogWatchBatteryDial";

	@SerializedName(KEY_WATCH_BATTERY_INDICATORS)
	private Image mWatchBatteryIndicators;

	@SerializedName(KEY_WATCH_BATTERY_PROGRESS)
	private Image mWatchBatteryProgress;

	@SerializedName(KEY_WATCH_BATTERY_HAND)
	private Image mWatchBatteryHand;

	/**
	 * The no-argument constructor fixes the type name, and Gson can use it when it creates
	 * instances.
	 */
	public AnalogWatchBatteryConfigElement()
	{
		super(TYPE_NAME);
	}

	public Image getWatchBatteryIndicators()
	{
		return mWatchBatteryIndicators;
	}

	public void setWatchBatteryIndicators(Image watchBatteryIndicators)
	{
		mWatchBatteryIndicators = watchBatteryIndicators;
	}

	public AnalogWatchBatteryConfigElement withWatchBatteryIndicators(Image watchBatteryIndicators)
	{
		mWatchBatteryIndicators = watchBatteryIndicators;
		return this;
	}

	public Image getWatchBatteryProgress()
	{
		return mWatchBatteryProgress;
	}

	public void setWatchBatteryProgress(Image watchBatteryProgress)
	{
		mWatchBatteryProgress = watchBatteryProgress;
	}

	public AnalogWatchBatteryConfigElement withWatchBatteryProgress(Image watchBatteryProgress)
	{
		mWatchBatteryProgress = watchBatteryProgress;
		return this;
	}

	public Image getWatchBatteryHand()
	{
		return mWatchBatteryHand;
	}

	public void setWatchBatteryHand(Image watchBatteryHand)
	{
		mWatchBatteryHand = watchBatteryHand;
	}

	public AnalogWatchBatteryConfigElement withWatchBatteryHand(Image watchBatteryHand)
	{
		mWatchBatteryHand = watchBatteryHand;
		return this;
	}

	/**
	 * The element receives the image references held at this moment, so replacing a field
	 * afterwards does not affect it.
	 */
	@Override
	public WatchFaceDesignElement createDesignElement()
	{
		return new AnalogWatchBatteryDesignElement.Builder()
			.setDialBgImage(getDialBackground())
			.setDialPosition(getDialPosition())
			.setIndicatorsImage(mWatchBatteryIndicators)
			.setBatteryHandImage(mWatchBatteryHand)
			.setBatteryProgressImage(mWatchBatteryProgress)
			.create();
	}

	/**
	 * Leaves out the inherited dial background and position.
	 */
	@Override
	public String toString()
	{
		return "AnalogWatchBatteryConfigElement{"
			+ "mWatchBatteryIndicators='" + mWatchBatteryIndicators + '\''
			+ ", mWatchBatteryProgress='" + mWatchBatteryProgress + '\''
			+ ", mWatchBatteryHand='" + mWatchBatteryHand + '\''
			+ '}';
	}
}
