/*
 * Binds CollectionPagerFragment's views for ButterKnife. inject looks up the pager and the two
 * arrow buttons by id, stores them in the target's fields, and attaches click listeners. These
 * make the left arrow, right arrow and edit button call onLeftClicked, onRightClicked and
 * onEditClicked. The listeners are ButterKnife's DebouncingOnClickListener, which guards against
 * rapid repeated clicks. reset nulls the three fields but leaves the listeners on the views.
 */
package co.branevik.watchmaker.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.branevik.watchmaker.R;

public class CollectionPagerFragment$$ViewInjector<T extends co.branevik.watchmaker.ui.fragment.CollectionPagerFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_collection_pager_pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.fragment_collection_pager_pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.fragment_collection_pager_arrow_left, "field 'mLeftButton' and method 'onLeftClicked'");
    target.mLeftButton = finder.castView(view, R.id.fragment_collection_pager_arrow_left, "field 'mLeftButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onLeftClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_collection_pager_arrow_right, "field 'mRightButton' and method 'onRightClicked'");
    target.mRightButton = finder.castView(view, R.id.fragment_collection_pager_arrow_right, "field 'mRightButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRightClicked();
        }
      });
    // The edit button is bound only to a method, so no field is stored for it and reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.fragment_collection_pager_edit_btn, "method 'onEditClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onEditClicked();
        }
      });
  }

  @Override public void reset(T target) {
    target.mPager = null;
    target.mLeftButton = null;
    target.mRightButton = null;
  }
}
