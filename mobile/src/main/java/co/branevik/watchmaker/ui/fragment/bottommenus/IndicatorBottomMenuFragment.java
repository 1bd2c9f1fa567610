/*
 * Presents every Indicators value in a menu and applies a tapped one to the watch preview and the
 * design settings. It extends BottomMenuFragment and uses BottomViewMenuAdapter, but keeps the
 * same pattern as its siblings: setupMenu in onCreate, a label in onMovedToFront and a click
 * handler that writes to both targets.
 */
package co.branevik.watchmaker.ui.fragment.bottommenus;

import android.os.Bundle;

import co.branevik.watchmaker.R;
import co.branevik.watchmaker.model.Indicators;
import co.branevik.watchmaker.ui.adapter.BottomViewMenuAdapter;

import java.util.ArrayList;

public class IndicatorBottomMenuFragment extends BottomMenuFragment {

	private static final Indicators[] INDICATORS = Indicators.values();
	/**
	 * String ids of the indicators, indexed like INDICATORS, so adapter position i is
	 * INDICATORS[i].
	 */
	private static final ArrayList<String> ITEMS;
	static {
		ITEMS = new ArrayList<>();
		for (Indicators indicator : INDICATORS) {
			ITEMS.add(Integer.toString(indicator.getId()));
		}
	}

	private BottomViewMenuAdapter mMenuAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The selected index is -1 when the current indicator is not in the table.
		int selected = findIndicatorIndex(getWatchLayout().mCurrentIndicator);
		mMenuAdapter = new BottomViewMenuAdapter(getActivity(), null, R.layout.bottom_menu_indicator_element, ITEMS,
				selected);
		setupMenu(mMenuAdapter, SHOW_BACK_BUTTON);
	}

	@Override
	public void onMovedToFront() {
		super.onMovedToFront();
		setMenuLabel("Choose indicators");
	}

	@Override
	protected void onBottomMenuItemClicked(int position) {
		getWatchLayout().setIndicator(INDICATORS[position]);
		getWatchSettings().setIndicators(INDICATORS[position]);
	}

	/**
	 * Returns the array index of searchedInd by equals, or -1 if it is absent or null.
	 */
	private int findIndicatorIndex(Indicators searchedInd) {
		for (int i = 0; i < INDICATORS.length; i++) {
			if (INDICATORS[i].equals(searchedInd)) {
				return i;
			}
		}
		return -1;
	}
}
