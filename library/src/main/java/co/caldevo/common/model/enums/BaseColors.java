package co.caldevo.common.model.enums;

/**
 * Base colours laid over a face's background image; the opacity menu sets their alpha later.
 */
public enum BaseColors {
    BLACK(0xFF000000, 0xFF000000),
    GREY(0xFF2F2F2F, 0xFF9E9E9E),
    BROWN(0xFF3E1E04, 0xFF8D6E63),
    RED(0xFF3E0404, 0xFFC62828),
    PURPLE(0xFF360021, 0xFF8E245E),
    BLUE(0xFF04203E, 0xFF1565C0),
    NAVY(0xFF030D1D, 0xFF283593),
    GREEN(0xFF033203, 0xFF2E7D32),
    OLIVE(0xFF474300, 0xFF9E9D24);

    private final int mColor;
    private final int mPreviewColor;

    BaseColors(int color, int previewColor) {
        mColor = color;
        mPreviewColor = previewColor;
    }

    /** Opaque ARGB. */
    public int getColor() {
        return mColor;
    }

    /** A lighter ARGB of the same colour, for swatches. */
    public int getPreviewColor() {
        return mPreviewColor;
    }
}
