/*
 * Binds the opacity menu's slider and holder layout into the fragment's fields for
 * ButterKnife.inject, and routes back button clicks to onBackButtonPressed; reset clears the two
 * fields again.
 */
package co.branevik.watchmaker.ui.fragment.bottommenus;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.branevik.watchmaker.R;

// Generated code from Butter Knife. Do not modify!
public class BaseOpacityBottomMenuFragment$$ViewInjector<T extends co.branevik.watchmaker.ui.fragment.bottommenus.BaseOpacityBottomMenuFragment> implements ButterKnife.Injector<T> {


  @Override @SuppressWarnings("unchecked")
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {



      View view;

        // findRequiredView fails with an error naming the field if the id is absent, so these ids
        // must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.fragment_base_color_opacity_slider, "field 'mSlider'");
        target.mSlider = finder.castView(view, R.id.fragment_base_color_opacity_slider, "field 'mSlider'");
        view = finder.findRequiredView(source, R.id.fragment_base_color_opacity_holder, "field 'mHolder'");
        target.mHolder = finder.castView(view, R.id.fragment_base_color_opacity_holder, "field 'mHolder'");
        view = finder.findRequiredView(source, R.id.fragment_base_color_opacity_button_back, "method 'onBackButtonPressed'");
        // The debouncing listener ignores repeated clicks arriving before the next frame, so a
        // quick double tap calls onBackButtonPressed once.
        view.setOnClickListener(
          
          new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View p0) {
              target.onBackButtonPressed();
            }
          });
	
	  }

  @Override public void reset(T target) {


    target.mSlider = null;
    target.mHolder = null;
  }
}
