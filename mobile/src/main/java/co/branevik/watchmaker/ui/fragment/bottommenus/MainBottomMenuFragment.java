/*
 * Root of the bottom bar: six icons lead to the hands, indicator, dial position, background and
 * colour submenus, or to the settings screen. Submenus open through openNewMenu, while settings go
 * straight to MainActivity, which must host this fragment. The ICONS order fixes which position
 * each case below handles.
 */
package co.branevik.watchmaker.ui.fragment.bottommenus;

import android.app.Activity;
import android.os.Bundle;

import co.branevik.watchmaker.R;
import co.branevik.watchmaker.ui.activity.MainActivity;
import co.branevik.watchmaker.ui.adapter.BottomMenuIconRecyclerAdapter;
import co.branevik.watchmaker.utils.BottomMenuUtils;

public class MainBottomMenuFragment extends RecyclerBottomMenuFragment {

	/**
	 * Index i here is handled by case i in onBottomMenuItemClicked, so reordering icons requires
	 * reordering the cases.
	 */
	private static final int[] ICONS = new int[] { R.drawable.ic_clock_grey, R.drawable.ic_clock_face_grey,
			R.drawable.ic_dial_grey, R.drawable.ic_background_grey, R.drawable.ic_color, R.drawable.ic_settings_grey };

	private BottomMenuIconRecyclerAdapter mMenuAdapter;

	private MainActivity mMainActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMenuAdapter = new BottomMenuIconRecyclerAdapter(getActivity(), ICONS, -1);
		// A quarter of the icon size, twice the padding the dial-position menu uses.
		mMenuAdapter.setPadding(BottomMenuUtils.getInstance(getActivity()).getIconSize() / 4);
		mMenuAdapter.setIsSelectable(false);
		setupMenu(mMenuAdapter, HIDE_BACK_BUTTON);
		// The label is also set on creation, not only when the menu returns to the front.
		setMenuLabel("Select items below");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity is not a MainActivity.
		mMainActivity = (MainActivity) activity;
	}

	@Override
	public void onMovedToFront() {
		super.onMovedToFront();
		setMenuLabel("Select items below");
	}

	@Override
	protected void onBottomMenuItemClicked(int position) {
		// Positions above 5 fall through every case and do nothing.
		switch (position) {
			case 0: // Hands
				openNewMenu(new HandsBottomMenuFragment());
				break;
			case 1: // Indicators
				openNewMenu(new IndicatorBottomMenuFragment());
				break;
			case 2: // Dials
				openNewMenu(new DialPositionBottomMenuFragment());
				break;
			case 3: // Background
				openNewMenu(new BackgroundBottomMenuFragment());
				break;
			case 4: // Colors
				openNewMenu(new ColorsBottomMenuFragment());
				break;
			case 5: // Settings
				mMainActivity.openSettings();
				break;
		}
	}

}
