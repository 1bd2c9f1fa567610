package co.caldevo.library.ui.scaling;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Colour filters for tinting artwork.
 */
public class ColorFilterGenerator {

    /**
     * Rotates the hue of every pixel by the given degrees (0 leaves colours unchanged), keeping
     * luminance; this is the hue rotation matrix of the SVG feColorMatrix "hueRotate" type.
     */
    public static ColorFilter adjustHue(float degrees) {
        double radians = Math.toRadians(degrees);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        float lumR = 0.213f;
        float lumG = 0.715f;
        float lumB = 0.072f;
        float[] matrix = {
                lumR + cos * (1 - lumR) - sin * lumR,
                lumG - cos * lumG - sin * lumG,
                lumB - cos * lumB + sin * (1 - lumB), 0, 0,

                lumR - cos * lumR + sin * 0.143f,
                lumG + cos * (1 - lumG) + sin * 0.140f,
                lumB - cos * lumB - sin * 0.283f, 0, 0,

                lumR - cos * lumR - sin * (1 - lumR),
                lumG - cos * lumG + sin * lumG,
                lumB + cos * (1 - lumB) + sin * lumB, 0, 0,

                0, 0, 0, 1, 0
        };
        return new ColorMatrixColorFilter(new ColorMatrix(matrix));
    }
}
