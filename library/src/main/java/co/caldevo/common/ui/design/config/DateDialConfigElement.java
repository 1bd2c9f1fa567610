/*
 * Config entry of type dateDial that turns its inherited background and position into a
 * DateDialDesignElement.
 */
package co.caldevo.common.ui.design.config;

import co.caldevo.common.ui.design.WatchFaceDesignElement;

public class DateDialConfigElement extends DialConfigElement {

    public static final String TYPE_NAME = "dateDial";

    public DateDialConfigElement() {
        super(TYPE_NAME);
    }

    @Override
    public WatchFaceDesignElement createDesignElement() {
        // Only the inherited background and position are passed on, since this type adds no fields
        // of its own.
        return new DateDialDesignElement.Builder().setDialBgImage(getDialBackground())
                                                   .setDialPosition(getDialPosition())
                                                   .create();
    }

    @Override
    public String toString() {
        return "DateDialConfigElement{}";
    }
}
