/*
 * Binds MainActivity's toolbar, title label, done and share buttons and their progress views,
 * after the parent binder has bound the drawer views. Each of the done and share buttons is looked
 * up once, and that same view both fills the field and receives a debouncing click listener
 * calling onDoneButtonClicked or onShareButtonClicked. Every lookup is required, so a layout
 * lacking any of these ids fails at binding time. reset nulls the six fields but leaves the
 * listeners attached.
 */
package co.branevik.watchmaker.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.branevik.watchmaker.R;

public class MainActivity$$ViewInjector<T extends co.branevik.watchmaker.ui.activity.MainActivity> extends co.branevik.watchmaker.ui.activity.NavigationDrawerActivity$$ViewInjector<T>  {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);
        View view;
        // The description string names both the field and the method, so an error for a missing
        // view points at both uses.
        view = finder.findRequiredView(source, R.id.activity_main_done_button, "field 'mDoneButton' and method 'onDoneButtonClicked'");
        target.mDoneButton = finder.castView(view, R.id.activity_main_done_button, "field 'mDoneButton'");
        // Debouncing drops repeat taps until the listener re-enables, so a double tap cannot start
        // the done flow twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onDoneButtonClicked();
                    }
                }
        );
        // The progress views are typed as plain View, so they are assigned without a cast.
        view = finder.findRequiredView(source, R.id.activity_main_done_progress, "field 'mDoneProgress'");
        target.mDoneProgress = view;
        view = finder.findRequiredView(source, R.id.activity_main_share_button, "field 'mShareButton' and method 'onShareButtonClicked'");
        target.mShareButton = finder.castView(view, R.id.activity_main_share_button, "field 'mShareButton'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onShareButtonClicked();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.activity_main_share_progress, "field 'mShareProgress'");
        target.mShareProgress = view;
        view = finder.findRequiredView(source, R.id.activity_main_menu_label, "field 'mTitleText'");
        target.mTitleText = finder.castView(view, R.id.activity_main_menu_label, "field 'mTitleText'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    }

    @Override
    public void reset(T target) {
        // The parent clears its drawer fields first; the click listeners on the buttons stay set.
        super.reset(target);
        target.mDoneButton = null;
        target.mDoneProgress = null;
        target.mShareButton = null;
        target.mShareProgress = null;
        target.mTitleText = null;
        target.mToolbar = null;
    }
}
