package co.caldevo.library.ui.layers;

import android.graphics.Canvas;

import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.WatchFaceLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its layers in the order they were added. The children's positions are taken relative to
 * this layer: a child at the center is drawn at this layer's position.
 */
public class CompoundBasicLayer extends BasicLayer {

    private final List<WatchFaceLayer> mLayers = new ArrayList<>();

    public void addLayer(WatchFaceLayer layer) {
        mLayers.add(layer);
    }

    /**
     * Destroys and removes every child.
     */
    public void removeAllLayers(WatchFace watchFace) {
        List<WatchFaceLayer> layers = new ArrayList<>(mLayers);
        mLayers.clear();
        for (WatchFaceLayer layer : layers) {
            layer.destroy(watchFace);
        }
    }

    @Override
    protected void onDraw(WatchFace watchFace, Canvas canvas) {
        super.onDraw(watchFace, canvas);
        canvas.translate((getPositionX() - 0.5f) * watchFace.getWatchFaceWidth(),
                (getPositionY() - 0.5f) * watchFace.getWatchFaceHeight());
        for (int i = 0; i < mLayers.size(); i++) {
            mLayers.get(i).draw(watchFace, canvas);
        }
    }

    @Override
    public void onWatchStateChanged(WatchFace watchFace, WatchFace.WatchState state) {
        super.onWatchStateChanged(watchFace, state);
        for (int i = 0; i < mLayers.size(); i++) {
            mLayers.get(i).onWatchStateChanged(watchFace, state);
        }
    }

    /**
     * The children are destroyed and dropped; a subclass adds them again in {@link #init}.
     */
    @Override
    public void onDestroy(WatchFace watchFace) {
        super.onDestroy(watchFace);
        removeAllLayers(watchFace);
    }
}
