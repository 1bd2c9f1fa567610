package co.branevik.watchmaker.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import co.branevik.watchmaker.R;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

/**
 * Base of the activities with the navigation drawer (create new, my faces). It owns the Google API
 * client: connected while the activity is started, reported through onConnected.
 */
public abstract class NavigationDrawerActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "NavigationDrawerActivity";
    /**
     * MainActivity.onActivityResult reads the collection's result under this code.
     */
    protected static final int REQUEST_CODE_COLLECTION = 5;

    protected DrawerLayout mDrawerLayout;

    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    public GoogleApiClient getGoogleApiClient() {
        return mGoogleApiClient;
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "onConnectionSuspended: " + i);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed: " + connectionResult);
    }

    public abstract void onCreateNewClicked();

    /**
     * Opens the collection; the chosen face comes back to onActivityResult.
     */
    public void onMyFacesClicked() {
        mDrawerLayout.closeDrawers();
        startActivityForResult(new Intent(this, CollectionActivity.class), REQUEST_CODE_COLLECTION);
    }
}
