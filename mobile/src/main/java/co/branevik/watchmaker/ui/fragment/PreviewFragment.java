/*
 * Builds one pager page from a position. newInstance stores the position in the arguments bundle,
 * and onCreateView reads it back, loads and parses that saved face from the database, and passes
 * it with the watch's shape to a new SavedWatchfaceView.
 */
package co.branevik.watchmaker.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.branevik.watchmaker.model.WatchPreferences;
import co.branevik.watchmaker.model.WatchfaceDatabase;
import co.branevik.watchmaker.ui.view.SavedWatchfaceView;
import co.branevik.watchmaker.utils.SavedWatchfaceUtils;

/**
 * One page of the collection pager: the preview of the saved face at the given position.
 */
public class PreviewFragment extends Fragment {

    private static final String ARG_POSITION = "a";

    /**
     * The position goes into the arguments rather than a field, so a page that the framework
     * recreates gets the same index again.
     */
    public static PreviewFragment newInstance(int position) {
        PreviewFragment fragment = new PreviewFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SavedWatchfaceView view = new SavedWatchfaceView(getActivity());
        WatchfaceDatabase database = new WatchfaceDatabase(getActivity());
        // The shape is read each time a view is created, so a page built after a shape change uses
        // the new value.
        boolean isRound = WatchPreferences.getPreferences(getActivity()).isWatchRound();
        view.setSavedWatchface(SavedWatchfaceUtils.parseSavedWatchface(
                database.getSavedWatchface(getArguments().getInt(ARG_POSITION))), isRound);
        return view;
    }
}
