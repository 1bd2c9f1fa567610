/*
 * Binds CollectionActivity's views for ButterKnife. After the parent binder handles the drawer
 * views, inject looks up the toolbar into mToolbar and wires the create-watch-face button to
 * onCreateWatchfaceClicked. reset clears only the toolbar field.
 */
package co.branevik.watchmaker.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.branevik.watchmaker.R;

public class CollectionActivity$$ViewInjector<T extends co.branevik.watchmaker.ui.activity.CollectionActivity> extends co.branevik.watchmaker.ui.activity.NavigationDrawerActivity$$ViewInjector<T>  {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binding runs first, so the inherited drawer fields are set before this
        // class's own.
        super.inject(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.activity_collection_create_watchface_button, "method 'onCreateWatchfaceClicked'");
        // The debouncing listener ignores further clicks that arrive before it re-enables itself,
        // which guards against a double tap creating two watch faces.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onCreateWatchfaceClicked();
                    }
                }
        );
    }

    @Override
    public void reset(T target) {
        super.reset(target);
        target.mToolbar = null;
    }
}
