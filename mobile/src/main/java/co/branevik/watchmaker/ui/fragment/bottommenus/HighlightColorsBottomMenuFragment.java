/*
 * Offers the highlight colours in a menu and writes the chosen one to the watch preview and the
 * design settings.
 */
package co.branevik.watchmaker.ui.fragment.bottommenus;

import android.os.Bundle;

import co.branevik.watchmaker.ui.adapter.BottomHighlightColorMenuAdapter;
import co.caldevo.common.model.enums.HighlightColors;

public class HighlightColorsBottomMenuFragment extends RecyclerBottomMenuFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter gets the current colour index so it can mark it.
		BottomHighlightColorMenuAdapter adapter = new BottomHighlightColorMenuAdapter(getActivity(),
				getWatchLayout().currentHiglightColorIndex);
		setupMenu(adapter, SHOW_BACK_BUTTON);
	}

	@Override
	public void onMovedToFront() {
		super.onMovedToFront();
		setMenuLabel("Highlight color");
	}

	@Override
	protected void onBottomMenuItemClicked(int position) {
		// The position maps straight onto HighlightColors.values(), so the adapter must list
		// colours in that order; the settings store the colour through setIndicatorsColor.
		getWatchLayout().setHighlightColor(HighlightColors.values()[position]);
		getWatchSettings().setIndicatorsColor(HighlightColors.values()[position]);
	}

}
