/*
 * Spins its drawable one full turn every 2000 ms of watch time; at 500 ms into a cycle the
 * rotation is 90 degrees.
 */
package co.caldevo.common.ui.layers;

import android.graphics.Canvas;

import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.layers.DrawableLayer;

public class ProgressLayer extends DrawableLayer {
    @Override
    protected void preDraw(WatchFace watchFace, Canvas canvas) {
        super.preDraw(watchFace, canvas);
        long millis = watchFace.getCurrentTime();
        setRotation(360f * (millis % 2000) / 2000f);
    }
}
