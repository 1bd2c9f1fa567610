/*
 * RecyclerView counterpart of the list base class: it keeps a selected index and a listener with a
 * single click callback, which subclasses reach through getters.
 */
package co.branevik.watchmaker.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class SelectableBaseRecyclerAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    /**
     * Null until setListener is called, so getListener may return null.
     */
    private SelectableBaseRecyclerAdapterListener mListener;
    private int mSelected;

    public void setListener(SelectableBaseRecyclerAdapterListener listener) {
        this.mListener = listener;
    }

    public SelectableBaseRecyclerAdapterListener getListener() {
        return mListener;
    }

    public void setSelected(int selected) {
        this.mSelected = selected;
    }

    public int getSelected() {
        return mSelected;
    }

    public interface SelectableBaseRecyclerAdapterListener {
        public void onMenuItemClick(View v, int position);
    }
}
