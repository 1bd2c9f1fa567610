package co.caldevo.library.utils;

/**
 * How often a watch face redraws while interactive. NEVER redraws only when asked to (and on the
 * minute tick).
 */
public enum RefreshRate {
    NEVER(0),
    ONCE_PER_MINUTE(60000),
    ONCE_PER_SECOND(1000),
    FPS_15(1000 / 15),
    FPS_30(1000 / 30);

    private final long mPeriodMillis;

    RefreshRate(long periodMillis) {
        mPeriodMillis = periodMillis;
    }

    /**
     * Milliseconds between two frames, 0 for NEVER.
     */
    public long getPeriodMillis() {
        return mPeriodMillis;
    }

    /**
     * Orders the faster rate first, NEVER last, so the lowest of a set is the rate that satisfies
     * all of them.
     */
    public static class Comparator implements java.util.Comparator<RefreshRate> {
        @Override
        public int compare(RefreshRate lhs, RefreshRate rhs) {
            return Long.compare(period(lhs), period(rhs));
        }

        private static long period(RefreshRate rate) {
            return (rate == null || rate.mPeriodMillis <= 0) ? Long.MAX_VALUE : rate.mPeriodMillis;
        }
    }
}
