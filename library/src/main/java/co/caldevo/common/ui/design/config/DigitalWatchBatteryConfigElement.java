/*
 * Holds the Gson-mapped config for a battery dial. The "iconImage" and "progressImage" JSON keys
 * fill two Image fields. createDesignElement combines them with the dial position and background
 * inherited from DialConfigElement into a new DigitalWatchBatteryDesignElement.
 */
package co.caldevo.common.ui.design.config;

import co.caldevo.common.ui.design.WatchFaceDesignElement;

import com.google.gson.annotations.SerializedName;

public class DigitalWatchBatteryConfigElement extends DialConfigElement {
	public static final String TYPE_NAME = "digitalWatchBatteryDial";
	public static final String KEY_WATCH_BATTERY_BG = "iconImage";
	public static final String KEY_WATCH_BATTERY_PROGRESS = "progressImage";

	/**
	 * The JSON key comes from the constant, not the field name, so JSON "iconImage" fills the
	 * background image.
	 */
	@SerializedName(KEY_WATCH_BATTERY_BG)
	private Image mWatchBatteryBg;

	@SerializedName(KEY_WATCH_BATTERY_PROGRESS)
	private Image mWatchBatteryProgress;

	public DigitalWatchBatteryConfigElement() {
		super(TYPE_NAME);
	}

	public Image getWatchBatteryBg() {
		return mWatchBatteryBg;
	}

	public void setWatchBatteryBg(Image watchBatteryBg) {
		mWatchBatteryBg = watchBatteryBg;
	}

	/**
	 * Same as the setter, but returns this for chaining.
	 */
	public DigitalWatchBatteryConfigElement withWatchBatteryBg(Image watchBatteryBg) {
		mWatchBatteryBg = watchBatteryBg;
		return this;
	}

	public Image getWatchBatteryProgress() {
		return mWatchBatteryProgress;
	}

	public void setWatchBatteryProgress(Image watchBatteryProgress) {
		mWatchBatteryProgress = watchBatteryProgress;
	}

	public DigitalWatchBatteryConfigElement withWatchBatteryProgress(Image watchBatteryProgress) {
		mWatchBatteryProgress = watchBatteryProgress;
		return this;
	}

	@Override
	public WatchFaceDesignElement createDesignElement() {
		// Each call builds a new design element. The Image objects are passed as references, not
		// copies.
		return new DigitalWatchBatteryDesignElement.Builder()
				.setDialPosition(getDialPosition())
				.setDialBgImage(mDialBackground)
				.setWatchBatteryBgImage(mWatchBatteryBg)
				.setWatchBatteryProgressImage(mWatchBatteryProgress)
				.create();
	}

	@Override
	public String toString() {
		// Only this class's two images are printed; inherited fields are left out.
		return "DigitalWatchBatteryConfigElement{" +
				"mWatchBatteryBg='" + mWatchBatteryBg + '\'' +
				", mWatchBatteryProgress='" + mWatchBatteryProgress + '\'' +
				'}';
	}
}
