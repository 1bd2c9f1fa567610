package co.caldevo.common.model.enums;

/**
 * Highlight colours of hands, indicators and dials. Images are drawn in the colour of hue 0 and
 * tinted by turning their hue by {@link HSL#getHue()}. The ids are stored in saved faces.
 */
public enum HighlightColors {
    COLOR1(1, new HSL(0, 0.85f, 0.55f)),
    COLOR2(2, new HSL(30, 0.85f, 0.55f)),
    COLOR3(3, new HSL(55, 0.85f, 0.55f)),
    COLOR4(4, new HSL(120, 0.85f, 0.55f)),
    COLOR5(5, new HSL(175, 0.85f, 0.55f)),
    COLOR6(6, new HSL(-150, 0.85f, 0.55f)),
    COLOR7(7, new HSL(-120, 0.85f, 0.55f)),
    COLOR8(8, new HSL(-90, 0.85f, 0.55f)),
    COLOR9(9, new HSL(-40, 0.85f, 0.55f));

    private final int mId;
    private final HSL mHsl;

    HighlightColors(int id, HSL hsl) {
        mId = id;
        mHsl = hsl;
    }

    public int getId() {
        return mId;
    }

    public HSL getHsl() {
        return mHsl;
    }

    /** The colour as opaque ARGB, for swatches. */
    public int getPreviewColor() {
        return mHsl.toArgb();
    }

    /** defValue for an unknown or null id. */
    public static HighlightColors getById(Integer id, HighlightColors defValue) {
        if (id != null) {
            for (HighlightColors color : values()) {
                if (color.mId == id) {
                    return color;
                }
            }
        }
        return defValue;
    }

    /**
     * Hue, saturation and lightness. The hue is in degrees, -180..180, counted from the colour the
     * images are drawn in (red).
     */
    public static class HSL {
        private final int mHue;
        private final float mSaturation;
        private final float mLightness;

        public HSL(int hue, float saturation, float lightness) {
            mHue = hue;
            mSaturation = saturation;
            mLightness = lightness;
        }

        public int getHue() {
            return mHue;
        }

        int toArgb() {
            float c = (1 - Math.abs(2 * mLightness - 1)) * mSaturation;
            float h = ((mHue % 360) + 360) % 360 / 60f;
            float x = c * (1 - Math.abs(h % 2 - 1));
            float r = 0;
            float g = 0;
            float b = 0;
            if (h < 1) {
                r = c;
                g = x;
            } else if (h < 2) {
                r = x;
                g = c;
            } else if (h < 3) {
                g = c;
                b = x;
            } else if (h < 4) {
                g = x;
                b = c;
            } else if (h < 5) {
                r = x;
                b = c;
            } else {
                r = c;
                b = x;
            }
            float m = mLightness - c / 2;
            return 0xFF000000
                    | Math.round((r + m) * 255) << 16
                    | Math.round((g + m) * 255) << 8
                    | Math.round((b + m) * 255);
        }
    }
}
