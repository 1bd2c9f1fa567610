/*
 * Edits the name text of one dial: the text box starts from mText, and each edit is pushed after a
 * short pause as a new TextDial to both the watch preview and the design settings at
 * mDialPosition. setText and setDialPosition must be called before the fragment is shown, since
 * onCreateView reads mText and onMovedToFront switches on mDialPosition. The host activity
 * supplies the preview, settings, label and back navigation through MenuCallbacks.
 */
package co.branevik.watchmaker.ui.fragment.bottommenus;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import co.branevik.watchmaker.R;
import co.branevik.watchmaker.model.WatchDesignSettings;
import co.branevik.watchmaker.model.dials.TextDial;
import co.branevik.watchmaker.ui.view.WatchLayout;
import co.branevik.watchmaker.utils.BottomMenuUtils;
import co.caldevo.common.model.enums.DialPosition;

public class TextBottomMenuFragment extends Fragment {

	public static final String READABLE_NAME = "Name";

	@InjectView(R.id.fragment_text_bottom_menu_holder)
	View mContentHolder;
	@InjectView(R.id.fragment_text_bottom_menu_edittext)
	EditText mEditText;

	private String mText;
	private DialPosition mDialPosition;
	private BottomMenuFragment.MenuCallbacks mCallbacksListener;

	/**
	 * Bound to the thread that creates the fragment; it delays and cancels the update runnable.
	 */
	private final Handler mHandler = new Handler();
	private final Runnable mUpdateRunnable = new Runnable() {
		@Override
		public void run() {
			// A fresh TextDial carries the latest text, and the same instance goes to both the
			// layout and the settings.
			TextDial dial = new TextDial();
			dial.setText(mText);
			getWatchLayout().setDial(mDialPosition, dial);
			getWatchSettings().setDial(mDialPosition, dial);
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host does not implement MenuCallbacks.
		mCallbacksListener = (BottomMenuFragment.MenuCallbacks) activity;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_text_bottom_menu, container, false);
		ButterKnife.inject(this, view);
		BottomMenuUtils menuUtils = BottomMenuUtils.getInstance(getActivity());
		ViewGroup.LayoutParams params = mContentHolder.getLayoutParams();
		// Same height as the recycler menus: one icon plus a margin above and below.
		params.height = menuUtils.getIconSize() + menuUtils.getMarginSize() * 2;
		mContentHolder.setLayoutParams(params);
		// Setting the text fires the bound watcher, so onTextChanged schedules an update with the
		// preset text.
		mEditText.setText(mText);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void onMovedToFront() {
		String labelPrefix = "";
		// A null mDialPosition makes this switch throw NullPointerException, so setDialPosition
		// must come first.
		switch (mDialPosition) {
			case BOTTOM:
				labelPrefix = "Bottom dial";
				break;
			case TOP:
				labelPrefix = "Top dial";
				break;
			case LEFT:
				labelPrefix = "Left dial";
				break;
			case RIGHT:
				labelPrefix = "Right dial";
				break;
		}
		// E.g. TOP gives "Top dial - Name".
		mCallbacksListener.setMenuLabel(labelPrefix + " - Name");
	}

	@OnClick(R.id.fragment_text_bottom_menu_button_back)
	public void onBackButtonPressed() {
		mCallbacksListener.onBottomMenuBackPressed();
	}

	@OnTextChanged(value = R.id.fragment_text_bottom_menu_edittext, callback = OnTextChanged.Callback.TEXT_CHANGED)
	public void onTextChanged(CharSequence text) {
		mText = text.toString();
		// Each change cancels the pending update and reschedules it 300 ms later, so typing "Abc"
		// quickly yields one update with "Abc".
		mHandler.removeCallbacks(mUpdateRunnable);
		mHandler.postDelayed(mUpdateRunnable, 300);
	}

	public void setText(String text) {
		mText = text;
	}

	public void setDialPosition(DialPosition position) {
		mDialPosition = position;
	}

	protected WatchLayout getWatchLayout() {
		return mCallbacksListener.getWatchLayout();
	}

	protected WatchDesignSettings getWatchSettings() {
		return mCallbacksListener.getWatchSettings();
	}

	public String getReadableName() {
		return READABLE_NAME;
	}

}
