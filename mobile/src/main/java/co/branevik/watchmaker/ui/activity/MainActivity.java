/*
 * Hosts the watch-face editor: onCreate picks which saved watch face to edit from the launch
 * intent, shows it in a CreateFragment and places bottom-menu fragments beneath it. Moving to
 * another face works by writing ARG_POSITION into the activity's own intent and calling recreate,
 * so onCreate and handleIntent run again from scratch. Bottom menus live on the support fragment
 * back stack and get onMovedToFront when they return to the top. The settings panel lives on the
 * platform fragment manager's back stack and is closed first by back presses and menu changes. An
 * event bus subscription lets other components request the location permission.
 */
package co.branevik.watchmaker.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import co.branevik.watchmaker.R;
import co.branevik.watchmaker.WatchmakerPreferences;
import co.branevik.watchmaker.events.AskForLocationPermissionEvent;
import co.branevik.watchmaker.model.WatchDesignSettings;
import co.branevik.watchmaker.model.WatchfaceDatabase;
import co.branevik.watchmaker.ui.fragment.CreateFragment;
import co.branevik.watchmaker.ui.fragment.SettingsFragment;
import co.branevik.watchmaker.ui.fragment.bottommenus.BaseOpacityBottomMenuFragment;
import co.branevik.watchmaker.ui.fragment.bottommenus.BottomMenuFragment;
import co.branevik.watchmaker.ui.fragment.bottommenus.MainBottomMenuFragment;
import co.branevik.watchmaker.ui.fragment.bottommenus.RecyclerBottomMenuFragment;
import co.branevik.watchmaker.ui.fragment.bottommenus.TextBottomMenuFragment;
import co.branevik.watchmaker.ui.view.WatchLayout;
import co.branevik.watchmaker.utils.SavedWatchfaceUtils;
import co.caldevo.common.utils.EventBus;
import co.caldevo.library.mobile.weather.WeatherCheckingService;
import co.caldevo.library.utils.WearableUtils;
import co.caldevo.library.utils.rx.ObserverUtils;

import com.squareup.otto.Subscribe;

public class MainActivity extends NavigationDrawerActivity implements BottomMenuFragment.MenuCallbacks
{
    /**
     * Intent extra key holding the index of the watch face to open; it is read from the launch
     * intent and from CollectionActivity's result.
     */
    public static final String ARG_POSITION = "a";
    private static final String TAG = "MainActivity";

    private static final String PATH_INITIAL_MESSAGE = "";

    @InjectView(R.id.activity_main_done_button)
    public Button mDoneButton;
    @InjectView(R.id.activity_main_done_progress)
    public View mDoneProgress;
    @InjectView(R.id.activity_main_menu_label)
    public TextView mTitleText;
    @InjectView(R.id.toolbar)
    public Toolbar mToolbar;

    @InjectView(R.id.activity_main_share_button)
    public ImageButton mShareButton;
    @InjectView(R.id.activity_main_share_progress)
    public View mShareProgress;

    /**
     * Editor for the watch face currently shown; every openCreateFragment call replaces it, and it
     * stays null until the first one.
     */
    private CreateFragment mCreateFragment;
    ActionBarDrawerToggle mDrawerToggle;

    /**
     * Created on the first open and reused on later opens.
     */
    private SettingsFragment mSettingsFragment;

    private FragmentManager mFragmentManager;

    private WatchmakerPreferences mPreferences;

    WatchfaceDatabase mDatabase;

    /**
     * Matches the location permission request to its answer in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_LOCATION_PERMISSION = 5;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        // Emptying the bundle before super.onCreate leaves the fragment manager nothing to
        // restore. After a recreate, the editor and base bottom menu added below are then the only
        // fragments, not duplicates of restored ones.
        if( savedInstanceState != null ) {
            savedInstanceState.clear();
        }

        super.onCreate( savedInstanceState );
        Log.d( TAG, "onCreate()" );
        setContentView( R.layout.activity_main );
        ButterKnife.inject( this );
        // Both spinners start hidden; the start*Progress methods swap them in for their buttons.
        mDoneProgress.setVisibility( View.GONE );
        mShareProgress.setVisibility( View.GONE );
        mPreferences = WatchmakerPreferences.getInstance(this);

        mFragmentManager = getSupportFragmentManager();
        mDatabase = new WatchfaceDatabase( this );

        // Needs mDatabase and mPreferences, set above, to choose and open the watch face to edit.
        handleIntent(getIntent());

        // Listens for bottom menus being pushed onto or popped off the support back stack.
        mFragmentManager.addOnBackStackChangedListener( mBottomMenuBackStackListener );

        // The base menu is added without addToBackStack, so back presses never pop it off.
        mFragmentManager.beginTransaction().add( R.id.activity_main_bottom_menu_holder, new MainBottomMenuFragment() ).commit();

        setSupportActionBar(mToolbar);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, 0, 0);
        mDrawerToggle.setDrawerIndicatorEnabled(true);

        // Registers for AskForLocationPermissionEvent; this is paired with unregister in
        // onDestroy.
        EventBus.get().register(this);
    }

    /**
     * Three cases. A data URI is decoded and saved as a new watch face, which is then opened at
     * position 0. Otherwise an explicit ARG_POSITION extra wins. Otherwise the last edited watch
     * face's id is looked up.
     */
    private void handleIntent(Intent intent) {
        if (intent.getData() != null) {
            Log.d(TAG, "saving new watchface: " + intent.getData());
            mDatabase.saveWatchface( SavedWatchfaceUtils.decodeWatchface(intent.getData()));
            openCreateFragment( 0 );
            // Clear Uri so it isn't saved again
            intent.setData( null );
        } else {
            int position = 0;
            // Loading specific position (ex: after taking user to Collection)
            Bundle args = intent.getExtras();
            // containsKey separates an explicit position 0 from a missing extra, which falls back
            // to the last edited face.
            if (args != null && args.containsKey(ARG_POSITION)) {
                position = intent.getIntExtra(ARG_POSITION, 0);
            } else {
                // Default: Load the last watch face worked
                // Watch faces may have been deleted meanwhile, so this works like lazy recovery
                position = mDatabase.getWatchfacePositionById(mPreferences.getLastWatchfaceId(0L));
                position = Math.max(position, 0);
            }
            Log.d( TAG, "loading watchface at position: " + position );
            openCreateFragment( position );
        }
    }

    /**
     * setIntent makes the new intent the one getIntent returns, so handleIntent in the recreated
     * activity reads it.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        Log.d( TAG, "onNewIntent()" );
        setIntent( intent );
        recreate();
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        Log.d( TAG, "onActivityResult(requestCode=" + requestCode + ", resultCode=" + resultCode + ")" );
        // REQUEST_CODE_COLLECTION comes from the parent class. The returned index is written into
        // the current intent, and recreate reruns onCreate, whose handleIntent then opens that
        // watch face.
        if( requestCode == REQUEST_CODE_COLLECTION && resultCode == RESULT_OK ) {
            int newPosition = data.getIntExtra( ARG_POSITION, 0 );
            Log.d( TAG, "| new position: " + newPosition );
            getIntent().putExtra( ARG_POSITION, newPosition );
            recreate();
        }
    }

    private void openCreateFragment( int position )
    {
        // Update preferences for recovering last saved
        mPreferences.setLastWachfaceId( mDatabase.getSavedWatchfaceId( position ) );
        mCreateFragment = CreateFragment.newInstance( position );

        // The replace is not put on the back stack, so back does not return to the previous watch
        // face.
        mFragmentManager.beginTransaction().setCustomAnimations( R.anim.slide_up, R.anim.slide_down, 0, R.anim.slide_down ).replace( R.id.container, mCreateFragment ).commit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy()
    {
        Log.d( TAG, "onDestroy()" );
        EventBus.get().unregister( this );
        super.onDestroy();
    }

    @Override
    public void onConnected( Bundle bundle )
    {
        // Called by the parent on connection; it sends the initial broadcast.
        sendInitialMessage();
    }

    @Override
    public void onBottomMenuBackPressed()
    {
        onBackPressed();
    }

    @Override
    public void openNewBottomMenu( Fragment fragment )
    {
        // Settings is closed first. The new menu is then stacked over the current one in the same
        // holder and pushed on the support back stack, so back removes it and reveals the previous
        // menu.
        closeSettings();
        mFragmentManager.beginTransaction().setCustomAnimations( R.anim.slide_up, 0, 0, R.anim.slide_down ).add( R.id.activity_main_bottom_menu_holder, fragment ).addToBackStack( null ).commit();
    }

    private final FragmentManager.OnBackStackChangedListener mBottomMenuBackStackListener = new FragmentManager.OnBackStackChangedListener()
    {
        @Override
        public void onBackStackChanged()
        {
            // findFragmentById returns the fragment most recently added to the holder, which after
            // a push or pop is the menu now on top; that menu is told it is in front again. A
            // fragment of none of the listed types is left alone.
            Fragment fragment = mFragmentManager.findFragmentById( R.id.activity_main_bottom_menu_holder );
            if( fragment instanceof BottomMenuFragment ) {
                ((BottomMenuFragment)fragment).onMovedToFront();
            } else if( fragment instanceof RecyclerBottomMenuFragment ) {
                ((RecyclerBottomMenuFragment)fragment).onMovedToFront();
            } else if( fragment instanceof TextBottomMenuFragment ) {
                ((TextBottomMenuFragment)fragment).onMovedToFront();
            } else if( fragment instanceof BaseOpacityBottomMenuFragment ) {
                ((BaseOpacityBottomMenuFragment)fragment).onMovedToFront();
            }
        }
    };

    @Override
    public void onBackPressed()
    {
        // Back closes settings first if it is shown. Only otherwise does the default handling pop
        // the top bottom menu, or finish the activity when the back stack is empty.
        if( !closeSettings() ) {
            super.onBackPressed();
        }
    }

    @Override
    public WatchLayout getWatchLayout()
    {
        // Returns null until openCreateFragment has created the first editor.
        return ( mCreateFragment == null ? null : mCreateFragment.getWatchLayout() );
    }

    @Override
    public WatchDesignSettings getWatchSettings()
    {
        return mCreateFragment.getWatchSettings();
    }

    /**
     * Uses the platform fragment manager, separate from the support manager that holds the bottom
     * menus. popBackStack is asynchronous, so true means a close was requested, not that it has
     * finished.
     */
    public boolean closeSettings()
    {
        boolean isClosing = false;
        if( getFragmentManager().findFragmentById( R.id.activity_main_settings_fragment ) != null ) {
            getFragmentManager().popBackStack();
            isClosing = true;
        }
        return isClosing;
    }

    public void openSettings()
    {
        // Skips when settings is already showing, so repeated calls do not stack copies.
        if( getFragmentManager().findFragmentById( R.id.activity_main_settings_fragment ) == null ) {
            if( mSettingsFragment == null ) {
                mSettingsFragment = new SettingsFragment();
            }
            getFragmentManager().beginTransaction().setCustomAnimations( R.animator.slide_in, 0, 0, R.animator.slide_out ).add( R.id.activity_main_settings_fragment, mSettingsFragment ).addToBackStack( null ).commit();
        }
    }

    @Override
    public void setMenuLabel( String string )
    {
        if( mTitleText != null ) {
            mTitleText.setText( string );
        }
    }

    public void startDoneProgress()
    {
        mDoneButton.setVisibility( View.GONE );
        mDoneProgress.setVisibility( View.VISIBLE );
    }

    public void startShareProgress()
    {
        mShareButton.setVisibility( View.GONE );
        mShareProgress.setVisibility( View.VISIBLE );
    }

    /**
     * Restores both buttons and hides both spinners whichever flow was started, so one call ends
     * either flow.
     */
    public void stopProgress()
    {
        mDoneButton.setVisibility( View.VISIBLE );
        mDoneProgress.setVisibility( View.GONE );

        mShareButton.setVisibility( View.VISIBLE );
        mShareProgress.setVisibility( View.GONE );
    }

    private void sendInitialMessage()
    {
        // The empty observer from ObserverUtils is the subscriber; nothing here acts on the
        // outcome.
        WearableUtils.sendBroadcast( this, PATH_INITIAL_MESSAGE, null )
                     .subscribe( ObserverUtils.empty() );
    }

    @Subscribe
    public void onAskForLocationPermission(AskForLocationPermissionEvent event)
    {
        // The answer arrives in onRequestPermissionsResult with REQUEST_CODE_LOCATION_PERMISSION.
        ActivityCompat.requestPermissions( MainActivity.this,
                new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
                REQUEST_CODE_LOCATION_PERMISSION );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult( requestCode, permissions, grantResults );

        // Only the location request is handled, and other codes are ignored. On a grant, the
        // weather service is asked to update at once.
        switch (requestCode) {
            case REQUEST_CODE_LOCATION_PERMISSION:
                // An interrupted request delivers empty results
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    WeatherCheckingService.updateNow(MainActivity.this);
                }
                break;
        }
    }

    @OnClick( R.id.activity_main_done_button )
    public void onDoneButtonClicked()
    {
        // The spinner replaces the button before the fragment does its work and stays until
        // stopProgress is called.
        startDoneProgress();
        mCreateFragment.onDoneClick();
    }

    @OnClick( R.id.activity_main_share_button )
    public void onShareButtonClicked()
    {
        // Same pattern as done: the share spinner shows until stopProgress restores the button.
        startShareProgress();
        mCreateFragment.onShareClick();
    }

    /**
     * Same one-shot drawer wait as in CollectionActivity. After creating the face, this activity
     * writes position 0 into its own intent and recreates itself instead of returning a result.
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
                getIntent().putExtra(MainActivity.ARG_POSITION, 0);
                recreate();
            }

            @Override
            public void onDrawerStateChanged(int newState) {} /* ignore */
        });
        // This starts animating the drawer
        mDrawerLayout.closeDrawers();
    }
}
