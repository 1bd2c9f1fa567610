/*
 * Shows the user's collection of watch faces in a grid fragment under a toolbar with a drawer
 * toggle. Creating a new watch face, from the button or from the drawer entry, adds it through
 * WatchfaceDatabase, sets RESULT_OK with ARG_POSITION 0 and finishes, so the calling MainActivity
 * reopens on that position. The drawer path waits until the closing animation has ended before
 * doing this work.
 */
package co.branevik.watchmaker.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import co.branevik.watchmaker.R;
import co.branevik.watchmaker.model.WatchfaceDatabase;
import co.branevik.watchmaker.ui.fragment.CollectionGridFragment;

public class CollectionActivity extends NavigationDrawerActivity {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Ties the drawer to the toolbar's navigation icon; it is created in onCreate and synced in
     * onPostCreate.
     */
    ActionBarDrawerToggle mDrawerToggle;

    WatchfaceDatabase mDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        // Must follow setContentView, so the injected views exist in the inflated layout.
        ButterKnife.inject(this);

        mDatabase = new WatchfaceDatabase(this);

        setSupportActionBar(mToolbar);
        mToolbar.setTitle(R.string.toolbar_title_my_collection);

        // mDrawerLayout comes from NavigationDrawerActivity; the two zeros are passed as the open
        // and close content description resources.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, 0, 0);
        mDrawerToggle.setDrawerIndicatorEnabled(true);

        // Fragment
        Fragment fragment = CollectionGridFragment.newInstance();
        // Using replace rather than add keeps a single grid in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_collection_container, fragment).commit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after onPostCreate lets the toggle's icon reflect the drawer state that has been
        // restored by then.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @OnClick(R.id.activity_collection_create_watchface_button)
    public void onCreateWatchfaceClicked() {
        mDatabase.createNewWatchface();
        // This causes the MainActivity to open the newest watch face
        setResult(RESULT_OK, (new Intent()).putExtra(MainActivity.ARG_POSITION, 0));
        finish();
    }

    @Override
    public void onMyFacesClicked() {
        // Already in my faces, so just close the drawer and leave it in "My faces"
        mDrawerLayout.closeDrawers();
    }

    /**
     * One-shot listener: it replaces any existing drawer listener and removes itself on the first
     * close, so a later, unrelated close does not create another watch face.
     */
    @Override
    public void onCreateNewClicked() {
        // Wait until the drawer is closed before creating the new watch face
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {} /* ignore */

            @Override
            public void onDrawerOpened(View drawerView) {} /* ignore */

            @Override
            public void onDrawerClosed(View drawerView) {
                mDrawerLayout.setDrawerListener(null);
                mDatabase.createNewWatchface();
                // This causes the MainActivity to open the newest watch face
                setResult(RESULT_OK, (new Intent()).putExtra(MainActivity.ARG_POSITION, 0));
                mDrawerLayout.closeDrawers();
                finish();
            }

            @Override
            public void onDrawerStateChanged(int newState) {} /* ignore */
        });
        // This starts animating the drawer
        mDrawerLayout.closeDrawers();
    }
}
