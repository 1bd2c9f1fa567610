/*
 * Feeds a list of dial names into menu rows, each a FrameLayout whose BasePreview draws one entry
 * at a fixed icon size. The selected index lives in the base class's mSelected, and a row shows
 * the selected overlay as its foreground when its position matches. A click moves the selection,
 * clears every row seen so far, marks the clicked row and reports the position to the listener.
 */
package co.branevik.watchmaker.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.branevik.watchmaker.R;
import co.branevik.watchmaker.ui.view.BasePreview;
import co.branevik.watchmaker.utils.BottomMenuUtils;

import java.util.List;
import java.util.WeakHashMap;

public class DialsMenuAdapter extends SelectableBaseAdapter {

    /**
     * Shared placeholder value for mAllViews, which is used only for its keys.
     */
    private static final Object NULL_OBJECT = new Object();

    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    private final int mResource;
    private final List<String> mObjects;
    private final int mIconSize;
    private final Drawable mSelectedDrawable;

    // Weakly held set of every view handed out, so all of them can be deselected
    private final WeakHashMap<View, Object> mAllViews = new WeakHashMap<View, Object>();

    public DialsMenuAdapter(final Context context,
                            SelectableBaseAdapterListener listener,
                            final int resource,
                            final List<String> objects,
                            final int selected) {
        super(listener);
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mResource = resource;
        mObjects = objects;
        // The initial selection, which getView compares against each position.
        this.mSelected = selected;
        mIconSize = BottomMenuUtils.getInstance(context).getIconSize();
        mSelectedDrawable = context.getResources().getDrawable(R.drawable.selected_fg);
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the root's layout params are not applied. The root
            // must be a FrameLayout, since later code casts it to one.
            convertView = mLayoutInflater.inflate(mResource, null);
        }
        mAllViews.put(convertView, NULL_OBJECT);
        convertView.setBackgroundResource(R.drawable.not_selected_bg);
        // The listener captures this call's position and is replaced on every rebind, so a
        // recycled row reports its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialsMenuAdapter.this.mSelected = position;
                // Clearing before marking leaves exactly one overlay: with 2 selected and 5
                // clicked, row 2 loses its foreground and row 5 gets it.
                deselectAll();

                ((FrameLayout)view).setForeground(mSelectedDrawable);
                mListener.onSubMenuItemClick(view, position);

            }
        });

        ((BasePreview) convertView.findViewById(R.id.bottom_view_menu_hands))
            .setParams(mIconSize, mObjects.get(position));

        // Both branches are needed because a recycled view may still carry the overlay from its
        // earlier position.
        if (position == mSelected) {
            ((FrameLayout) convertView).setForeground(mSelectedDrawable);
        } else {
            ((FrameLayout) convertView).setForeground(null);
        }
        return convertView;
    }

    /**
     * Only views still held in the weak map are touched, because views that were garbage-collected
     * drop out of it.
     */
    private void deselectAll() {
        for (View view : mAllViews.keySet()) {
            if (view != null) {
                ((FrameLayout) view).setForeground(null);
            }
        }
    }
}
