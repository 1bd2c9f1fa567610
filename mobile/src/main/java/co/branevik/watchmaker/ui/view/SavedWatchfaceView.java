package co.branevik.watchmaker.ui.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import co.branevik.watchmaker.PhoneWatchmakerApplication;
import co.branevik.watchmaker.model.SavedWatchface;
import co.branevik.watchmaker.utils.SavedWatchfaceUtils;

/**
 * Square image of a saved watch face. The preview is rendered by the application's preview Picasso
 * at the view's width, once the view has one.
 */
public class SavedWatchfaceView extends android.widget.ImageView {

    private SavedWatchface mSavedWatchface;
    private boolean mIsRound;

    public SavedWatchfaceView(final Context context) {
        super(context);
    }

    public SavedWatchfaceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSavedWatchface(final SavedWatchface savedWatchface, final boolean isRound) {
        mSavedWatchface = savedWatchface;
        mIsRound = isRound;
        loadPreview();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        loadPreview();
    }

    private void loadPreview() {
        final int size = getWidth();
        if (mSavedWatchface == null || size <= 0) {
            return;
        }
        // The preview request handler reads the face from d, and size and isRound from the query.
        final Uri uri = SavedWatchfaceUtils.encodeWatchface(mSavedWatchface.toByteArray()).buildUpon()
                .appendQueryParameter("size", Integer.toString(size))
                .appendQueryParameter("isRound", Boolean.toString(mIsRound))
                .build();
        PhoneWatchmakerApplication.getInstance().getPreviewPicasso().load(uri).into(this);
    }
}
