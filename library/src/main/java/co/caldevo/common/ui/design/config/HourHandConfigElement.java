/*
 * Holds the Gson-mapped config for an hour hand with a single "handImage". createDesignElement
 * passes that same Image as both the active and the dimmed hand, so both drawables come from one
 * source file.
 */
package co.caldevo.common.ui.design.config;

import co.caldevo.common.ui.design.DesignConfigElement;
import co.caldevo.common.ui.design.WatchFaceDesignElement;

import com.google.gson.annotations.SerializedName;

public class HourHandConfigElement extends DesignConfigElement {
	public static final String TYPE_NAME = "hourHand";
	public static final String KEY_HAND_IMAGE = "handImage";

	@SerializedName(KEY_HAND_IMAGE)
	protected Image mHandImage;

	public HourHandConfigElement(){
		super(TYPE_NAME);
	}

	/**
	 * Copies the Image reference, so the new config and the old one share one Image object.
	 */
	public HourHandConfigElement(HourHandConfigElement other) {
		super(other);
		this.mHandImage = other.mHandImage;
	}

	public Image getHandImage() {
		return mHandImage;
	}

	public void setHandImage(Image handImage) {
		mHandImage = handImage;
	}

	public HourHandConfigElement withHandImage(Image handImage){
		mHandImage = handImage;
		return this;
	}

	@Override
	public WatchFaceDesignElement createDesignElement() {
		return new HourHandDesignElement.Builder()
				.setActiveHandImage(mHandImage)
				.setDimmedHandImage(mHandImage)
				.create();
	}
}
