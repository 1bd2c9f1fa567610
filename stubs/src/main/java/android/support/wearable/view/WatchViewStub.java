// Stand-in for android.support.wearable.view.WatchViewStub (Wearable Support Library): a FrameLayout
// that, once attached to its window, inflates its "rectLayout" or "roundLayout" XML attribute (by the
// screen's shape) into itself and tells its OnLayoutInflatedListener. The attributes are read by
// name, so the app declares them (wear res/values/attrs.xml).
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class WatchViewStub extends FrameLayout {
    private int mRectLayout;
    private int mRoundLayout;
    private boolean mInflated;
    private OnLayoutInflatedListener mListener;

    public WatchViewStub(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatchViewStub(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("rectLayout".equals(attrs.getAttributeName(i))) {
                    mRectLayout = attrs.getAttributeResourceValue(i, 0);
                } else if ("roundLayout".equals(attrs.getAttributeName(i))) {
                    mRoundLayout = attrs.getAttributeResourceValue(i, 0);
                }
            }
        }
    }

    /** Told at once when the layout is already inflated. */
    public void setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        mListener = listener;
        if (mInflated && listener != null) {
            listener.onLayoutInflated(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mInflated) {
            return;
        }
        boolean round = getResources().getConfiguration().isScreenRound();
        int layout = (round && mRoundLayout != 0) || mRectLayout == 0 ? mRoundLayout : mRectLayout;
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layout, this, true);
        mInflated = true;
        if (mListener != null) {
            mListener.onLayoutInflated(this);
        }
    }

    public interface OnLayoutInflatedListener {
        void onLayoutInflated(WatchViewStub stub);
    }
}
