/*
 * Converts speeds between meters per second and knots using a fixed factor, and converts a
 * decimal-degree value into a packed degrees-and-minutes number. Any unit pair without a case
 * raises UnsupportedOperationException. The speed overload returns the value unchanged when both
 * units are equal; the coordinate overload has no such shortcut.
 */
package pl.tellezo.android.utils.location;

/**
 * Utility class for conversion between various localization coordinates and speed units.
 */
public class CoordinateConverter {

    /**
     * Knots in one meter per second: multiply to go from m/s to knots, divide to go back.
     */
    private static final double ONE_METER_PER_SECOND_TO_KNOTS = 1.943844;

    /** Coordinates. */
    public enum Coordinates {
        DECIMAL_DEGREES, DEGREES_MINUTES, DEGREES_MINUTES_SECONDS
    }

    /** Speed units. */
    public enum Speed {
        METERS_PER_SECOND, KNOTS
    }

    public static double convert(Speed fromSpeed, Speed toSpeed, double value) {
        // Equal units skip the switch entirely, so the input comes back as is.
        if (fromSpeed != toSpeed) {
            switch (fromSpeed) {
                case KNOTS:
                    switch (toSpeed) {
                        case METERS_PER_SECOND:
                            // Example: 1.943844 knots divided by the factor gives 1.0 m/s.
                            value /= ONE_METER_PER_SECOND_TO_KNOTS;
                            break;
                        default:
                            throw new UnsupportedOperationException();
                    }
                    break;
                case METERS_PER_SECOND:
                    switch (toSpeed) {
                        case KNOTS:
                            value *= ONE_METER_PER_SECOND_TO_KNOTS;
                            break;
                        default:
                            throw new UnsupportedOperationException();
                    }
                    break;
                default:
                    throw new UnsupportedOperationException();
            }
        }
        return value;
    }

    /**
     * Only DECIMAL_DEGREES to DEGREES_MINUTES has a case; every other pair throws, even converting
     * a unit to itself.
     */
    public static double convert(Coordinates fromCoordinate, Coordinates toCoordinate, double value) {
        double result;
        switch (fromCoordinate) {
            case DECIMAL_DEGREES:
                switch (toCoordinate) {
                    case DEGREES_MINUTES:
                        // The cast truncates toward zero, so for negative input both the integer
                        // and fractional parts are negative.
                        int intPart = (int) value;
                        double decimalPart = value - intPart;
                        // Degrees are shifted two decimal places left of the minutes: 52.5 gives
                        // intPart 52 and decimalPart 0.5, so 5200 + 30 = 5230.0. Likewise, -52.5
                        // gives -5230.0.
                        result = (intPart * 100) + 60 * decimalPart;
                        break;
                    default:
                        throw new UnsupportedOperationException();
                }
                break;
            default:
                throw new UnsupportedOperationException();
        }
        return result;
    }
}
