package co.branevik.watchmaker.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing for a horizontal strip: a space above, below and right of every item, and left of
 * the first one.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public SpacingItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = parent.getChildAdapterPosition(view) == 0 ? mSpace : 0;
        outRect.right = mSpace;
        outRect.top = mSpace;
        outRect.bottom = mSpace;
    }
}
