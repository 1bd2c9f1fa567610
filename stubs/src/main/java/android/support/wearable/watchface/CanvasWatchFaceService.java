// Stand-in for android.support.wearable.watchface.CanvasWatchFaceService (Wearable Support
// Library): a WatchFaceService whose engine draws on a Canvas of the SurfaceHolder it was created
// with. invalidate() draws once on the main looper (several calls before that draw once).
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

public abstract class CanvasWatchFaceService extends WatchFaceService {

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }

    public class Engine extends WatchFaceService.Engine {
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private SurfaceHolder mHolder;
        private boolean mDrawPending;

        private final Runnable mDrawRunnable = new Runnable() {
            @Override
            public void run() {
                mDrawPending = false;
                draw();
            }
        };

        @Override
        public void onCreate(SurfaceHolder holder) {
            mHolder = holder;
            super.onCreate(holder);
        }

        @Override
        public void onDestroy() {
            mHandler.removeCallbacks(mDrawRunnable);
            super.onDestroy();
        }

        public void onDraw(Canvas canvas, Rect bounds) {
        }

        /**
         * This stub posts the pending draw to a main-looper Handler, so it runs on the looper's
         * next turn, whereas the library's engine waits for the next display frame through
         * Choreographer.
         */
        public void invalidate() {
            if (!mDrawPending) {
                mDrawPending = true;
                mHandler.post(mDrawRunnable);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            invalidate();
        }

        @Override
        public void onSurfaceRedrawNeeded(SurfaceHolder holder) {
            super.onSurfaceRedrawNeeded(holder);
            draw();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                invalidate();
            }
        }

        private void draw() {
            SurfaceHolder holder = mHolder;
            if (holder == null) {
                return;
            }
            Canvas canvas = holder.lockCanvas();
            if (canvas == null) {
                return;
            }
            try {
                onDraw(canvas, holder.getSurfaceFrame());
            } finally {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
