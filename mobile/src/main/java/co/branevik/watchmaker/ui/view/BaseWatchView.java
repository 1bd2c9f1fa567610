/*
 * Base for watch-face views. It holds a float size that fixes a square measured dimension, and a
 * Calendar that subclasses read when drawing.
 */
package co.branevik.watchmaker.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

public abstract class BaseWatchView extends View {

    private float mSize;
    private Calendar mCalendar;

    public BaseWatchView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseWatchView(Context context) {
        super(context);
        init();
    }

    private void init() {
        this.mCalendar = Calendar.getInstance();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The measure specs are ignored. The size is truncated to int and stays 0 until setSize is
        // called, which gives a 0 by 0 view.
        setMeasuredDimension((int) getSize(), (int) getSize());
    }

    public float getCenter() {
        // Used as both the x and y of the center, so drawing assumes the square measured in
        // onMeasure.
        return mSize / 2;
    }

    public float getSize() {
        return mSize;
    }

    public void setSize(final float size) {
        mSize = size;
    }

    public Calendar getCalendar() {
        return mCalendar;
    }

    public void setCalendar(final Calendar calendar) {
        mCalendar = calendar;
    }
}
