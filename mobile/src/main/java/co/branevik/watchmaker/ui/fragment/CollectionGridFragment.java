/*
 * Shows the saved watch faces in a two-column grid backed by a RecyclerView. onActivityCreated
 * builds the adapter from the database's saved watch faces and the stored round-or-square
 * preference, then listens for database changes and for watch-shape events on the event bus. Both
 * sources go through notifyDatasetChanged, which refreshes at once while the fragment is resumed
 * and otherwise sets a flag that onResume consumes. Updates that arrive while paused are therefore
 * applied once, on return. The listener and bus registration made in onActivityCreated are undone
 * in onDestroyView.
 */
package co.branevik.watchmaker.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import co.branevik.watchmaker.R;
import co.branevik.watchmaker.events.WatchShapeDetectedEvent;
import co.branevik.watchmaker.model.WatchPreferences;
import co.branevik.watchmaker.model.WatchfaceDatabase;
import co.branevik.watchmaker.ui.adapter.WatchfaceCollectionAdapter;
import co.branevik.watchmaker.utils.BottomMenuUtils;
import co.caldevo.common.utils.EventBus;

import com.squareup.otto.Subscribe;

import io.realm.RealmChangeListener;

public class CollectionGridFragment extends Fragment {

    private static final String TAG = "CollectionGridFragment";
    /**
     * Column count given to the GridLayoutManager and used by GridItemDecoration to work out a
     * cell's column and row from its adapter position.
     */
    private static final int COLUMNS_NUM = 2;

    @InjectView(R.id.fragment_collection_grid_recycler)
    RecyclerView mRecycler;

    private WatchfaceCollectionAdapter mAdapter;
    private WatchfaceDatabase mDatabase;
    /**
     * mIsVisible is true only between onResume and onPause; mNeedsUpdate records that a change
     * arrived while it was false.
     */
    private boolean mIsVisible = false;
    private boolean mNeedsUpdate = false;

    /**
     * Realm calls this on database changes; going through notifyDatasetChanged lets a paused
     * fragment defer the refresh until onResume.
     */
    private RealmChangeListener mRealmListener = new RealmChangeListener() {
        @Override
        public void onChange() {
            Log.d(TAG, "RealmChangeListener#onChange()");
            notifyDatasetChanged();
        }
    };

    public static CollectionGridFragment newInstance() {
        return new CollectionGridFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection_grid, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mDatabase = new WatchfaceDatabase(getActivity());

        // Create recycler adapter
        boolean isRound = WatchPreferences.getPreferences(getActivity()).isWatchRound();
        mAdapter = new WatchfaceCollectionAdapter(getActivity(), mDatabase.getSavedWatchfaces(), isRound);
        mRecycler.setAdapter(mAdapter);
        mRecycler.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), COLUMNS_NUM);
        mRecycler.setLayoutManager(layoutManager);
        // The gap is three times the bottom-menu margin. For example, a margin of 8 px gives 24 px
        // outer gaps and 12 px on each side of the middle gap, which adds up to 24 px.
        GridItemDecoration itemDecoration = new GridItemDecoration(BottomMenuUtils.getInstance(getActivity())
                .getMarginSize() * 3);
        mRecycler.addItemDecoration(itemDecoration);
        // Registered only after mAdapter is set, because both the database listener and the bus
        // subscription lead to updateData, which calls mAdapter.
        mDatabase.addChangeListener(mRealmListener);

        EventBus.get().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsVisible = true;
        if (mNeedsUpdate) {
            updateData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsVisible = false;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.reset(this);
        // Mirrors the registration in onActivityCreated, so a recreated view does not add a second
        // listener or bus subscription on top of the old one.
        mDatabase.removeChangeListener(mRealmListener);
        EventBus.get().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onWatchShapeChanged(WatchShapeDetectedEvent event) {
        notifyDatasetChanged();
    }

    /**
     * Refreshes immediately while resumed. Otherwise it only marks the data stale, so any number
     * of changes while paused cost a single refresh in the next onResume.
     */
    public void notifyDatasetChanged() {
        if (mIsVisible) {
            updateData();
        } else {
            mNeedsUpdate = true;
        }
    }

    //region PRIVATE MEMBERS

    private void updateData() {
        // Re-queries the saved watch faces and the round flag and hands both to the adapter, then
        // clears the pending flag.
        Log.d(TAG, "Update data.");
        boolean isRound = WatchPreferences.getPreferences(getActivity()).isWatchRound();
        mAdapter.updateData(mDatabase.getSavedWatchfaces(), isRound);
        mNeedsUpdate = false;
    }

    /**
     * Spaces the grid cells so that outer edges get the full space and the two cells beside the
     * column gap get half each, making every gap equal.
     */
    private static class GridItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public GridItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            boolean isLeftColumn;
            // Relies on COLUMNS_NUM being 2: a cell is either in the left or in the right column.
            if (parent.getChildAdapterPosition(view) % COLUMNS_NUM == 0) {
                isLeftColumn = true;
            } else {
                isLeftColumn = false;
            }
            boolean isTopRow;
            // The first COLUMNS_NUM adapter positions, 0 and 1, form the top row.
            if (parent.getChildAdapterPosition(view) < COLUMNS_NUM) {
                isTopRow = true;
            } else {
                isTopRow = false;
            }

            // Example with space 24: position 0 gets left 24 and right 12, and position 1 gets
            // left 12 and right 24.
            if (isLeftColumn){
                outRect.left = space;
                outRect.right = space / 2;
            }
            else{
                outRect.left = space / 2;
                outRect.right = space;
            }
            // Top-row cells get space above and below. Other rows only get space below, because
            // the row above already supplies the gap; their top stays at the zero that
            // RecyclerView puts in outRect.
            if (isTopRow){
                outRect.top = space;
                outRect.bottom = space;
            }
            else {
                outRect.bottom = space;
            }

        }
    }

    //endregion
}
