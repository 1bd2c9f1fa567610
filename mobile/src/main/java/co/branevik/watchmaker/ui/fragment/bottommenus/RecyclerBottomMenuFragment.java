/*
 * Base for horizontal icon menus in the bottom bar. A subclass calls setupMenu from onCreate with
 * its adapter and back-button choice; onCreateView inflates and sizes the list, and
 * onActivityCreated then attaches the stored adapter and shows either the back button or a
 * placeholder. Taps reach the subclass's onBottomMenuItemClicked through mClickListener, and
 * preview, settings, labels and navigation all go through the host activity, which must implement
 * BottomMenuFragment.MenuCallbacks.
 */
package co.branevik.watchmaker.ui.fragment.bottommenus;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Space;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import co.branevik.watchmaker.R;
import co.branevik.watchmaker.model.WatchDesignSettings;
import co.branevik.watchmaker.ui.adapter.SelectableBaseRecyclerAdapter;
import co.branevik.watchmaker.ui.view.WatchLayout;
import co.branevik.watchmaker.utils.BottomMenuUtils;
import co.branevik.watchmaker.utils.SpacingItemDecoration;

public abstract class RecyclerBottomMenuFragment extends Fragment {

	protected static final boolean SHOW_BACK_BUTTON = true;
	protected static final boolean HIDE_BACK_BUTTON = false;

	@InjectView(R.id.fragment_recycler_bottom_menu_list)
	RecyclerView mRecyclerView;
	@InjectView(R.id.fragment_recycler_bottom_menu_button_back)
	ImageButton mBackButton;
	@InjectView(R.id.fragment_recycler_bottom_menu_top_place_holder)
	Space mPlaceHolder;

	private BottomMenuFragment.MenuCallbacks mCallbacksListener;
	private SelectableBaseRecyclerAdapter mAdapter;
	/**
	 * Read in onActivityCreated, so setupMenu has to run before then, as it does from onCreate.
	 */
	private boolean mShowBackButton;
	/**
	 * One listener shared by every menu, forwarding the tapped position to the subclass.
	 */
	private final SelectableBaseRecyclerAdapter.SelectableBaseRecyclerAdapterListener mClickListener = new SelectableBaseRecyclerAdapter.SelectableBaseRecyclerAdapterListener() {
		@Override
		public void onMenuItemClick(View view, int position) {
			onBottomMenuItemClicked(position);
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host does not implement MenuCallbacks; every helper
		// below depends on this reference.
		mCallbacksListener = (BottomMenuFragment.MenuCallbacks) activity;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recycler_bottom_menu, container, false);
		ButterKnife.inject(this, view);
		BottomMenuUtils menuUtils = BottomMenuUtils.getInstance(getActivity());
		// append recycler view
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,
				false);
		mRecyclerView.setLayoutManager(layoutManager);
		// Adds the shared margin between icons.
		SpacingItemDecoration itemDecoration = new SpacingItemDecoration(menuUtils.getMarginSize());
		mRecyclerView.addItemDecoration(itemDecoration);
		ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
		// Room for one icon plus a margin above and below, e.g. a 96 px icon and 8 px margin give
		// 112 px.
		params.height = menuUtils.getIconSize() + menuUtils.getMarginSize() * 2;
		mRecyclerView.setLayoutParams(params);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mAdapter is null if setupMenu was never called, which leaves the list empty.
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setHasFixedSize(true);
		mBackButton.setVisibility(mShowBackButton ? View.VISIBLE : View.GONE);
		// With no back button the placeholder stays INVISIBLE, keeping its space in the layout;
		// with the button shown it is GONE.
		mPlaceHolder.setVisibility(mShowBackButton ? View.GONE : View.INVISIBLE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the view fields bound in onCreateView.
		ButterKnife.reset(this);
	}

	/**
	 * Empty hook; subclasses call super and then set their label here.
	 */
	public void onMovedToFront() {

	}

	@OnClick(R.id.fragment_recycler_bottom_menu_button_back)
	public void onBackButtonPressed() {
		mCallbacksListener.onBottomMenuBackPressed();
	}

	protected void setupMenu(SelectableBaseRecyclerAdapter adapter, boolean showBackButton) {
		mAdapter = adapter;
		mShowBackButton = showBackButton;
		// Routes the adapter's clicks to this fragment's listener.
		mAdapter.setListener(mClickListener);
	}

	protected abstract void onBottomMenuItemClicked(int position);

	protected WatchLayout getWatchLayout() {
		return mCallbacksListener.getWatchLayout();
	}

	protected WatchDesignSettings getWatchSettings() {
		return mCallbacksListener.getWatchSettings();
	}

	protected void setMenuLabel(String label) {
		mCallbacksListener.setMenuLabel(label);
	}

	protected void openNewMenu(Fragment f) {
		mCallbacksListener.openNewBottomMenu(f);
	}
}
