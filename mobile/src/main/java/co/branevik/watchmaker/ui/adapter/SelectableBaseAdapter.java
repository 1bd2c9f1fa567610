/*
 * Base for list adapters that keep a selected index and a listener with separate menu-item and
 * sub-menu-item callbacks. Subclasses read and write mSelected and call mListener directly.
 */
package co.branevik.watchmaker.ui.adapter;

import android.view.View;
import android.widget.BaseAdapter;

public abstract class SelectableBaseAdapter extends BaseAdapter {

    protected int mSelected;
    protected View mSelectedView;
    protected SelectableBaseAdapterListener mListener;

    public SelectableBaseAdapter(SelectableBaseAdapterListener listener) {
        mListener = listener;
    }

    public void setListener(SelectableBaseAdapterListener listener) {
        this.mListener = listener;
    }

    /**
     * Only stores the index; rows change when the adapter next draws them.
     */
    public void setSelected(int selected) {
        this.mSelected = selected;
    }

    public int getSelected() {
        return mSelected;
    }

    public interface SelectableBaseAdapterListener {
        public void onMenuItemClick(View view, int position);
        public void onSubMenuItemClick(View view, int position);
    }
}
