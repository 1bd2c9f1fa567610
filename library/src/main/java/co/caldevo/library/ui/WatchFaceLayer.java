package co.caldevo.library.ui;

import android.graphics.Canvas;

/**
 * Something a {@link WatchFace} draws, in the order the layers were added.
 */
public interface WatchFaceLayer {

    void draw(WatchFace watchFace, Canvas canvas);

    /**
     * Releases what the layer set up; the layer sets itself up again on its next draw.
     */
    void destroy(WatchFace watchFace);

    void onWatchStateChanged(WatchFace watchFace, WatchFace.WatchState state);
}
