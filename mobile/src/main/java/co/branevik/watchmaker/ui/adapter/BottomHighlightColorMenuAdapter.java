/*
 * Feeds a RecyclerView bottom menu with one swatch per HighlightColors constant, each one a shared
 * base drawable tinted by the constant's preview colour. Binding marks the selected position with
 * a foreground drawable. A holder's click selects its position, calls notifyDataSetChanged so
 * every visible cell redraws its mark, and then passes the position to the listener held by the
 * base class. There is no extra trailing entry, so positions map one to one onto the enum.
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
import co.caldevo.common.model.enums.HighlightColors;

public class BottomHighlightColorMenuAdapter extends SelectableBaseRecyclerAdapter<BottomHighlightColorMenuAdapter.IconViewHolder> {
    private final LayoutInflater mLayoutInflater;
    private final Drawable mSelectedDrawable;
    private final int mItemCount;
    private final Context mContext;
    private int mPadding = -1;

    public BottomHighlightColorMenuAdapter(Context context, int selectedPosition) {
        mLayoutInflater = LayoutInflater.from(context);
        setSelected(selectedPosition);
        mSelectedDrawable = context.getResources().getDrawable(R.drawable.selected_fg);
        // Positions map directly onto HighlightColors.values(), so valid indices run from 0 to the
        // enum size minus one.
        mItemCount = HighlightColors.values().length;
        mContext = context;

        BottomMenuUtils menuUtils = BottomMenuUtils.getInstance(context);
        // Swatch inset is a quarter of the icon size, for example 24 px for a 96 px icon.
        mPadding = menuUtils.getIconSize() / 4;

    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IconViewHolder(mLayoutInflater.inflate(R.layout.bottom_menu_icon_element, parent, false), this);
    }

    @Override
    public void onBindViewHolder(IconViewHolder holder, int position) {
        HighlightColors color = HighlightColors.values()[position];
        holder.image.setImageDrawable(getColorPreview(mContext, color));
        holder.image.setPadding(mPadding, mPadding, mPadding, mPadding);

        // Remembered for onClick, since the holder object is reused for other positions.
        holder.itemPosition = position;
        if (position == getSelected()) {
            holder.mainLayout.setForeground(mSelectedDrawable);
        } else {
            // Needed on recycled holders, which may still show the previous selection mark.
            holder.mainLayout.setForeground(null);
        }
    }

    @Override
    public int getItemCount() {
        return mItemCount;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Drawable getColorPreview(Context context, HighlightColors color) {
        // A null colour gives opaque white, and MULTIPLY with white leaves the drawable
        // unchanged.
        int previewColor = color == null ? Color.WHITE : color.getPreviewColor();
        // mutate() keeps the colour filter from spreading to other drawables sharing this
        // resource's state.
        Drawable drawable = context.getResources().getDrawable(R.drawable.color_red).mutate();
        drawable.setColorFilter(previewColor, PorterDuff.Mode.MULTIPLY);
        return drawable;
    }

    public static class IconViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FrameLayout mainLayout;
        final BottomHighlightColorMenuAdapter mAdapter;
        BottomMenuIconView image;
        int itemPosition;

        public IconViewHolder(View itemView, BottomHighlightColorMenuAdapter adapter) {
            super(itemView);
            this.mAdapter = adapter;
            this.mainLayout = (FrameLayout) itemView;
            image = (BottomMenuIconView) itemView.findViewById(R.id.bottom_menu_icon_image);
            mainLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Selection is updated before notifying so the rebind moves the mark, and the listener
            // runs last, after the new selection is in place.
            mAdapter.setSelected(itemPosition);
            mAdapter.notifyDataSetChanged();
            mAdapter.getListener().onMenuItemClick(mainLayout, itemPosition);
        }
    }
}
