/*
 * Holds the JSON-bound settings for an analog dial that shows the phone's battery level, and turns
 * them into a runtime design element. Gson fills the three image fields from the keys below, while
 * the dial background and position come from the parent DialConfigElement. createDesignElement
 * copies all five values into the builder of AnalogPhoneBatteryDesignElement. The with... methods
 * set the same fields as the setters but return this, so calls can be chained.
 */
package co.caldevo.common.ui.design.config;

import co.caldevo.common.ui.design.WatchFaceDesignElement;

import com.google.gson.annotations.SerializedName;

public class AnalogPhoneBatteryConfigElement extends DialConfigElement
{
	/**
	 * The watch-battery dial uses the same key strings; only the TYPE_NAME passed to the parent
	 * constructor tells the two apart.
	 */
	public static final String KEY_PHONE_BATTERY_INDICATORS = "indicatorsImage";
	public static final String KEY_PHONE_BATTERY_PROGRESS = "progressImage";
	public static final String KEY_PHONE_BATTERY_HAND = "handImage";
	public static final String TYPE_NAME = "analogPhoneBatteryDial";

	@SerializedName(KEY_PHONE_BATTERY_INDICATORS)
	private Image mPhoneBatteryIndicators;

	@SerializedName(KEY_PHONE_BATTERY_PROGRESS)
	private Image mPhoneBatteryProgress;

	@SerializedName(KEY_PHONE_BATTERY_HAND)
	private Image mPhoneBatteryHand;

	public AnalogPhoneBatteryConfigElement()
	{
		super(TYPE_NAME);
	}

	public Image getPhoneBatteryIndicators()
	{
		return mPhoneBatteryIndicators;
	}

	public void setPhoneBatteryIndicators(Image phoneBatteryIndicators)
	{
		mPhoneBatteryIndicators = phoneBatteryIndicators;
	}

	public AnalogPhoneBatteryConfigElement withPhoneBatteryIndicators(Image phoneBatteryIndicators)
	{
		mPhoneBatteryIndicators = phoneBatteryIndicators;
		return this;
	}

	public Image getPhoneBatteryProgress()
	{
		return mPhoneBatteryProgress;
	}

	public void setPhoneBatteryProgress(Image phoneBatteryProgress)
	{
		mPhoneBatteryProgress = phoneBatteryProgress;
	}

	public AnalogPhoneBatteryConfigElement withPhoneBatteryProgress(Image phoneBatteryProgress)
	{
		mPhoneBatteryProgress = phoneBatteryProgress;
		return this;
	}

	public Image getPhoneBatteryHand()
	{
		return mPhoneBatteryHand;
	}

	public void setPhoneBatteryHand(Image phoneBatteryHand)
	{
		mPhoneBatteryHand = phoneBatteryHand;
	}

	public AnalogPhoneBatteryConfigElement withPhoneBatteryHand(Image phoneBatteryHand)
	{
		mPhoneBatteryHand = phoneBatteryHand;
		return this;
	}

	/**
	 * The element gets the image references held at this moment, so replacing a field with a
	 * setter afterwards does not reach an element already created.
	 */
	@Override
	public WatchFaceDesignElement createDesignElement()
	{
		return new AnalogPhoneBatteryDesignElement.Builder()
			.setDialPosition(getDialPosition())
			.setDialBgImage(getDialBackground())
			.setIndicatorsImage(mPhoneBatteryIndicators)
			.setBatteryHandImage(mPhoneBatteryHand)
			.setBatteryProgressImage(mPhoneBatteryProgress)
			.create();
	}

	/**
	 * Lists only the three battery images, not the inherited dial background or position.
	 */
	@Override
	public String toString()
	{
		return "AnalogPhoneBatteryConfigElement{"
			+ "mPhoneBatteryIndicators='" + mPhoneBatteryIndicators + '\''
			+ ", mPhoneBatteryProgress='" + mPhoneBatteryProgress + '\''
			+ ", mPhoneBatteryHand='" + mPhoneBatteryHand + '\''
			+ '}';
	}
}
