/*
 * Base for the watch design bottom menus: it inflates a grid of menu icons with an optional back
 * button and forwards taps to the subclass through onBottomMenuItemClicked. The host activity must
 * implement MenuCallbacks, which gives access to the watch preview, the design settings, the menu
 * label and menu navigation. Subclasses call setupMenu from onCreate. The adapter and back button
 * flag stored there reach the views only in onActivityCreated, after onCreateView has bound them.
 */
package co.branevik.watchmaker.ui.fragment.bottommenus;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import co.branevik.watchmaker.ui.adapter.SelectableBaseAdapter;
import co.branevik.watchmaker.ui.view.WatchLayout;
import co.branevik.watchmaker.utils.BottomMenuUtils;

import com.jess.ui.TwoWayGridView;

public abstract class BottomMenuFragment extends Fragment
{
    protected static final boolean SHOW_BACK_BUTTON = true;
    protected static final boolean HIDE_BACK_BUTTON = !SHOW_BACK_BUTTON;
    @InjectView(R.id.fragment_bottom_menu_list)
    TwoWayGridView mGridView;
    @InjectView(R.id.fragment_bottom_menu_button_back)
    ImageButton mBackButton;
    @InjectView(R.id.fragment_bottom_menu_top_place_holder)
    Space mPlaceHolder;
    private SelectableBaseAdapter mAdapter;
    private boolean mShowBackButton;
    private MenuCallbacks mCallbacksListener;
    /**
     * Plain and submenu clicks from the adapter both reach the same abstract handler, so
     * subclasses tell entries apart by position only.
     */
    private final SelectableBaseAdapter.SelectableBaseAdapterListener mClickListener
            = new SelectableBaseAdapter.SelectableBaseAdapterListener()
    {
        @Override
        public void onMenuItemClick(View view, int position)
        {
            onBottomMenuItemClicked(position);
        }

        @Override
        public void onSubMenuItemClick(View view, int position)
        {
            onBottomMenuItemClicked(position);
        }
    };

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Throws ClassCastException when the activity does not implement MenuCallbacks.
        mCallbacksListener = (MenuCallbacks) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_bottom_menu, container, false);

        ButterKnife.inject(this, view);

        BottomMenuUtils menuUtils = BottomMenuUtils.getInstance(getActivity());

        ViewGroup.LayoutParams params = mGridView.getLayoutParams();
        // Fixes the grid height to one icon plus a margin on each side, e.g. icon 48 and margin 8
        // give 64.
        params.height = menuUtils.getIconSize() + menuUtils.getMarginSize() * 2;
        mGridView.setLayoutParams(params);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // mAdapter is null here unless setupMenu ran earlier, normally in the subclass's onCreate.
        mGridView.setAdapter(mAdapter);
        mBackButton.setVisibility(mShowBackButton ? View.VISIBLE : View.GONE);
        // With the back button shown the placeholder is removed; without it the placeholder stays
        // INVISIBLE, which still takes up layout space.
        mPlaceHolder.setVisibility(mShowBackButton ? View.GONE : View.INVISIBLE);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the injected view fields so the fragment does not hold views after they are
        // destroyed.
        ButterKnife.reset(this);
    }

    protected abstract void onBottomMenuItemClicked(int position);

    @OnClick(R.id.fragment_bottom_menu_button_back)
    public void onBackButtonPressed()
    {
        mCallbacksListener.onBottomMenuBackPressed();
    }

    protected void setMenuLabel(String label)
    {
        mCallbacksListener.setMenuLabel(label);
    }

    protected WatchLayout getWatchLayout()
    {
        return mCallbacksListener.getWatchLayout();
    }

    protected WatchDesignSettings getWatchSettings()
    {
        return mCallbacksListener.getWatchSettings();
    }

    protected void openNewMenu(Fragment f)
    {
        mCallbacksListener.openNewBottomMenu(f);
    }

    /**
     * Must run before onActivityCreated; it also attaches mClickListener to the adapter so taps
     * reach onBottomMenuItemClicked.
     */
    protected void setupMenu(SelectableBaseAdapter adapter, boolean showBackButton)
    {
        mAdapter = adapter;
        mShowBackButton = showBackButton;
        mAdapter.setListener(mClickListener);
    }

    /**
     * Empty here; subclasses override it to set their menu label when the menu comes to the front.
     */
    public void onMovedToFront()
    {
    }

    public interface MenuCallbacks
    {
        void onBottomMenuBackPressed();

        void openNewBottomMenu(Fragment fragment);

        void setMenuLabel(String label);

        WatchLayout getWatchLayout();

        WatchDesignSettings getWatchSettings();
    }
}
