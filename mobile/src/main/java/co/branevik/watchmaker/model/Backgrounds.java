/*
 * The fixed set of background drawables, each with a numeric id; the ids 1 to 6 do not match the
 * drawable file numbers.
 */
package co.branevik.watchmaker.model;

import co.branevik.watchmaker.R;

public enum  Backgrounds {
    BG1(R.drawable.bg_8, 1),
    BG2(R.drawable.bg_1, 2),
    BG3(R.drawable.bg_3, 3),
    BG4(R.drawable.bg_5, 4),
    BG5(R.drawable.bg_6, 5),
    BG6(R.drawable.bg_7, 6);

    private int mDrawableRes;
    private int mId;

    Backgrounds(int drawableRes, int id) {
        mDrawableRes = drawableRes;
        mId = id;
    }

    public int getDrawableRes() {
        return mDrawableRes;
    }

    public int getId() {
        return mId;
    }

    /**
     * A linear scan over the values; an unknown id such as 9 returns the caller's defValue.
     */
    public static Backgrounds getById(int id, Backgrounds defValue) {
        for (Backgrounds bg : values()) {
            if (bg.getId() == id) {
                return bg;
            }
        }
        return defValue;
    }
}
