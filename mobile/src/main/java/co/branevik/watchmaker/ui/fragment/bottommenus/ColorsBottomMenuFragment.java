/*
 * Offers two icons that each open a color submenu: highlight color at position 0 and base color at
 * position 1, matching the order of ids.
 */
package co.branevik.watchmaker.ui.fragment.bottommenus;

import android.os.Bundle;

import co.branevik.watchmaker.R;
import co.branevik.watchmaker.ui.adapter.BottomMenuIconRecyclerAdapter;
import co.branevik.watchmaker.utils.BottomMenuUtils;

public class ColorsBottomMenuFragment extends RecyclerBottomMenuFragment
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        int[] ids = new int[]{R.drawable.ic_highlight_color, R.drawable.ic_base_color};
        BottomMenuIconRecyclerAdapter adapter = new BottomMenuIconRecyclerAdapter(getActivity(), ids, -1);
        // Selection is off because entries open submenus rather than pick a value; padding is an
        // eighth of the icon size, e.g. 48 gives 6.
        adapter.setIsSelectable(false);
        adapter.setPadding(BottomMenuUtils.getInstance(getActivity()).getIconSize() / 8);
        setupMenu(adapter, SHOW_BACK_BUTTON);
    }

    @Override
    public void onMovedToFront()
    {
        super.onMovedToFront();
        setMenuLabel("Choose base and highlight color");
    }

    @Override
    protected void onBottomMenuItemClicked(int position)
    {
        // Any other position does nothing.
        switch (position)
        {
            case 0:
                openNewMenu(new HighlightColorsBottomMenuFragment());
                break;
            case 1:
                openNewMenu(new BaseColorsBottomMenuFragment());
                break;
        }
    }
}
