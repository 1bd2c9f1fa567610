/*
 * Binds CreateFragment's watch layout for ButterKnife: inject finds the required view by id in the
 * source and stores it in mWatchLayout, and reset sets that field back to null.
 */
package co.branevik.watchmaker.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import co.branevik.watchmaker.R;

public class CreateFragment$$ViewInjector<T extends co.branevik.watchmaker.ui.fragment.CreateFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_create_watch_layout, "field 'mWatchLayout'");
    target.mWatchLayout = finder.castView(view, R.id.activity_create_watch_layout, "field 'mWatchLayout'");
  }

  @Override public void reset(T target) {
    target.mWatchLayout = null;
  }
}
