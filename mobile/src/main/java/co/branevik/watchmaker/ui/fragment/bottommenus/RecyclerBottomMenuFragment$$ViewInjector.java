/*
 * Connects a RecyclerBottomMenuFragment to its inflated layout: it looks up the list, back button
 * and placeholder by id, stores them in the fragment's fields and routes back-button clicks to
 * onBackButtonPressed. reset clears those fields so the fragment keeps no views after its view is
 * torn down.
 */
package co.branevik.watchmaker.ui.fragment.bottommenus;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Space;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.branevik.watchmaker.R;

public class RecyclerBottomMenuFragment$$ViewInjector<T extends RecyclerBottomMenuFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout lacks this id.
    view = finder.findRequiredView(source, R.id.fragment_recycler_bottom_menu_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.fragment_recycler_bottom_menu_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.fragment_recycler_bottom_menu_button_back, "field 'mBackButton' and method 'onBackButtonPressed'");
    target.mBackButton = finder.castView(view, R.id.fragment_recycler_bottom_menu_button_back, "field 'mBackButton'");
    // DebouncingOnClickListener ignores rapid repeat taps, so a quick burst causes one back
    // navigation.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackButtonPressed();
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_recycler_bottom_menu_top_place_holder, "field 'mPlaceHolder'");
    target.mPlaceHolder = finder.castView(view, R.id.fragment_recycler_bottom_menu_top_place_holder, "field 'mPlaceHolder'");
  }

  /**
   * Called from ButterKnife.reset in onDestroyView.
   */
  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mBackButton = null;
    target.mPlaceHolder = null;
  }
}
