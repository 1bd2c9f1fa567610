/*
 * Holds one inner layer and forwards draw, watch-state and destroy calls to it after this layer's
 * own handling. Before drawing, it shifts the canvas so that the inner layer's face center lands
 * on this layer's position.
 */
package co.caldevo.library.ui.layers;

import android.graphics.Canvas;

import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.WatchFaceLayer;

/**
 * Draws one other layer, relative to this layer's position as {@link CompoundBasicLayer} does.
 */
public class WrapperLayer extends BasicLayer {

    private WatchFaceLayer mWrappedLayer;

    /**
     * A previously wrapped, different layer is destroyed.
     */
    protected void setWrappedLayer(WatchFace watchFace, WatchFaceLayer layer) {
        // Setting the same layer again keeps it alive; setting null destroys the old layer and
        // leaves nothing to draw.
        if (mWrappedLayer != null && mWrappedLayer != layer) {
            mWrappedLayer.destroy(watchFace);
        }
        mWrappedLayer = layer;
    }

    @Override
    protected void onDraw(WatchFace watchFace, Canvas canvas) {
        super.onDraw(watchFace, canvas);
        if (mWrappedLayer != null) {
            // Position 0.5 is the face center, so a layer at 0.75 on a 320 px wide face shifts the
            // inner layer 80 px right.
            canvas.translate((getPositionX() - 0.5f) * watchFace.getWatchFaceWidth(),
                    (getPositionY() - 0.5f) * watchFace.getWatchFaceHeight());
            mWrappedLayer.draw(watchFace, canvas);
        }
    }

    @Override
    public void onWatchStateChanged(WatchFace watchFace, WatchFace.WatchState state) {
        super.onWatchStateChanged(watchFace, state);
        if (mWrappedLayer != null) {
            mWrappedLayer.onWatchStateChanged(watchFace, state);
        }
    }

    @Override
    public void onDestroy(WatchFace watchFace) {
        super.onDestroy(watchFace);
        if (mWrappedLayer != null) {
            mWrappedLayer.destroy(watchFace);
        }
    }
}
