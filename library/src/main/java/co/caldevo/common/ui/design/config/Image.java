/*
 * Holds a Gson-mapped image reference: a file name plus optional anchor coordinates. The anchors
 * are boxed Float so that missing JSON keys stay null instead of becoming 0. getAnchor returns a
 * point only when both anchors are present.
 */
package co.caldevo.common.ui.design.config;

import android.graphics.PointF;

import com.google.gson.annotations.SerializedName;

public class Image {
	public static final String KEY_FILE_NAME = "fileName";
	public static final String KEY_ANCHOR_X = "anchorX";
	public static final String KEY_ANCHOR_Y = "anchorY";

	@SerializedName(KEY_FILE_NAME)
	protected String mFileName;

	@SerializedName(KEY_ANCHOR_X)
	protected Float mAnchorX;

	@SerializedName(KEY_ANCHOR_Y)
	protected Float mAnchorY;

	public Image() {
	}

	/**
	 * String and Float are immutable, so this copy is independent of the source object.
	 */
	public Image(Image other) {
		this.mFileName = other.getFileName();
		this.mAnchorY = other.getAnchorY();
		this.mAnchorX = other.getAnchorX();
	}

	public String getFileName() {
		return mFileName;
	}

	public void setFileName(String fileName) {
		mFileName = fileName;
	}

	public Image withFileName(String fileName) {
		mFileName = fileName;
		return this;
	}

	public Float getAnchorX() {
		return mAnchorX;
	}

	public void setAnchorX(Float anchorX) {
		mAnchorX = anchorX;
	}

	public Image withAnchorX(Float anchorX) {
		mAnchorX = anchorX;
		return this;
	}

	public Float getAnchorY() {
		return mAnchorY;
	}

	public void setAnchorY(Float anchorY) {
		mAnchorY = anchorY;
	}

	public Image withAnchorY(Float anchorY) {
		mAnchorY = anchorY;
		return this;
	}

	/**
	 * A partial anchor counts as none. For example, anchorX 0.5 with no anchorY returns null, not
	 * a point with y = 0.
	 */
	public PointF getAnchor() {
		if(mAnchorX == null || mAnchorY == null)
			return null;
		else
			return new PointF(mAnchorX, mAnchorY);
	}

	@Override
	public String toString() {
		return "Image{" +
				"mFileName='" + mFileName + '\'' +
				", mAnchorX=" + mAnchorX +
				", mAnchorY=" + mAnchorY +
				'}';
	}
}
