/*
 * The six hand sets. Each has an id, an hour hand drawable and a minute hand drawable, and each
 * drawable has an anchor point whose x and y are given as fractions. Some are written as ratios,
 * for example 248 / 500 = 0.496 and 650 / 755 ≈ 0.861. All constants share the same seconds hand
 * and its anchor. getById turns a stored id back into its constant, or returns the caller's
 * default.
 */
package co.branevik.watchmaker.model;

import android.graphics.PointF;

import co.branevik.watchmaker.R;

public enum Hands {
    HAND1(1,
            R.drawable.hands_1_h,
            new PointF(0.4969697f, 0.85656565f),
            R.drawable.hands_1_m,
            new PointF(0.4964539f, 0.9023256f)
    ),
    HAND2(2,
            R.drawable.hands_2_h,
            new PointF(0.4968153f, 0.8286334f),
            R.drawable.hands_2_m,
            new PointF(0.4962406f, 0.8928f)
    ),
    HAND3(3,
            R.drawable.hands_3_h,
            new PointF(0.4966443f, 0.8387097f),
            R.drawable.hands_3_m,
            new PointF(700 / 1410f, 0.8856683f)
    ),
    HAND4(4,
            R.drawable.hands_4_h,
            new PointF(0.4964539f, 0.8375286f),
            R.drawable.hands_4_m,
            new PointF(0.4964539f, 0.8777969f)
    ),
    HAND5(5,
            R.drawable.hands_5_h,
            new PointF(0.4964539f, 0.8375286f),
            R.drawable.hands_5_m,
            new PointF(0.4964539f, 0.8725314f)
    ),
    HAND6(6,
            R.drawable.hands_6_h,
            new PointF(248 / 500f, 650 / 755f),
            R.drawable.hands_6_m,
            new PointF(0.4962406f, 0.89376056f)
    );

    private int mId;

    private int mHourRes;
    private PointF mHourAnchor;

    private int mMinuteRes;
    private PointF mMinuteAnchor;

    private int mSecondsRes;
    private PointF mSecondsAnchor;

    Hands(int id, int hourRes, PointF hourAnchor, int minuteRes, PointF minuteAnchor) {
        mHourRes = hourRes;
        mHourAnchor = hourAnchor;
        mMinuteRes = minuteRes;
        mMinuteAnchor = minuteAnchor;
        // The seconds hand is set here and not passed in, so every constant gets hands_1_s with
        // the anchor 66 / 134 ≈ 0.493 and 77 / 91 ≈ 0.846.
        mSecondsRes = R.drawable.hands_1_s;
        mSecondsAnchor = new PointF(66 / 134f, 77 / 91f);
        mId = id;
    }

    public int getId() {
        return mId;
    }

    public int getHourRes() {
        return mHourRes;
    }

    /**
     * Returns the constant's own PointF instance, so a caller that changes it changes the anchor
     * for every later user of this constant.
     */
    public PointF getHourAnchor() {
        return mHourAnchor;
    }

    public int getMinuteRes() {
        return mMinuteRes;
    }

    public PointF getMinuteAnchor() {
        return mMinuteAnchor;
    }

    public int getSecondsRes() {
        return mSecondsRes;
    }

    public PointF getSecondsAnchor() {
        return mSecondsAnchor;
    }

    /**
     * A linear scan; an id outside 1 to 6 returns defValue.
     */
    public static Hands getById(int id, Hands defValue) {
        for (Hands hands : values()) {
            if (hands.getId() == id) {
                return hands;
            }
        }
        return defValue;
    }
}
