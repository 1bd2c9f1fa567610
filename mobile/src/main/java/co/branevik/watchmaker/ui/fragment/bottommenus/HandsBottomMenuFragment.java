/*
 * Lists every Hands value as a menu element and applies the tapped one to both the live watch
 * preview and the stored design settings. HANDS and IDS are both built from Hands.values() in
 * declaration order, so a list position indexes the same constant in each.
 */
package co.branevik.watchmaker.ui.fragment.bottommenus;

import android.os.Bundle;

import co.branevik.watchmaker.R;
import co.branevik.watchmaker.model.Hands;
import co.branevik.watchmaker.ui.adapter.BottomMenuViewRecyclerAdapter;

import java.util.ArrayList;

public class HandsBottomMenuFragment extends RecyclerBottomMenuFragment {

	private static final Hands[] HANDS = Hands.values();
	/**
	 * String ids, one per Hands constant, which the adapter receives in place of the enum values.
	 */
	private static final ArrayList<String> IDS;
	static {
		IDS = new ArrayList<>();
		for (Hands h : HANDS) {
			IDS.add(Integer.toString(h.getId()));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marks the current hands as selected, or passes -1 when they are not found.
		int selected = findHandsIndex(getWatchLayout().currentHands);
		setupMenu(new BottomMenuViewRecyclerAdapter(getActivity(), IDS, R.layout.bottom_menu_hands_element, selected),
				SHOW_BACK_BUTTON);
	}

	@Override
	public void onMovedToFront() {
		super.onMovedToFront();
		setMenuLabel("Choose hands type");
	}

	@Override
	protected void onBottomMenuItemClicked(int position) {
		getWatchLayout().setHands(HANDS[position]);
		getWatchSettings().setHands(HANDS[position]);
	}

	/**
	 * Linear search by equals; the third constant returns 2, and a null or absent value returns
	 * -1.
	 */
	private int findHandsIndex(Hands searchedHand) {
		for (int i = 0; i < HANDS.length; i++) {
			if (HANDS[i].equals(searchedHand)) {
				return i;
			}
		}
		return -1;
	}

}
