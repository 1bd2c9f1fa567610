/*
 * Binds the fragment's recycler view for ButterKnife: inject looks up the required view by id in
 * the source and stores it in the target's mRecycler field, and reset sets that field back to
 * null.
 */
package co.branevik.watchmaker.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import co.branevik.watchmaker.R;

public class CollectionGridFragment$$ViewInjector<T extends co.branevik.watchmaker.ui.fragment.CollectionGridFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_collection_grid_recycler, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.fragment_collection_grid_recycler, "field 'mRecycler'");
  }

  @Override public void reset(T target) {
    target.mRecycler = null;
  }
}
