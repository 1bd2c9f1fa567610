/*
 * The indicator layouts. Each pairs an id with a DesignConfig built from image elements, most of
 * which name separate round and square image files. EMPTY, id 1, has no elements. IND2 and IND6
 * add three elements: a static image, an AnimatedSecondsConfigElement, and a second static image,
 * in that order. getById turns a stored id back into its constant, or returns the caller's
 * default.
 */
package co.branevik.watchmaker.model;

import co.caldevo.common.ui.design.DesignConfig;
import co.caldevo.common.ui.design.config.AnimatedSecondsConfigElement;
import co.caldevo.common.ui.design.config.Image;
import co.caldevo.common.ui.design.config.ImageConfigElement;

public enum Indicators {
    /**
     * An empty DesignConfig, so choosing id 1 gives a layout with no elements.
     */
    EMPTY(1, new DesignConfig()),
    IND1(2, new DesignConfig()
            .addElement(new ImageConfigElement()
                    .withRoundImage(new Image().withFileName("indicators_1_round"))
                    .withRectImage(new Image().withFileName("indicators_1_square")))
    ),
    IND2(3, new DesignConfig()
            .addElement(new ImageConfigElement()
                    .withRoundImage(new Image().withFileName("indicators_2_round_animated"))
                    .withRectImage(new Image().withFileName("indicators_2_square_animated")))
            .addElement(new AnimatedSecondsConfigElement()
                    .withRoundImage(new Image().withFileName("indicators_2_round_animated_color"))
                    .withRectImage(new Image().withFileName("indicators_2_square_animated_color"))
                    .withAngleShift(1f))
            .addElement(new ImageConfigElement()
                    .withRoundImage(new Image().withFileName("indicators_2_round"))
                    .withRectImage(new Image().withFileName("indicators_2_square")))
    ),
    IND3(4, new DesignConfig()
            .addElement(new ImageConfigElement()
                    .withRoundImage(new Image().withFileName("indicators_3_round"))
                    .withRectImage(new Image().withFileName("indicators_3_square"))
            )
    ),
    IND4(5, new DesignConfig()
            .addElement(new ImageConfigElement()
                    .withRoundImage(new Image().withFileName("indicators_4_round"))
                    .withRectImage(new Image().withFileName("indicators_4_square")))
    ),
    IND5(6, new DesignConfig()
            .addElement(new ImageConfigElement()
                    .withRoundImage(new Image().withFileName("indicators_5_round"))
                    .withRectImage(new Image().withFileName("indicators_5_square")))
    ),
    /**
     * Uses withImage with a single file name per element instead of separate round and square
     * images, and every name here is a round asset.
     */
    IND6(7, new DesignConfig()
            .addElement(new ImageConfigElement()
                    .withImage(new Image().withFileName("indicators_6_round_animated")))
            .addElement(new AnimatedSecondsConfigElement()
                    .withImage(new Image().withFileName("indicators_6_round_animated_color")))
            .addElement(new ImageConfigElement()
                    .withImage(new Image().withFileName("indicators_6_round"))));

    /**
     * Built once per constant and returned as is, so every caller of getDesignConfig shares the
     * same instance.
     */
    private DesignConfig mConfig;
    private int mId;

    Indicators(int id, DesignConfig config) {
        mConfig = config;
        mId = id;
    }

    public DesignConfig getDesignConfig() {
        return mConfig;
    }

    public int getId() {
        return mId;
    }

    /**
     * A linear scan; an unmatched id returns defValue.
     */
    public static Indicators getById(int id, Indicators defValue) {
        for (Indicators ind : Indicators.values()) {
            if (ind.getId() == id) {
                return ind;
            }
        }
        return defValue;
    }
}
