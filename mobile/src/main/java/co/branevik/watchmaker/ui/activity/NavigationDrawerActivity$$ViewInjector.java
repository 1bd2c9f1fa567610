/*
 * Binds a NavigationDrawerActivity's views from the source. It stores the required drawer layout
 * in mDrawerLayout and sends clicks on the two drawer entries to onCreateNewClicked and
 * onMyFacesClicked. reset clears only that field, and the click listeners stay on their views.
 */
package co.branevik.watchmaker.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.branevik.watchmaker.R;

public class NavigationDrawerActivity$$ViewInjector<T extends co.branevik.watchmaker.ui.activity.NavigationDrawerActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is not in source, and the description string names the
        // field in that error.
        view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
        target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
        view = finder.findRequiredView(source, R.id.navigation_drawer_create_new, "method 'onCreateNewClicked'");
        // The listener captures the final target, so a click reaches whichever subclass implements
        // onCreateNewClicked.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onCreateNewClicked();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.navigation_drawer_my_faces, "method 'onMyFacesClicked'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onMyFacesClicked();
                    }
                }
        );
    }

    @Override
    public void reset(T target) {
        target.mDrawerLayout = null;
    }
}
