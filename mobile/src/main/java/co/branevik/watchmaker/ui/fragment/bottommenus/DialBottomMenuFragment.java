/*
 * Lets the user choose which kind of dial sits at one dial position of the watch face, or remove
 * it. In MENU_ITEMS, each entry's index is also the position handled in onBottomMenuItemClicked,
 * and its type name is matched against the current dial's getType() to preselect it.
 * setDialPosition must be called before onCreate, which reads the dial at that position from the
 * watch layout. Each click builds a new dial and sets it on both the layout and the settings,
 * except the Name entry, which opens a text submenu.
 */
package co.branevik.watchmaker.ui.fragment.bottommenus;

import android.os.Bundle;
import android.text.TextUtils;

import co.branevik.watchmaker.R;
import co.branevik.watchmaker.model.dials.AbstractDial;
import co.branevik.watchmaker.model.dials.CompasDial;
import co.branevik.watchmaker.model.dials.DateDial;
import co.branevik.watchmaker.model.dials.DialFactory.Types;
import co.branevik.watchmaker.model.dials.DigitalSecondTimeDial;
import co.branevik.watchmaker.model.dials.DigitalWatchBatteryDial;
import co.branevik.watchmaker.model.dials.PhoneBattery2Dial;
import co.branevik.watchmaker.model.dials.PhoneBatteryDial;
import co.branevik.watchmaker.model.dials.SecondTimeDial;
import co.branevik.watchmaker.model.dials.TextDial;
import co.branevik.watchmaker.model.dials.WatchBatteryDial;
import co.branevik.watchmaker.model.dials.WeatherDial;
import co.branevik.watchmaker.ui.adapter.BottomMenuIconRecyclerAdapter;
import co.caldevo.common.model.enums.DialPosition;

import org.apache.commons.lang3.ObjectUtils;

public class DialBottomMenuFragment extends RecyclerBottomMenuFragment
{
    /**
     * Entry 0 has no type and stands for no dial; its label is shown when the position is empty.
     * Analog and digital variants share labels, so several labels repeat.
     */
    private static final MenuItem[] MENU_ITEMS = new MenuItem[]
            {
                    new MenuItem(R.drawable.ic_delete_icon, null, "Type of dial"),
                    new MenuItem(R.drawable.toolbar_dial_watch_battery_analog, Types.WATCH_BATTERY, "Watch battery"),
                    new MenuItem(R.drawable.toolbar_dial_phone_battery_analog, Types.PHONE_BATTERY, "Phone battery"),
                    new MenuItem(R.drawable.toolbar_dial_compass_analog, Types.COMPASS, "Compass"),
                    new MenuItem(R.drawable.toolbar_dial_second_time, Types.SECOND_TIME, "Second time"),
                    new MenuItem(R.drawable.toolbar_dial_second_time_digital, Types.DIGITAL_SECOND_TIME, "Second time"),
                    new MenuItem(R.drawable.toolbar_dial_watch_battery_digital, Types.DIGITAL_WATCH_BATTERY, "Watch battery"),
                    new MenuItem(R.drawable.toolbar_dial_phone_battery_digital, Types.DIGITAL_PHONE_BATTERY, "Phone battery"),
                    new MenuItem(R.drawable.toolbar_dial_weather, Types.WEATHER, "Weather"),
                    new MenuItem(R.drawable.toolbar_dial_date, Types.DATE, "Calendar"),
                    new MenuItem(R.drawable.toolbar_dial_name, Types.TEXT, "Name")
            };

    /**
     * Filled by the static block from MENU_ITEMS so icon i belongs to entry i.
     */
    private static final int[] MENU_ICONS = new int[MENU_ITEMS.length];

    static
    {
        for (int i = 0; i < MENU_ICONS.length; i++)
        {
            MENU_ICONS[i] = MENU_ITEMS[i].iconRes;
        }
    }

    private AbstractDial mDial;
    private DialPosition mDialPosition;
    /**
     * Index into MENU_ITEMS of the chosen entry; drives both the label and the adapter's
     * selection.
     */
    private int mSelectedIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without a position, or for a position other than the four sides, there is no current
        // dial and entry 0 is selected.
        if (mDialPosition == null)
        {
            mDial = null;
        } else
        {
            switch (mDialPosition)
            {
                case LEFT:
                    mDial = getWatchLayout().dialLeft;
                    break;
                case BOTTOM:
                    mDial = getWatchLayout().dialBottom;
                    break;
                case RIGHT:
                    mDial = getWatchLayout().dialRight;
                    break;
                case TOP:
                    mDial = getWatchLayout().dialTop;
                    break;
                default:
                    mDial = null;
                    break;
            }
        }

        if (mDial == null)
        {
            mSelectedIndex = 0;
        } else
        {
            // E.g. a dial whose getType() equals Types.WEATHER selects index 8.
            mSelectedIndex = getPositionByType(mDial.getType());
        }

        BottomMenuIconRecyclerAdapter adapter = new BottomMenuIconRecyclerAdapter(getActivity(),
                MENU_ICONS, mSelectedIndex);
        adapter.setSelected(mSelectedIndex);
        setupMenu(adapter, SHOW_BACK_BUTTON);
    }

    @Override
    public void onMovedToFront()
    {
        super.onMovedToFront();
        setLabel(mDialPosition, mSelectedIndex);
    }

    private void setLabel(DialPosition position, int dialIndex)
    {
        // Read from the field mDialPosition and stays null when it is unset, in which case
        // createLabel returns the dial name alone.
        String positionName = null;

        if (mDialPosition != null)
        {
            switch (mDialPosition)
            {
                case LEFT:
                    positionName = "Left dial";
                    break;
                case BOTTOM:
                    positionName = "Bottom dial";
                    break;
                case RIGHT:
                    positionName = "Right dial";
                    break;
                case TOP:
                    positionName = "Top dial";
                    break;
            }
        }

        String dialName = MENU_ITEMS[dialIndex].label;

        setMenuLabel(createLabel(positionName, dialName));
    }

    private String createLabel(String dialPositionName, String dialName)
    {
        final String LABEL_SEPARATOR = " - ";

        // Joins the parts with " - " only when both are non-empty, e.g. "Left dial" and "Weather"
        // give "Left dial - Weather"; with one part empty the other is returned alone, and a null
        // result becomes an empty string.
        if (TextUtils.isEmpty(dialPositionName))
        {
            return dialName == null ? "" : dialName;
        } else
        {
            if (TextUtils.isEmpty(dialName))
            {
                return dialPositionName == null ? "" : dialPositionName;
            } else
            {
                return dialPositionName + LABEL_SEPARATOR + dialName;
            }
        }
    }

    @Override
    protected void onBottomMenuItemClicked(int position)
    {
        // Index and label update before any dial change, so the label follows the tap even for the
        // Name entry, which only opens a submenu.
        mSelectedIndex = position;
        setLabel(mDialPosition, mSelectedIndex);
        if (position == 0)
        {
            getWatchLayout().setDial(mDialPosition, null);
            getWatchSettings().setDial(mDialPosition, null);
        } else if (position == 1)
        {
            // Each branch builds one new dial and passes that same instance to both the layout and
            // the settings.
            AbstractDial dial = new WatchBatteryDial();
            getWatchLayout().setDial(mDialPosition, dial);
            getWatchSettings().setDial(mDialPosition, dial);
        } else if (position == 2)
        {
            AbstractDial dial = new PhoneBatteryDial();
            getWatchLayout().setDial(mDialPosition, dial);
            getWatchSettings().setDial(mDialPosition, dial);
        } else if (position == 3)
        {
            AbstractDial dial = new CompasDial();
            getWatchLayout().setDial(mDialPosition, dial);
            getWatchSettings().setDial(mDialPosition, dial);
        } else if (position == 4)
        {
            AbstractDial dial = new SecondTimeDial();
            getWatchLayout().setDial(mDialPosition, dial);
            getWatchSettings().setDial(mDialPosition, dial);
        } else if (position == 5)
        {
            AbstractDial dial = new DigitalSecondTimeDial();
            getWatchLayout().setDial(mDialPosition, dial);
            getWatchSettings().setDial(mDialPosition, dial);
        } else if (position == 6)
        {
            AbstractDial dial = new DigitalWatchBatteryDial();
            getWatchLayout().setDial(mDialPosition, dial);
            getWatchSettings().setDial(mDialPosition, dial);
        } else if (position == 7)
        {
            // Entry 7, the digital phone battery icon, maps to PhoneBattery2Dial.
            AbstractDial dial = new PhoneBattery2Dial();
            getWatchLayout().setDial(mDialPosition, dial);
            getWatchSettings().setDial(mDialPosition, dial);
        }else  if(position == 8)
        {
            AbstractDial dial = new WeatherDial();
            getWatchLayout().setDial(mDialPosition, dial);
            getWatchSettings().setDial(mDialPosition, dial);
        }
        else if (position == 9)
        {
            AbstractDial dial = new DateDial();
            getWatchLayout().setDial(mDialPosition, dial);
            getWatchSettings().setDial(mDialPosition, dial);
        } else if (position == 10)
        {
            // No dial is set here; the text submenu receives the position and, when the current
            // dial is already a TextDial, its existing text.
            TextBottomMenuFragment fragment = new TextBottomMenuFragment();
            fragment.setDialPosition(mDialPosition);
            if(mDial instanceof TextDial)
            {
                fragment.setText(mDial == null ? null : ((TextDial) mDial).getText());
            }
            openNewMenu(fragment);
        }
    }

    /**
     * ObjectUtils.equals is null-safe, so a null type name matches entry 0; returns -1 when
     * nothing matches.
     */
    private static int getPositionByType(String typeName)
    {
        for (int i = 0; i < MENU_ITEMS.length; i++)
        {
            if (ObjectUtils.equals(MENU_ITEMS[i].typeName, typeName))
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Must be called before the fragment's onCreate, which reads it to find the current dial.
     */
    public void setDialPosition(DialPosition dialPosition)
    {
        mDialPosition = dialPosition;
    }

    /**
     * One row of the menu table: icon resource, dial type name (null for no dial) and label.
     */
    private static class MenuItem
    {
        int iconRes;
        String typeName;
        String label;

        public MenuItem(int iconRes, String typeName, String label)
        {
            this.iconRes = iconRes;
            this.typeName = typeName;
            this.label = label;
        }
    }
}
