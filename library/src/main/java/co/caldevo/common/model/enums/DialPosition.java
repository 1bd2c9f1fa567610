package co.caldevo.common.model.enums;

/**
 * The four dial slots of a face.
 */
public enum DialPosition {
    LEFT,
    BOTTOM,
    RIGHT,
    TOP
}
