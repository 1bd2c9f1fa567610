// Stand-in for android.support.wearable.watchface.WatchFaceStyle (Wearable Support Library): how
// the system UI (peek cards, status bar, hotword) is drawn over a watch face, and whether it takes
// taps.
package android.support.wearable.watchface;

import android.app.Service;

public class WatchFaceStyle {
    public static final int PEEK_MODE_VARIABLE = 0;
    public static final int PEEK_MODE_SHORT = 1;

    public static final int PEEK_OPACITY_MODE_OPAQUE = 0;
    public static final int PEEK_OPACITY_MODE_TRANSLUCENT = 1;

    private final int mCardPeekMode;
    private final int mPeekOpacityMode;
    private final int mStatusBarGravity;
    private final int mHotwordIndicatorGravity;
    private final boolean mAcceptsTapEvents;

    private WatchFaceStyle(Builder builder) {
        mCardPeekMode = builder.mCardPeekMode;
        mPeekOpacityMode = builder.mPeekOpacityMode;
        mStatusBarGravity = builder.mStatusBarGravity;
        mHotwordIndicatorGravity = builder.mHotwordIndicatorGravity;
        mAcceptsTapEvents = builder.mAcceptsTapEvents;
    }

    public boolean getAcceptsTapEvents() {
        return mAcceptsTapEvents;
    }

    public int getCardPeekMode() {
        return mCardPeekMode;
    }

    public int getPeekOpacityMode() {
        return mPeekOpacityMode;
    }

    public int getStatusBarGravity() {
        return mStatusBarGravity;
    }

    public int getHotwordIndicatorGravity() {
        return mHotwordIndicatorGravity;
    }

    public static class Builder {
        private int mCardPeekMode = PEEK_MODE_VARIABLE;
        private int mPeekOpacityMode = PEEK_OPACITY_MODE_OPAQUE;
        private int mStatusBarGravity;
        private int mHotwordIndicatorGravity;
        private boolean mAcceptsTapEvents;

        public Builder(Service service) {
        }

        public Builder setCardPeekMode(int peekMode) {
            mCardPeekMode = peekMode;
            return this;
        }

        public Builder setPeekOpacityMode(int peekOpacityMode) {
            mPeekOpacityMode = peekOpacityMode;
            return this;
        }

        public Builder setStatusBarGravity(int statusBarGravity) {
            mStatusBarGravity = statusBarGravity;
            return this;
        }

        public Builder setHotwordIndicatorGravity(int hotwordIndicatorGravity) {
            mHotwordIndicatorGravity = hotwordIndicatorGravity;
            return this;
        }

        public Builder setAcceptsTapEvents(boolean acceptsTapEvents) {
            mAcceptsTapEvents = acceptsTapEvents;
            return this;
        }

        public WatchFaceStyle build() {
            return new WatchFaceStyle(this);
        }
    }
}
