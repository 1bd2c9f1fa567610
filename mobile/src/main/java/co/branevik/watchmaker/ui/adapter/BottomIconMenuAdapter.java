/*
 * Supplies icons to an adapter-based bottom menu in one of two modes, chosen by whether an icon
 * array is given. Without one it shows the first six MakerMenuItem constants, the ones with icons,
 * and sends clicks to onMenuItemClick without any selection mark. With one it shows the given
 * resources, treats mSelected as the chosen resource id rather than a position, marks the matching
 * cell and reports clicks through onSubMenuItemClick. getView replaces the click listener on each
 * call, so a recycled row reports its current position.
 */
package co.branevik.watchmaker.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.branevik.watchmaker.R;
import co.branevik.watchmaker.ui.view.BackgroundIconView;

public class BottomIconMenuAdapter extends SelectableBaseAdapter {
    private final LayoutInflater mLayoutInflater;

    /**
     * Entries with icon 0 are second-layer items; they sit after the first six, so the top-level
     * menu never draws them.
     */
    public enum MakerMenuItem {
        HANDS(R.drawable.ic_clock_grey, "Hands"),
        INDICATOR(R.drawable.ic_clock_face_grey, "Indicator"),
        DIAL_POSITION(R.drawable.ic_dial_grey, "Functions - Placement"),
        BACKGROUND(R.drawable.ic_background_grey, "Background"),
        COLORS(R.drawable.ic_color, "Colors"),
        SETTINGS(R.drawable.ic_settings_grey, "Functions - Type"),
        // second layer
        TEXT(0, "Long & Text"),
        BASE_COLORS(0, "Colors - base color"),
        HIGHLIGHT_COLORS(0, "Color - highlight color"),
        DIAL(0, "Functions - Type");

        public Integer iconRes;
        public String title;

        MakerMenuItem(int iconRes, String title) {
            this.iconRes = iconRes;
            this.title = title;
        }
    }

    private Context mContext;
    private Integer[] mIconIds;
    private boolean mScaled;
    public int height;

    public BottomIconMenuAdapter(Context context, SelectableBaseAdapterListener listener, int selected) {
        this(context, listener, null, selected);
    }

    /**
     * Icon arrays default to the scaled drawing path.
     */
    public BottomIconMenuAdapter(Context context, SelectableBaseAdapterListener listener, Integer[] iconIds, int selected) {
        this(context, listener, iconIds, true, selected);

    }

    public BottomIconMenuAdapter(Context context, SelectableBaseAdapterListener listener, Integer[] iconIds, boolean scaled, int selected) {
        super(listener);
        this.mContext = context;
        this.mIconIds = iconIds;
        this.mScaled = scaled;
        this.mSelected = selected;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Six matches the MakerMenuItem constants that carry an icon, HANDS through SETTINGS.
        return mIconIds == null ? 6 : mIconIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns an enum constant in top-level mode but an Integer resource id in sub-menu mode,
        // so callers must know which mode they are in.
        return mIconIds == null ? MakerMenuItem.values()[position] : mIconIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.bottom_menu_element, null);
        }

        BackgroundIconView icon = (BackgroundIconView) convertView.findViewById(R.id.bottom_menu_element_ic);

        if (mIconIds == null) {
            icon.setImageResource(MakerMenuItem.values()[position].iconRes);
        } else if (mScaled) {
            // Scaled mode hands the resource to the view's own setIcon; otherwise it is set
            // directly as the image.
            icon.setIcon(mIconIds[position]);
        } else {
            icon.setImageResource(mIconIds[position]);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIconIds != null) {
                    // Stores the resource id, not the position, which is what the highlight test
                    // below compares against.
                    mSelected = mIconIds[position];
                    mListener.onSubMenuItemClick(v, position);
                    notifyDataSetChanged();
                } else {
                    mListener.onMenuItemClick(v, position);
                }
            }
        });

        // A cell is marked when its resource id equals mSelected, or, when mSelected is 0, the
        // first cell is marked; so a selection of 0 highlights position 0 even if no id is 0. In
        // top-level mode no cell is ever marked.
        if (mIconIds != null && (mIconIds[position].intValue() == mSelected || position == mSelected && mSelected == 0)) {
            ((FrameLayout) convertView).setForeground(mContext.getResources().getDrawable(R.drawable.selected_fg));
        } else {
            ((FrameLayout) convertView).setForeground(null);
        }

        return convertView;
    }
}
