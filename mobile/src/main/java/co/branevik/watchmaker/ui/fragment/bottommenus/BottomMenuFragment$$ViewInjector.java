/*
 * Binds the shared bottom menu views (grid, back button and top placeholder) into
 * BottomMenuFragment's fields for ButterKnife.inject, and routes back button clicks to
 * onBackButtonPressed. reset nulls the three fields so the fragment keeps no views after its view
 * is destroyed.
 */
package co.branevik.watchmaker.ui.fragment.bottommenus;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.branevik.watchmaker.R;

// Generated code from Butter Knife. Do not modify!
public class BottomMenuFragment$$ViewInjector<T extends co.branevik.watchmaker.ui.fragment.bottommenus.BottomMenuFragment> implements ButterKnife.Injector<T> {


  @Override @SuppressWarnings("unchecked")
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fragment_bottom_menu_list, "field 'mGridView'");
        target.mGridView = finder.castView(view, R.id.fragment_bottom_menu_list, "field 'mGridView'");
        // One lookup serves both the mBackButton field and the click binding, so the description
        // names both.
        view = finder.findRequiredView(source, R.id.fragment_bottom_menu_button_back, "field 'mBackButton' and method 'onBackButtonPressed'");
        target.mBackButton = finder.castView(view, R.id.fragment_bottom_menu_button_back, "field 'mBackButton'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View p0) {
              target.onBackButtonPressed();
            }
          });
        // findRequiredView fails with a message naming the field if the placeholder id is missing
        // from the layout.
        view = finder.findRequiredView(source, R.id.fragment_bottom_menu_top_place_holder, "field 'mPlaceHolder'");
        target.mPlaceHolder = finder.castView(view, R.id.fragment_bottom_menu_top_place_holder, "field 'mPlaceHolder'");
	
	  }

  @Override public void reset(T target) {


    target.mGridView = null;
    target.mBackButton = null;
    target.mPlaceHolder = null;
  }
}
