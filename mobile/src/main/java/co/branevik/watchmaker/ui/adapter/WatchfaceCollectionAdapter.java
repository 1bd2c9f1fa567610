/*
 * Shows saved watchfaces in a RecyclerView, each row a SavedWatchfaceView drawn for a round or
 * rectangular screen. The list and the shape flag come from the constructor or from updateData.
 * Tapping a row ends the hosting activity with that row's position as its result. Long-pressing
 * asks for confirmation and then deletes the watchface at that position from WatchfaceDatabase.
 */
package co.branevik.watchmaker.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.branevik.watchmaker.R;
import co.branevik.watchmaker.model.SavedWatchface;
import co.branevik.watchmaker.model.WatchfaceDatabase;
import co.branevik.watchmaker.ui.activity.MainActivity;
import co.branevik.watchmaker.ui.view.SavedWatchfaceView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Collections;
import java.util.List;

public class WatchfaceCollectionAdapter extends SelectableBaseRecyclerAdapter<WatchfaceCollectionAdapter.IconViewHolder> {

    private List<SavedWatchface> mSavedWatchfaces;
    private final LayoutInflater mLayoutInflater;
    private boolean mIsRound = false;


    public WatchfaceCollectionAdapter(Context context,
                                      List<SavedWatchface> savedWatchfaces,
                                      boolean isRound) {
        // A null list becomes an empty one, so counting and binding need no null checks.
        mSavedWatchfaces = savedWatchfaces == null ? Collections.<SavedWatchface>emptyList() : savedWatchfaces;
        mIsRound = isRound;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the layout params come from the
        // RecyclerView, which attaches the row itself.
        return new IconViewHolder(
                mLayoutInflater.inflate(R.layout.element_watchface_collection, parent, false), this);
    }

    @Override
    public void onBindViewHolder(IconViewHolder holder, int position) {
        // The shape flag is passed on every bind, so a flag set by updateData takes effect as rows
        // rebind.
        holder.image.setSavedWatchface(mSavedWatchfaces.get(position), mIsRound);
    }

    @Override
    public int getItemCount() {
        return mSavedWatchfaces.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void updateData(List<SavedWatchface> newData, boolean isRound) {
        mIsRound = isRound;
        if (newData == null) {
            mSavedWatchfaces = Collections.emptyList();
        } else {
            mSavedWatchfaces = newData;
        }
        // Every row is redrawn, because both the list and the shape may have changed.
        notifyDataSetChanged();
    }

    public static class IconViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                                                                                  View.OnLongClickListener {

        final WatchfaceCollectionAdapter adapter;
        final SavedWatchfaceView image;

        public IconViewHolder(View itemView, WatchfaceCollectionAdapter adapter) {
            super(itemView);
            // The holder handles both the tap and the long-press for the whole row.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            this.adapter = adapter;
            this.image = (SavedWatchfaceView) itemView.findViewById(R.id.element_watchface_collection_image);
        }

        @Override
        public void onClick(View v) {
            // Return the chosen position to the calling activity
            Activity activity = (Activity) v.getContext();
            // The cast requires the item view to have an Activity context. The extra holds the
            // adapter position, which is RecyclerView.NO_POSITION (-1) while a layout is pending.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra(MainActivity.ARG_POSITION, getAdapterPosition()));
            activity.finish();
        }

        @Override
        public boolean onLongClick(View v) {
            // The database and position are read now and captured by the callback, so confirming
            // deletes the position held at press time.
            final WatchfaceDatabase db = new WatchfaceDatabase(v.getContext());

            final int itemPosition = getAdapterPosition();

            new MaterialDialog.Builder(v.getContext())
                .content("Delete watchface?")
                .positiveText("Delete")
                .negativeText("Cancel")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // Only the stored record is removed; the adapter's list stays as it is
                        // until updateData supplies new data.
                        db.delete(itemPosition);
                    }
                }).build().show();
            // Returning true consumes the long-press, so the tap handler does not also run and
            // close the activity.
            return true;
        }

    }
}
