/*
 * Backs a two-way list of secondary menu cells, each an icon with an optional caption, from
 * parallel icon and title arrays. The item count comes from the titles array, so the icon array
 * must be at least as long. Every getView sizes the icon and caption margins from the shared icon
 * size and replaces the click listener, which reports the position through onSubMenuItemClick.
 * This adapter keeps no selection state of its own.
 */
package co.branevik.watchmaker.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.branevik.watchmaker.R;
import co.branevik.watchmaker.utils.BottomMenuUtils;

import com.jess.ui.TwoWayAbsListView;

public class BottomSecondMenuAdapter extends SelectableBaseAdapter {
    private final LayoutInflater mLayoutInflater;
    private final int[] mIconIds;
    private final String[] mTitles;
    private final Context mContext;
    private final int mIconSize;

    public BottomSecondMenuAdapter(Context context, SelectableBaseAdapterListener listener, int[] iconIds, String[] titles) {
        super(listener);
        this.mTitles = titles;
        this.mIconIds = iconIds;
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);

        // Read once; it sets the cell width and every margin.
        mIconSize = BottomMenuUtils.getInstance(context).getIconSize();

    }

    @Override
    public int getCount() {
        return this.mTitles.length;
    }

    @Override
    public Object getItem(int position) {
        return mTitles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.bottom_menu_second_element, null);

            // Cells are as wide as one icon and as tall as the list; this is set only at
            // inflation, and a recycled view keeps it.
            TwoWayAbsListView.LayoutParams layoutParams = new TwoWayAbsListView.LayoutParams(mIconSize, TwoWayAbsListView.LayoutParams.MATCH_PARENT);
            convertView.setLayoutParams(layoutParams);
        }
        // Set on every bind, so a recycled cell reports its new position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSubMenuItemClick(v, position);
            }
        });

        // Margins are one eighth of the icon size, e.g. 12 px for a 96 px icon.
        int margin = (int) (mIconSize * 0.125f);
        ImageView icon = (ImageView) convertView.findViewById(R.id.bottom_menu_second_ic);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) icon.getLayoutParams();
        mlp.setMargins(margin, margin, margin, margin);

        icon.setLayoutParams(mlp);

        TextView titleView = (TextView) convertView.findViewById(R.id.bottom_menu_second_tv);

        if (mTitles[position] != null) {
            titleView.setVisibility(View.VISIBLE);

            mlp = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
            // No top margin on the caption, so it sits directly below the icon's bottom margin.
            mlp.setMargins(margin, 0, margin, margin);
            titleView.setLayoutParams(mlp);

            titleView.setText(mTitles[position]);
        } else {
            // A null title hides the caption completely so it takes no space.
            titleView.setVisibility(View.GONE);
        }

        icon.setImageResource(mIconIds[position]);
        return convertView;
    }
}
