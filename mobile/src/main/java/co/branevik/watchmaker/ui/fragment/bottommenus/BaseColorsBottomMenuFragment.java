/*
 * Lists the BaseColors entries and, on a tap, writes the picked color into the watch preview and
 * the design settings. A tap at a position past the last color opens the opacity submenu instead.
 * onCreate preselects the entry matching the current base color, comparing colors with their alpha
 * removed so an earlier opacity change does not hide the match.
 */
package co.branevik.watchmaker.ui.fragment.bottommenus;

import android.graphics.Color;
import android.os.Bundle;

import co.branevik.watchmaker.ui.adapter.BottomBaseColorMenuAdapter;
import co.caldevo.common.model.enums.BaseColors;

public class BaseColorsBottomMenuFragment extends RecyclerBottomMenuFragment
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        BottomBaseColorMenuAdapter adapter = new BottomBaseColorMenuAdapter(getActivity(),
                getColorPosition(getWatchLayout().currentBaseColor));
        setupMenu(adapter, SHOW_BACK_BUTTON);
    }

    @Override
    public void onMovedToFront()
    {
        super.onMovedToFront();
        setMenuLabel("Base color");
    }


    private int getColorPosition(int color)
    {
        BaseColors[] colors = BaseColors.values();

        // Scans in enum order and returns the first match, or -1 when no color matches in red,
        // green and blue.
        for (int i = 0; i < colors.length; i++)
        {
            if (getRgb(color) == getRgb(colors[i].getColor()))
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Color.rgb forces alpha to 0xFF, so 0x80FF0000 and 0xFFFF0000 both become 0xFFFF0000 and
     * compare equal.
     */
    private int getRgb(int argb)
    {
        return Color.rgb(Color.red(argb), Color.green(argb), Color.blue(argb));
    }

    @Override
    protected void onBottomMenuItemClicked(int position)
    {
        // Any position at or past the number of BaseColors values opens the opacity menu.
        if (position < BaseColors.values().length)
        {
            getWatchLayout().setBaseColor(BaseColors.values()[position].getColor());
            getWatchSettings().setBgColor(BaseColors.values()[position].getColor());
        } else
        {
            openNewMenu(new BaseOpacityBottomMenuFragment());
        }
    }
}
