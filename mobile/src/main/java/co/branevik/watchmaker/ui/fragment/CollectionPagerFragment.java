/*
 * Pages through the saved watch faces with one PreviewFragment per page, arrow buttons to step
 * left and right, and an edit button that opens MainActivity at the current page.
 * onActivityCreated reads the saved count, sizes the ScreenAdapter from it and can jump to the
 * last page. Each page change updates mCurrentPosition and the arrows' visibility. Database
 * changes go through notifyDatasetChanged, which refreshes now while resumed and otherwise defers
 * the refresh to onResume. updateData jumps to the new last page when the count changed, and
 * otherwise rebuilds the pages in place at the current position.
 */
package co.branevik.watchmaker.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import co.branevik.watchmaker.R;
import co.branevik.watchmaker.model.WatchfaceDatabase;
import co.branevik.watchmaker.ui.activity.MainActivity;

import io.realm.RealmChangeListener;

public class CollectionPagerFragment extends Fragment {

    private static final String TAG = "CollectionPagerFragment";
    private static final String ARG_SCROLL_TO_LAST = "a";

    @InjectView(R.id.fragment_collection_pager_pager)
    ViewPager mPager;

    @InjectView(R.id.fragment_collection_pager_arrow_left)
    ImageButton mLeftButton;

    @InjectView(R.id.fragment_collection_pager_arrow_right)
    ImageButton mRightButton;

    private ScreenAdapter mAdapter;
    private WatchfaceDatabase mDatabase;

    /**
     * mCurrentPosition mirrors the pager's selected page and drives the arrows and the edit
     * intent. mWatchfacesCount is the count last given to the adapter, and updateData compares it
     * to detect additions or removals.
     */
    private int mCurrentPosition = 0;
    private int mWatchfacesCount = -1;
    private boolean mIsVisible = false;
    private boolean mNeedsUpdate = false;

    private RealmChangeListener mRealmListener = new RealmChangeListener() {
        @Override
        public void onChange() {
            Log.d(TAG, "On database update.");
            notifyDatasetChanged();
        }
    };

    /**
     * With scrollToLast true, the pager opens on the last watch face instead of the first.
     */
    public static CollectionPagerFragment newInstance(boolean scrollToLast) {
        CollectionPagerFragment fragment = new CollectionPagerFragment();

        Bundle args = new Bundle();
        args.putBoolean(ARG_SCROLL_TO_LAST, scrollToLast);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection_pager, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mDatabase = new WatchfaceDatabase(getActivity());
        mWatchfacesCount = mDatabase.getSavedWatchfacesCount();

        mAdapter = new ScreenAdapter(getChildFragmentManager(), mWatchfacesCount);
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                updateSideButtons();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The count check keeps an empty collection from jumping to page -1.
        if (getArguments().getBoolean(ARG_SCROLL_TO_LAST) &&
                mWatchfacesCount > 0) {
            mPager.setCurrentItem(mWatchfacesCount - 1, false);
        }
        updateSideButtons();
        mDatabase.addChangeListener(mRealmListener);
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
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Removed in onDestroy rather than onDestroyView, so the listener stays registered while
        // the view is gone. Since onPause has already cleared mIsVisible by then, a change in that
        // window only sets mNeedsUpdate.
        mDatabase.removeChangeListener(mRealmListener);
        super.onDestroy();
    }

    @OnClick(R.id.fragment_collection_pager_arrow_right)
    void onRightClicked() {
        // Steps right only if a later page exists; for example, with 3 pages, position 2 is the
        // end.
        if (mCurrentPosition < mAdapter.getCount() - 1) {
            mPager.setCurrentItem(mCurrentPosition + 1, true);
        }
    }

    @OnClick(R.id.fragment_collection_pager_arrow_left)
    void onLeftClicked() {
        if (mCurrentPosition > 0) {
            mPager.setCurrentItem(mCurrentPosition - 1, true);
        }
    }

    @OnClick(R.id.fragment_collection_pager_edit_btn)
    void onEditClicked() {
        // The current page index is passed to MainActivity as its position.
        startActivity(new Intent(getActivity(), MainActivity.class).putExtra(MainActivity.ARG_POSITION, mCurrentPosition));
    }

    /**
     * Same deferral as the grid: refresh now while resumed, or set mNeedsUpdate for the next
     * onResume.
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
        Log.d(TAG, "Update data.");
        int watchfacesCount = mDatabase.getSavedWatchfacesCount();
        Log.d(TAG, "...watchfaces count: " + watchfacesCount);
        // A different count means watch faces were added or removed, so the adapter is resized and
        // the pager animates to the new last page; going from 3 to 4 moves to page 3. With equal
        // counts, the adapter is set again so existing pages are rebuilt, and the current page is
        // restored without animation.
        if (watchfacesCount != mWatchfacesCount) {
            Log.d(TAG, "...got to page: " + (watchfacesCount - 1));
            mAdapter.updateSize(watchfacesCount);
            mPager.setCurrentItem(watchfacesCount - 1, true);
            mWatchfacesCount = watchfacesCount;
        } else {
            Log.d(TAG, "...got to page2: " + mCurrentPosition);
            mPager.setAdapter(mAdapter);
            mPager.setCurrentItem(mCurrentPosition, false);
        }
        updateSideButtons();
        mNeedsUpdate = false;
    }

    private void updateSideButtons() {
        // The left arrow hides on the first page and the right arrow on the last. With zero pages
        // both hide, since 0 < -1 is false.
        mLeftButton.setVisibility(mCurrentPosition == 0 ? View.GONE : View.VISIBLE);
        mRightButton.setVisibility(mCurrentPosition < mAdapter.getCount() - 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Adapter for watch preview screens in collection.
     */
    private static class ScreenAdapter extends FragmentStatePagerAdapter {

        /**
         * Page count, changed only through updateSize, whose notifyDataSetChanged makes the pager
         * read getCount again.
         */
        private int mSize;

        public ScreenAdapter(FragmentManager fm, int size) {
            super(fm);
            mSize = size;
        }

        public void updateSize(int size) {
            mSize = size;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a new PreviewFragment for its index, which the state adapter may
            // destroy and recreate as the user pages.
            return PreviewFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return mSize;
        }
    }

    //endregion
}
