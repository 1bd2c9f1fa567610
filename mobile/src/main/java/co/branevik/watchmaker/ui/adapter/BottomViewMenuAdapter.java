/*
 * Backs a list menu of BasePreview cells, one per string, built from a caller-chosen layout. Every
 * view handed out by getView is remembered in a weak-keyed map used as a set. A click can then
 * clear the selection mark on all known cells and draw it on the clicked one without a full data
 * refresh. getView also redraws the mark from mSelected, keeping recycled cells in step with the
 * last click.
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

public class BottomViewMenuAdapter extends SelectableBaseAdapter {
    /**
     * Placeholder value; only the map's keys matter.
     */
    private static final Object NULL_OBJECT = new Object();
    /**
     * Weak keys let views the list discards be garbage-collected without being removed here.
     */
    private final WeakHashMap<View, Object> mAllViews = new WeakHashMap<>();
    private final LayoutInflater mLayoutInflater;
    private final List<String> mObjects;
    private final int mResource;
    private final Drawable mSelectedDrawable;
    private final int mIconSize;

    public BottomViewMenuAdapter(Context context, SelectableBaseAdapterListener listener,
                                 int resource, List<String> objects, int selected) {
        super(listener);
        mLayoutInflater = LayoutInflater.from(context);
        mResource = resource;
        mObjects = objects;
        mSelected = selected;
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
        ViewHolder holder;

        // The holder is stored as the view's tag, so a recycled view skips the lookup.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mLayoutInflater.inflate(mResource, parent, false);

            holder.preview = (BasePreview) convertView.findViewById(R.id.bottom_view_menu_hands);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Recorded on every bind; putting the same view again just overwrites its entry.
        mAllViews.put(convertView, NULL_OBJECT);

        convertView.setBackgroundResource(R.drawable.not_selected_bg);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mSelected is updated first so later getView calls keep this cell marked, then
                // all tracked cells are cleared before this one is marked.
                mSelected = position;
                deselectAll();
                ((FrameLayout) v).setForeground(mSelectedDrawable);
                mListener.onSubMenuItemClick(v, position);
            }
        });

        // The preview gets the icon size as its first argument and this position's string as its
        // second.
        holder.preview.setParams(mIconSize, mObjects.get(position));

        if (position == mSelected) {
            ((FrameLayout) convertView).setForeground(mSelectedDrawable);
        } else {
            ((FrameLayout) convertView).setForeground(null);
        }
        return convertView;
    }

    private void deselectAll() {
        for (View v : mAllViews.keySet()) {
            if (v != null) {
                ((FrameLayout) v).setForeground(null);
            }
        }
    }

    private static class ViewHolder {
        BasePreview preview;
    }
}
