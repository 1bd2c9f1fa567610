/*
 * Edits the watch face chosen by the position argument, shown in a WatchLayout whose children are
 * invalidated at the start of every second. onAttach ties the fragment to MainActivity and creates
 * the WatchDesignSettings used to load, save, send and share the face. onCreateView binds the
 * layout, starts the refresh loop and loads the face at mPosition. Send results arrive through
 * mSendCallback, which stops MainActivity's progress and shows a toast for each listed error.
 * Watch-shape events from the event bus switch the layout between round and square.
 */
package co.branevik.watchmaker.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import co.branevik.watchmaker.R;
import co.branevik.watchmaker.events.WatchShapeDetectedEvent;
import co.branevik.watchmaker.model.WatchDesignSettings;
import co.branevik.watchmaker.model.WatchPreferences;
import co.branevik.watchmaker.ui.activity.MainActivity;
import co.branevik.watchmaker.ui.view.WatchLayout;
import co.caldevo.common.utils.EventBus;

import com.squareup.otto.Subscribe;

import java.util.Calendar;

public class CreateFragment extends Fragment {

    private static final String ARG_POSITION = "a";

    @InjectView(R.id.activity_create_watch_layout)
    WatchLayout mWatchLayout;

    private MainActivity mMainActivity;
    private WatchDesignSettings mWatchSettings;
    private final Calendar mCalendar = Calendar.getInstance();
    private int mPosition;
    /**
     * Set in onDestroy; refreshWatch checks it so that the self-rescheduling refresh stops
     * posting.
     */
    private boolean mIsDestroyed = false;

    /**
     * Runnable which will be rerun every second when it is triggered.
     */
    private final Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Once ButterKnife.reset has cleared the field in onDestroyView, the runnable does
            // nothing and does not reschedule, which ends the loop.
            if (mWatchLayout != null) {
                // Refresh digits
                for (int i = 0; i < mWatchLayout.getChildCount(); i++) {
                    mWatchLayout.getChildAt(i).invalidate();
                }

                refreshWatch();
            }
        }
    };

    private final WatchDesignSettings.SendCallback mSendCallback = new WatchDesignSettings.SendCallback() {
        @Override
        public void onWatchSendSuccess() {
            mMainActivity.stopProgress();
        }

        @Override
        public void onWatchSendError(WatchDesignSettings.SendError error) {
            mMainActivity.stopProgress();

            switch (error) {
                case IO_EXCEPTION:
                    Toast.makeText(mMainActivity, "Couldn't save watch face file.",
                            Toast.LENGTH_LONG).show();
                    break;

                case WATCH_NOT_AVAILABLE:
                    Toast.makeText(mMainActivity, "Watch is not reachable.",
                            Toast.LENGTH_LONG).show();
                    break;

                case ZIP_EXCEPTION:
                    Toast.makeText(mMainActivity, "Couldn't compress watch face.",
                            Toast.LENGTH_LONG).show();
                    break;

                case STORAGE_NOT_MOUNTED:
                    Toast.makeText(mMainActivity, "Device memory is not available.",
                            Toast.LENGTH_LONG).show();
                    break;

                case UNKNOWN_ERROR:
                    Toast.makeText(mMainActivity, "Unknown error",
                            Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    public static CreateFragment newInstance(int position) {
        CreateFragment fragment = new CreateFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments that newInstance always sets.
        mPosition = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity, or this cast throws ClassCastException; the send
        // callback and the button handlers use it.
        mMainActivity = (MainActivity) activity;
        mWatchSettings = new WatchDesignSettings(activity);
        mWatchSettings.setSendCallback(mSendCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_create, container, false);
        ButterKnife.inject(this, rootView);

        // Starts the per-second loop; it needs mWatchLayout bound first, because refreshWatch
        // posts on it.
        refreshWatch();

        mWatchSettings.loadWatchface(getActivity(), mWatchLayout, mPosition);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The initial shape comes from stored preferences; a later WatchShapeDetectedEvent
        // overrides it.
        mWatchLayout.setIsRound(WatchPreferences.getPreferences(getActivity()).isWatchRound());

        EventBus.get().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mIsDestroyed = true;

        mWatchSettings.setSendCallback(null);

        EventBus.get().unregister(this);
    }

    public WatchLayout getWatchLayout() {
        return mWatchLayout;
    }

    /**
     * Finds out how many millis have passed since the last second and schedules a refresh at the start of the next
     * second (one second minus millis).
     */
    private void refreshWatch() {
        if (!mIsDestroyed) {
            mCalendar.setTimeInMillis(System.currentTimeMillis());
            // The delay is the time left in the current second. At 300 ms past a second the next
            // run is 700 ms later, right at the next second boundary.
            mWatchLayout.postDelayed(mRefreshRunnable, 1000 - mCalendar.get(Calendar.MILLISECOND));
        }
    }

    @Subscribe
    public void onWatchShapeChanged(WatchShapeDetectedEvent event) {
        mWatchLayout.setIsRound(event.isRound());
    }

    public void onDoneClick() {
        // Saves the current face first, then sends it using MainActivity's Google API client.
        mWatchSettings.saveCurrentWatchface();
        mWatchSettings.sendToWatch(mMainActivity.getGoogleApiClient(), mMainActivity);
    }

    public void onShareClick() {
        // Sharing runs on a new background thread, so anything share does happens off the main
        // thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                mWatchSettings.share(mMainActivity);
            }
        }.start();
    }

    public WatchDesignSettings getWatchSettings() {
        return mWatchSettings;
    }
}
