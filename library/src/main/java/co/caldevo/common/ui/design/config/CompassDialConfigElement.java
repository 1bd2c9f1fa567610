/*
 * Compass dial configuration: Gson binds the indicator and arrow images, the parent supplies the
 * background and position, and createDesignElement passes all of them to the builder of
 * CompassDialDesignElement.
 */
package co.caldevo.common.ui.design.config;

import co.caldevo.common.ui.design.WatchFaceDesignElement;

import com.google.gson.annotations.SerializedName;

public class CompassDialConfigElement extends DialConfigElement
{
	/**
	 * indicatorsImage is the same key string the battery dials use; TYPE_NAME is what separates
	 * the kinds of element.
	 */
	public static final String KEY_COMPASS_INDICATORS = "indicatorsImage";
	public static final String KEY_COMPASS_ARROW = "arrowImage";
	public static final String TYPE_NAME = "compassDial";

	@SerializedName(KEY_COMPASS_INDICATORS)
	private Image mCompassIndicators;
	@SerializedName(KEY_COMPASS_ARROW)
	private Image mCompassArrow;

	public CompassDialConfigElement()
	{
		super(TYPE_NAME);
	}

	public Image getCompassIndicators()
	{
		return mCompassIndicators;
	}

	public void setCompassIndicators(Image compassIndicators)
	{
		mCompassIndicators = compassIndicators;
	}

	public CompassDialConfigElement withCompassIndicators(Image compassIndicators)
	{
		mCompassIndicators = compassIndicators;
		return this;
	}

	public Image getCompassArrow()
	{
		return mCompassArrow;
	}

	public void setCompassArrow(Image compassArrow)
	{
		mCompassArrow = compassArrow;
	}

	public CompassDialConfigElement withCompassArrow(Image compassArrow)
	{
		mCompassArrow = compassArrow;
		return this;
	}

	/**
	 * Reads the inherited mDialBackground field directly, where the battery dials call
	 * getDialBackground(); the position still comes from the getter.
	 */
	@Override
	public WatchFaceDesignElement createDesignElement()
	{
		return new CompassDialDesignElement.Builder()
			.setArrowImage(mCompassArrow)
			.setDialBgImage(mDialBackground)
			.setIndicatorsImage(mCompassIndicators)
			.setDialPosition(getDialPosition())
			.create();
	}

	/**
	 * Shows only the two compass images.
	 */
	@Override
	public String toString()
	{
		return "CompassDialConfigElement{"
			+ "mCompassIndicators='" + mCompassIndicators + '\''
			+ ", mCompassArrow='" + mCompassArrow + '\''
			+ '}';
	}
}
