// Stand-in for com.jess.ui.TwoWayAbsListView (TwoWayGridView library): the scrolling base of
// TwoWayGridView, here a HorizontalScrollView, and the layout params of its item views.
package com.jess.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

public abstract class TwoWayAbsListView extends HorizontalScrollView {

    public TwoWayAbsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
