/*
 * Feeds a RecyclerView bottom menu with one tinted swatch per BaseColors constant plus a final
 * opacity entry, so the item count is the enum size plus one. onBindViewHolder draws each cell and
 * marks the selected position with a foreground. Each holder's click handler updates the adapter's
 * selection, calls notifyDataSetChanged so the marks are redrawn, then reports the position to the
 * listener held by the base class. Clicking the opacity entry reports the click but leaves the
 * selection as it was.
 */
package co.branevik.watchmaker.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.branevik.watchmaker.R;
import co.branevik.watchmaker.ui.view.BottomMenuIconView;
import co.branevik.watchmaker.utils.BottomMenuUtils;
import co.caldevo.common.model.enums.BaseColors;

public class BottomBaseColorMenuAdapter extends SelectableBaseRecyclerAdapter<BottomBaseColorMenuAdapter.IconViewHolder> {
    private final LayoutInflater mLayoutInflater;
    private final Drawable mSelectedDrawable;
    private final int mItemCount;
    private final Context mContext;
    private int mPadding = -1;
    private int mOpacityPadding = -1;

    public BottomBaseColorMenuAdapter(Context context, int selectedPosition) {
        mLayoutInflater = LayoutInflater.from(context);
        setSelected(selectedPosition);
        mSelectedDrawable = context.getResources().getDrawable(R.drawable.selected_fg);
        // The extra slot is the opacity entry at the last index; with 12 colours there would be 13
        // items and index 12 would be opacity.
        mItemCount = BaseColors.values().length + 1;
        mContext = context;

        BottomMenuUtils menuUtils = BottomMenuUtils.getInstance(context);
        mPadding = menuUtils.getColorIconPadding();
        // Colour swatches are inset by a quarter of the icon size, e.g. a 96 px icon gets 24 px on
        // every side.
        mPadding = menuUtils.getIconSize() / 4;

        // The opacity icon uses its own inset of twice the margin size.
        mOpacityPadding = menuUtils.getMarginSize() * 2;

    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IconViewHolder(mLayoutInflater.inflate(R.layout.bottom_menu_icon_element, parent, false), this, mItemCount);
    }

    @Override
    public void onBindViewHolder(IconViewHolder holder, int position) {
        // The last position has no enum constant, so it must be handled before BaseColors.values()
        // is indexed.
        if (isLast(position)) {
            holder.image.setImageResource(R.drawable.toolbar_bg_color_opacity);
            holder.image.setPadding(mOpacityPadding, mOpacityPadding, mOpacityPadding, mOpacityPadding);
        } else {
            BaseColors baseColors = BaseColors.values()[position];
            holder.image.setImageDrawable(getColorPreview(mContext, baseColors));
            holder.image.setPadding(mPadding, mPadding, mPadding, mPadding);
        }

        // Stored so the holder's click handler reports the position it was last bound to.
        holder.itemPosition = position;
        if (position == getSelected()) {
            holder.mainLayout.setForeground(mSelectedDrawable);
        } else {
            // Cleared explicitly because a recycled holder may still carry the mark from another
            // position.
            holder.mainLayout.setForeground(null);
        }
    }

    private boolean isLast(int position) {
        return getItemCount() - 1 == position;
    }

    @Override
    public int getItemCount() {
        return mItemCount;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Drawable getColorPreview(Context context, BaseColors color) {
        // A null colour gives opaque white, and MULTIPLY with white leaves the drawable
        // unchanged.
        int previewColor = color == null ? Color.WHITE : color.getPreviewColor();
        // mutate() gives this drawable its own state, so the colour filter does not tint other
        // drawables loaded from the same resource.
        Drawable drawable = context.getResources().getDrawable(R.drawable.color_red).mutate();
        drawable.setColorFilter(previewColor, PorterDuff.Mode.MULTIPLY);
        return drawable;
    }

    public static class IconViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FrameLayout mainLayout;
        final BottomBaseColorMenuAdapter mAdapter;
        BottomMenuIconView image;
        int itemPosition;
        final int mItemsCount;

        public IconViewHolder(View itemView, BottomBaseColorMenuAdapter adapter, int itemsCount) {
            super(itemView);
            this.mAdapter = adapter;
            this.mainLayout = (FrameLayout) itemView;
            image = (BottomMenuIconView) itemView.findViewById(R.id.bottom_menu_icon_image);
            mainLayout.setOnClickListener(this);
            mItemsCount = itemsCount;
        }

        @Override
        public void onClick(View view) {
            // Selection moves only for colour entries; the opacity entry keeps the current colour
            // marked.
            if (!isLast()) {
                mAdapter.setSelected(itemPosition);
                mAdapter.notifyDataSetChanged();
            }
            // The listener is called for every position, the opacity entry included.
            mAdapter.getListener().onMenuItemClick(mainLayout, itemPosition);
        }

        private boolean isLast() {
            return mItemsCount - 1 == itemPosition;
        }

    }
}
