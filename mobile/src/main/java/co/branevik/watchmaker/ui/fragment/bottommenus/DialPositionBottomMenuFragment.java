/*
 * Shows four dial-position icons in a horizontal menu and, on a tap, opens a dial menu that is
 * told which side of the watch face it edits. The icon order left, bottom, right, top must match
 * the position cases in onBottomMenuItemClicked.
 */
package co.branevik.watchmaker.ui.fragment.bottommenus;

import android.os.Bundle;

import co.branevik.watchmaker.R;
import co.branevik.watchmaker.ui.adapter.BottomMenuIconRecyclerAdapter;
import co.branevik.watchmaker.utils.BottomMenuUtils;
import co.caldevo.common.model.enums.DialPosition;

public class DialPositionBottomMenuFragment extends RecyclerBottomMenuFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int[] ids = new int[] { R.drawable.ic_dial_selector_left, R.drawable.ic_dial_selector_bottom,
				R.drawable.ic_dial_selector_right, R.drawable.ic_dial_selector_top };
		// Selection is switched off just below, so tapping an icon only navigates.
		BottomMenuIconRecyclerAdapter adapter = new BottomMenuIconRecyclerAdapter(getActivity(), ids, -1);
		adapter.setIsSelectable(false);
		// Padding is an eighth of the shared icon size, e.g. 96 px icons get 12 px padding.
		adapter.setPadding(BottomMenuUtils.getInstance(getActivity()).getIconSize() / 8);
		setupMenu(adapter, SHOW_BACK_BUTTON);
	}

	@Override
	public void onMovedToFront() {
		super.onMovedToFront();
		setMenuLabel("Choose position of dial");
	}

	@Override
	protected void onBottomMenuItemClicked(int position) {
		DialBottomMenuFragment fragment = new DialBottomMenuFragment();
		// A position outside 0 to 3 leaves this null, and it is still passed to the new fragment.
		DialPosition dialPosition = null;
		switch (position) {
			case 0:
				dialPosition = DialPosition.LEFT;
				break;
			case 1:
				dialPosition = DialPosition.BOTTOM;
				break;
			case 2:
				dialPosition = DialPosition.RIGHT;
				break;
			case 3:
				dialPosition = DialPosition.TOP;
				break;
			default:
				break;
		}
		fragment.setDialPosition(dialPosition);
		openNewMenu(fragment);
	}
}
