/*
 * Shows a list of strings in a RecyclerView menu by feeding each one into a BasePreview inside a
 * caller-chosen layout. The layout's root must be a FrameLayout and it must contain a BasePreview
 * with id bottom_view_menu_hands, since the holder casts both. Clicks select the holder's
 * position, refresh every cell so the foreground mark moves, and then notify the base class's
 * listener.
 */
package co.branevik.watchmaker.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.branevik.watchmaker.R;
import co.branevik.watchmaker.ui.view.BasePreview;

import java.util.List;

public class BottomMenuViewRecyclerAdapter extends SelectableBaseRecyclerAdapter<BottomMenuViewRecyclerAdapter.MenuViewHolder> {
    private final LayoutInflater mLayoutInflater;
    private final List<String> mObjects;
    private final int mResource;
    private final Drawable mSelectedDrawable;

    public BottomMenuViewRecyclerAdapter(Context context,
                                         List<String> objects, int resource, int selectedPosition) {
        mLayoutInflater = LayoutInflater.from(context);
        mObjects = objects;
        mResource = resource;
        setSelected(selectedPosition);
        mSelectedDrawable = context.getResources().getDrawable(R.drawable.selected_fg);
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Item views come from the layout id given to the constructor, not a fixed menu layout.
        return new MenuViewHolder(mLayoutInflater.inflate(mResource, parent, false), this);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        // The preview gets 0 as its first argument and the string at this position as its second.
        holder.preview.setParams(0.0f, mObjects.get(position));
        holder.itemPosition = position;
        if (position == getSelected()) {
            holder.mainLayout.setForeground(mSelectedDrawable);
        } else {
            // Reset explicitly so a recycled holder does not keep an old selection mark.
            holder.mainLayout.setForeground(null);
        }
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FrameLayout mainLayout;
        final BottomMenuViewRecyclerAdapter adapter;
        BasePreview preview;
        int itemPosition;

        public MenuViewHolder(View itemView, BottomMenuViewRecyclerAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            this.mainLayout = (FrameLayout) itemView;
            preview = (BasePreview) itemView.findViewById(R.id.bottom_view_menu_hands);
            mainLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Selection is stored before the refresh so the rebind draws the mark on this cell.
            adapter.setSelected(itemPosition);
            adapter.notifyDataSetChanged();
            adapter.getListener().onMenuItemClick(mainLayout, itemPosition);
        }
    }
}
