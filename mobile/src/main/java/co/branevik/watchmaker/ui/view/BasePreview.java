package co.branevik.watchmaker.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Square preview shown in a bottom menu cell. Subclasses call init() from their constructors and
 * draw the item that setParams names.
 */
public abstract class BasePreview extends BaseWatchView {

    public BasePreview(final Context context) {
        super(context);
    }

    public BasePreview(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract void init();

    public abstract void setParams(float size, String name);
}
