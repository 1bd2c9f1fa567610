// Stand-in for android.support.wearable.watchface.WatchFaceService (Wearable Support Library): a
// WallpaperService whose Engine gets the callbacks of a watch face. The host (the system, or a test
// playing it) drives the engine through the framework's Engine entry points:
// onCreate(SurfaceHolder), onVisibilityChanged, onApplyWindowInsets, onAmbientModeChanged(boolean,
// long), onCommand (WallpaperManager.COMMAND_TAP, COMMAND_TOUCH, COMMAND_TOUCH_CANCEL) and the
// ACTION_TIME_TICK broadcast, which the engine turns into onTimeTick().
package android.support.wearable.watchface;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public abstract class WatchFaceService extends WallpaperService {
    public static final int TAP_TYPE_TOUCH = 0;
    public static final int TAP_TYPE_TOUCH_CANCEL = 1;
    public static final int TAP_TYPE_TAP = 2;

    /** Wallpaper commands for a finger down and a cancelled touch; a tap is WallpaperManager.COMMAND_TAP. */
    public static final String COMMAND_TOUCH = "android.wallpaper.touch";
    public static final String COMMAND_TOUCH_CANCEL = "android.wallpaper.touch_cancel";

    @Override
    public abstract Engine onCreateEngine();

    public abstract class Engine extends WallpaperService.Engine {
        private boolean mVisible;
        private boolean mInAmbientMode;
        private WatchFaceStyle mWatchFaceStyle;

        private final BroadcastReceiver mTimeTickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onTimeTick();
            }
        };

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            registerReceiver(mTimeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        }

        @Override
        public void onDestroy() {
            unregisterReceiver(mTimeTickReceiver);
            super.onDestroy();
        }

        /** Once a minute, in interactive and ambient mode. */
        public void onTimeTick() {
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
        }

        /** The framework's ambient callback: records the mode and tells onAmbientModeChanged(boolean). */
        @Override
        public void onAmbientModeChanged(boolean inAmbientMode, long animationDuration) {
            if (mInAmbientMode != inAmbientMode) {
                mInAmbientMode = inAmbientMode;
                onAmbientModeChanged(inAmbientMode);
            }
        }

        @Override
        public boolean isInAmbientMode() {
            return mInAmbientMode;
        }

        /** Subclasses that override this call super, which records the visibility. */
        @Override
        public void onVisibilityChanged(boolean visible) {
            mVisible = visible;
            super.onVisibilityChanged(visible);
        }

        @Override
        public boolean isVisible() {
            return mVisible;
        }

        public void onTapCommand(int tapType, int x, int y, long eventTime) {
        }

        public void setWatchFaceStyle(WatchFaceStyle watchFaceStyle) {
            mWatchFaceStyle = watchFaceStyle;
        }

        /** For the host: the style the face last set, which the system UI follows; null before. */
        public WatchFaceStyle getWatchFaceStyle() {
            return mWatchFaceStyle;
        }

        /** Touch commands reach onTapCommand once the style accepts tap events. */
        @Override
        public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
            int tapType;
            if (WallpaperManager.COMMAND_TAP.equals(action)) {
                tapType = TAP_TYPE_TAP;
            } else if (COMMAND_TOUCH.equals(action)) {
                tapType = TAP_TYPE_TOUCH;
            } else if (COMMAND_TOUCH_CANCEL.equals(action)) {
                tapType = TAP_TYPE_TOUCH_CANCEL;
            } else {
                return null;
            }
            if (mWatchFaceStyle != null && mWatchFaceStyle.getAcceptsTapEvents()) {
                onTapCommand(tapType, x, y, SystemClock.uptimeMillis());
            }
            return null;
        }
    }
}
