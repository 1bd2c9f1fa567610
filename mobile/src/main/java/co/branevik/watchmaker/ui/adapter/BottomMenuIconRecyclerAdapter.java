/*
 * Shows a fixed array of drawable resources in a RecyclerView menu, one icon per cell. Binding
 * sets the icon and, when selection is enabled, puts a foreground mark on the selected position.
 * Each holder's click selects its own position, calls notifyDataSetChanged and passes the position
 * to the listener from the base class. Padding is applied once when a holder is created, so
 * setPadding only affects holders made afterwards.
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
import co.branevik.watchmaker.ui.view.BottomMenuIconView;

public class BottomMenuIconRecyclerAdapter extends SelectableBaseRecyclerAdapter<BottomMenuIconRecyclerAdapter.IconViewHolder> {
    private final LayoutInflater mLayoutInflater;
    private final Drawable mSelectedDrawable;
    private final int[] mImagesRes;
    /**
     * -1 means no padding is set and the layout's own padding stays.
     */
    private int mPadding = -1;
    private boolean mIsSelectable = true;

    public BottomMenuIconRecyclerAdapter(Context context,
                                         int[] imagesRes, int selectedPosition) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mImagesRes = imagesRes;
        setSelected(selectedPosition);
        mSelectedDrawable = context.getResources().getDrawable(R.drawable.selected_fg);
    }

    public void  setPadding(int padding){
        this.mPadding = padding;

    }

    /**
     * When false, binding leaves foregrounds alone, though clicks still update the stored
     * selection.
     */
    public void setIsSelectable(boolean isSelectable) {
        this.mIsSelectable = isSelectable;

    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Padding is passed at creation rather than in onBindViewHolder, so it stays with the
        // holder for its life.
        return new IconViewHolder(mLayoutInflater.inflate(R.layout.bottom_menu_icon_element, parent, false), this, mPadding);
    }

    @Override
    public void onBindViewHolder(IconViewHolder holder, int position) {
        holder.image.setImageResource(mImagesRes[position]);

        holder.itemPosition = position;

        if(mIsSelectable){
            if (position == getSelected()) {

                holder.mainLayout.setForeground(mSelectedDrawable);
            } else {

                holder.mainLayout.setForeground(null);
            }
        }

    }

    @Override
    public int getItemCount() {
        return mImagesRes.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class IconViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FrameLayout mainLayout;
        final BottomMenuIconRecyclerAdapter adapter;
        BottomMenuIconView image;
        int itemPosition;

        public IconViewHolder(View itemView, BottomMenuIconRecyclerAdapter adapter, int padding) {
            super(itemView);
            this.adapter = adapter;
            this.mainLayout = (FrameLayout) itemView;
            image = (BottomMenuIconView) itemView.findViewById(R.id.bottom_menu_icon_image);
            mainLayout.setOnClickListener(this);

            // Any negative value, including the default -1, skips padding; 0 clears it.
            if(padding >= 0){
                image.setPadding(padding, padding, padding, padding);
            }
        }

        @Override
        public void onClick(View view) {
            adapter.setSelected(itemPosition);
            adapter.notifyDataSetChanged();
            adapter.getListener().onMenuItemClick(mainLayout, itemPosition);
        }
    }
}
