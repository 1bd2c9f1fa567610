/*
 * A bus event that carries a newly loaded watch face design to subscribers; the design is passed
 * through without a null check.
 */
package co.branevik.wear.events;

import co.caldevo.common.ui.design.WatchFaceDesign;

public class NewDesignLoadedEvent {
    private final WatchFaceDesign mDesign;

    public NewDesignLoadedEvent(WatchFaceDesign design) {
        mDesign = design;
    }

    public WatchFaceDesign getDesign() {
        return mDesign;
    }
}
