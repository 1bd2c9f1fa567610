/*
 * Shows the six background patterns as an icon menu and applies the tapped one to the live watch
 * preview and to the saved design settings. A static block builds MENU_ICONS from BACKGROUNDS
 * once, when the class loads, so both arrays share the same indices. onCreate builds the adapter
 * around the current background and hands it to setupMenu. A click at position i then uses entry i
 * of each array.
 */
package co.branevik.watchmaker.ui.fragment.bottommenus;

import android.os.Bundle;

import co.branevik.watchmaker.model.Backgrounds;
import co.branevik.watchmaker.ui.adapter.BottomIconMenuAdapter;

public class BackgroundBottomMenuFragment extends BottomMenuFragment
{
    private static final Backgrounds[] BACKGROUNDS = new Backgrounds[]
            {
                    Backgrounds.BG1,
                    Backgrounds.BG2,
                    Backgrounds.BG3,
                    Backgrounds.BG4,
                    Backgrounds.BG5,
                    Backgrounds.BG6
            };

    /**
     * Sized from BACKGROUNDS so each background has exactly one icon slot; the static block below
     * fills it.
     */
    private static final Integer[] MENU_ICONS = new Integer[BACKGROUNDS.length];

    private BottomIconMenuAdapter mMenuAdapter;

    static
    {
        for (int i = 0; i < BACKGROUNDS.length; i++)
        {
            MENU_ICONS[i] = BACKGROUNDS[i].getDrawableRes();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        int selected = getWatchLayout().currentBackground;
        mMenuAdapter = new BottomIconMenuAdapter(getActivity(), null, MENU_ICONS, true, selected);

        setupMenu(mMenuAdapter, SHOW_BACK_BUTTON);
    }

    @Override
    public void onMovedToFront()
    {
        super.onMovedToFront();
        setMenuLabel("Choose background pattern");
    }

    @Override
    protected void onBottomMenuItemClicked(int position)
    {
        // The layout receives the drawable resource while the settings receive the enum itself,
        // both taken from the same index.
        getWatchLayout().setBackground(MENU_ICONS[position]);
        getWatchSettings().setBackground(BACKGROUNDS[position]);
    }
}
