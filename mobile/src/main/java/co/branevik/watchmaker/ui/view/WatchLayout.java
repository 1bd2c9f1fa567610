/*
 * Square container that stacks a logo image, the watch face and the hour, minute and second hand
 * views on one centered square whose side is the measured width. Setters forward each appearance
 * choice to the matching child views and record it in the public current* fields. The first layout
 * pass applies the remembered hands and background, because the hand scale comes from the laid-out
 * size.
 */
package co.branevik.watchmaker.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import co.branevik.watchmaker.R;
import co.branevik.watchmaker.model.Hands;
import co.branevik.watchmaker.model.Indicators;
import co.branevik.watchmaker.model.dials.AbstractDial;
import co.caldevo.common.model.enums.DialPosition;
import co.caldevo.common.model.enums.HighlightColors;
import co.caldevo.library.ui.scaling.ScaledDrawable;

public class WatchLayout extends ViewGroup {

    /**
     * Shared scaler used by setLogo to build the logo drawable.
     */
    private ScaledDrawable mScaledDrawable;
    private Drawable mLogo;
    private ImageView mLogoView;
    private HourHandView hours;
    private MinutesHandView minutes;
    private SecondsHandView seconds;
    private WatchFaceView mWatchFaceView;

    /**
     * These mirror the last dial passed to setDial for each position.
     */
    public AbstractDial dialLeft;
    public AbstractDial dialRight;
    public AbstractDial dialBottom;
    public AbstractDial dialTop;

    /**
     * Measured width from the last layout, used as the side of every child's square.
     */
    private int width;

    /**
     * Stays true until the first onLayout has applied the hands and background, so that happens
     * only once.
     */
    private boolean init = true;

    public WatchLayout(Context context) {
        super(context);
        init(context);
    }

    public WatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Children are added logo, face, hours, minutes, seconds; ViewGroup draws in index order, so
     * the hands paint over the face and the logo sits beneath it.
     */
    private void init(Context context) {
        mScaledDrawable = ScaledDrawable.getInstance(context);
        mLogoView = new ImageView(getContext());
        addView(mLogoView);
        mWatchFaceView = new WatchFaceView(getContext());
        addView(mWatchFaceView);
        hours = new HourHandView(getContext());
        addView(hours);
        minutes = new MinutesHandView(getContext());
        addView(minutes);
        seconds = new SecondsHandView(getContext());
        addView(seconds);
    }

    /**
     * Shorter inner side divided by 640; for example, 320×320 with no padding gives 0.5. While the
     * view has no size this returns 0.
     */
    private float getScale() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingBottom() - getPaddingTop()) / 640.0f;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // The padded width and height feed only the AT_MOST measure specs; positions use the full
        // measured width.
        final int left = getPaddingLeft();
        final int top = getPaddingTop();
        final int right = getMeasuredWidth() - getPaddingRight();
        final int bottom = getMeasuredHeight() - getPaddingBottom();
        final int width = right - left;
        final int height = bottom - top;

        // Every child is laid out on the same square of side this.width centered at (cx, cy); for
        // example, a 400×400 layout places each at (0, 0, 400, 400).
        final int cx = getMeasuredWidth() / 2;
        final int cy = getMeasuredHeight() / 2;
        this.width = getMeasuredWidth();

        mWatchFaceView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST));
        mWatchFaceView.layout(cx - this.width / 2, cy - this.width / 2, cx + this.width / 2, cy + this.width / 2);

        // The size and image are set before measuring so the child measures and draws at the
        // current side.
        mLogoView.setSize(this.width);
        mLogoView.setImage(mLogo);
        mLogoView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        mLogoView.layout(cx - this.width / 2, cy - this.width / 2, cx + this.width / 2, cy + this.width / 2);

        hours.setSize(this.width);
        hours.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        hours.layout(cx - this.width / 2, cy - this.width / 2, cx + this.width / 2, cy + this.width / 2);

        minutes.setSize(this.width);
        minutes.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        minutes.layout(cx - this.width / 2, cy - this.width / 2, cx + this.width / 2, cy + this.width / 2);

        seconds.setSize(this.width);
        seconds.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        seconds.layout(cx - this.width / 2, cy - this.width / 2, cx + this.width / 2, cy + this.width / 2);

        // Deferred to the first layout, when getScale() has a real size; falls back to HAND1 if no
        // hands were chosen yet.
        if(init){
            setHands(currentHands != null ? currentHands : Hands.HAND1);
            setBackground(currentBackground);
            init = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions become EXACTLY the smaller requested size, keeping the layout square;
        // for example, 480 by 800 yields 480×480.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        int min = Math.min(width, height);

        min = MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY);
        super.onMeasure(min, min);
    }

    /**
     * The current* fields hold the last applied choices so callers can read them back, and they
     * are reapplied on first layout.
     */
    public int currentBackground = R.drawable.bg_1;
    public int currentHiglightColorIndex = 1;
    public int currentBaseColor;
    public Hands currentHands;
    public int currentLogo;
    public Indicators mCurrentIndicator = Indicators.IND1;

    /**
     * The face always receives the dial; any position other than the four cases is forwarded but
     * not stored here.
     */
    public void setDial(DialPosition position, AbstractDial dial) {
        mWatchFaceView.setDial(position, dial);
        switch (position) {
            case LEFT:
                this.dialLeft = dial;
                break;
            case RIGHT:
                this.dialRight = dial;
                break;
            case BOTTOM:
                this.dialBottom = dial;
                break;
            case TOP:
                this.dialTop = dial;
                break;
        }
    }

    public void setBackground(int resId) {
        mWatchFaceView.setBackgroundRes(resId);
        currentBackground = resId;
    }

    public void setIndicator(Indicators type) {
        mCurrentIndicator = type;
        mWatchFaceView.setIndicator(mCurrentIndicator);
    }

    /**
     * Each hand gets its own resource and anchor from the Hands value, all at the same scale.
     */
    public void setHands(Hands type) {
        float scale = getScale();
        this.hours.setHand(type.getHourRes(), type.getHourAnchor(), scale);
        this.minutes.setHand(type.getMinuteRes(), type.getMinuteAnchor(), scale);
        this.seconds.setHand(type.getSecondsRes(), type.getSecondsAnchor(), scale);
        currentHands = type;
    }

    public void setLogo(int resId) {
        // Scaled at factor 1.0 and kept in mLogo so each onLayout hands it to the logo view again.
        mLogo = mScaledDrawable.getScaledDrawable(resId, 1.0f);
        mLogoView.setImage(mLogo);
        currentLogo = resId;
    }

    public void setHighlightColor(HighlightColors color) {
        hours.setColor(color);
        minutes.setColor(color);
        seconds.setColor(color);
        mWatchFaceView.setHighlightColor(color);
        // Stores the enum ordinal, not a color value.
        currentHiglightColorIndex = color.ordinal();
    }

    public void setBaseColor(int color) {
        mWatchFaceView.setBaseColor(color);
        currentBaseColor = color;
    }

    /**
     * Keeps the current RGB and replaces only alpha; for example, 0xFF336699 with alpha 128
     * becomes 0x80336699.
     */
    public void setBaseColorAlpha(int alpha) {
        currentBaseColor = Color.argb(alpha, Color.red(currentBaseColor), Color.green(currentBaseColor), Color.blue(currentBaseColor));
        mWatchFaceView.setBaseColor(currentBaseColor);
    }

    /**
     * After the shape changes, the current background is sent to the face again.
     */
    public void setIsRound(boolean isRound) {
        mWatchFaceView.setRound(isRound);
        setBackground(currentBackground);
    }
}
