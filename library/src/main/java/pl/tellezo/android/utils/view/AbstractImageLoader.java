/*
 * Loads bitmaps for keys on an AsyncTask and shows them in ImageViews, keeping results in an LRU
 * cache bounded by bitmap byte size. load checks the cache first. On a miss, forceLoad starts a
 * BitmapLoaderTask and stores a weak reference to it as the view's tag, so a later request for the
 * same view can cancel a task for another key or avoid starting a duplicate. Subclasses supply
 * loadBitmap, which runs in doInBackground. A finished task caches its bitmap, but shows it only
 * if the view's tag still points to that task, so a reused view never shows a stale image. The
 * view's tag must hold only a LoaderTaskReference or null, since any other type fails the cast.
 */
package pl.tellezo.android.utils.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public abstract class AbstractImageLoader<Key> {

    /**
     * Every access to the cache is wrapped in a synchronized block on the cache itself.
     */
    private final LruCache<Key, Bitmap> cache;

    public AbstractImageLoader(int cacheBytes) {
        cache = new LruCache<Key, Bitmap>(cacheBytes) {

            @Override
            protected int sizeOf(Key key, Bitmap bitmap) {
                // Weight in bytes is rows times bytes per row: a 100-row bitmap with 400 bytes per
                // row counts 40,000 against cacheBytes.
                return bitmap == null ? 0 : bitmap.getHeight() * bitmap.getRowBytes();
            }
        };
    }

    public void load(Key key, ImageView imageView, View progressView) {
        // The cache takes no null key; a null key goes on to forceLoad, which clears the image.
        Bitmap bitmap = key == null ? null : getBitmapFromCache(key);
        if (bitmap == null) {
            forceLoad(key, imageView, progressView);
        } else {
            // On a cache hit, a pending task for another key is still cancelled; otherwise its
            // onPostExecute would find itself in the tag and overwrite this bitmap.
            cancelPotentialLoad(key, imageView);
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
            imageView.setImageBitmap(bitmap);
        }
    }

    public void load(Key key, ImageView imageView) {
        load(key, imageView, null);
    }

    private void forceLoad(Key key, ImageView imageView, View progressView) {
        if(key == null) {
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
            imageView.setImageDrawable(null);
        } else if (cancelPotentialLoad(key, imageView)) {
            BitmapLoaderTask task = new BitmapLoaderTask(imageView, progressView, this);
            // The tag is the only link from view to task, and onPostExecute checks it to decide
            // whether the view is still waiting for this result.
            imageView.setTag(new LoaderTaskReference(task));
            task.execute(key);
        }
    }

    private boolean cancelPotentialLoad(Key key, ImageView imageView) {
        BitmapLoaderTask task = getBitmapLoaderTask(imageView);
        if (task != null) {
            // key is assigned only in doInBackground, so a task that has not begun running has a
            // null key and is cancelled even when it was started for the same key.
            Object taskKey = task.key;
            if (taskKey == null || !taskKey.equals(key)) {
                task.cancel(true);
            } else {
                return false;
            }
        }
        return true;
    }

    private static BitmapLoaderTask getBitmapLoaderTask(ImageView imageView) {
        if (imageView != null) {
            LoaderTaskReference reference = (LoaderTaskReference) imageView.getTag();
            if (reference != null) {
                return reference.getBitmapLoaderTask();
            }
        }
        return null;
    }

    protected abstract Bitmap loadBitmap(Key key);

    private Bitmap doLoadBitmap(Object key) {
        // Unchecked cast: the task only ever receives the Key that forceLoad passed to execute.
        return loadBitmap((Key) key);
    }

    private void addBitmapToCache(Object key, Bitmap bitmap) {
        if (bitmap != null) {
            synchronized (cache) {
                // Null results are never cached, so a failed load is tried again on the next
                // request.
                cache.put((Key) key, bitmap);
            }
        }
    }

    private Bitmap getBitmapFromCache(Key key) {
        synchronized (cache) {
            return cache.get(key);
        }
    }

    public void clearCache() {
        synchronized (cache) {
            cache.evictAll();
        }
    }

    /**
     * Holds the task weakly so the view's tag does not keep a task alive; once it is collected,
     * the view counts as having no pending task.
     */
    static class LoaderTaskReference {

        private final WeakReference<BitmapLoaderTask> reference;

        public LoaderTaskReference(BitmapLoaderTask task) {
            reference = new WeakReference<>(task);
        }

        public BitmapLoaderTask getBitmapLoaderTask() {
            return reference.get();
        }
    }

    /**
     * Keeps the loader strongly but both views weakly, so a running task does not hold on to views
     * that have been discarded.
     */
    static class BitmapLoaderTask extends AsyncTask<Object, Void, Bitmap> {

        private final AbstractImageLoader<?> loader;
        private final WeakReference<ImageView> imageViewReference;
        private final WeakReference<View> progressReference;
        private Object key;

        public BitmapLoaderTask(ImageView imageView, View progressView, AbstractImageLoader<?> loader) {
            imageViewReference = new WeakReference<>(imageView);
            progressReference = new WeakReference<>(progressView);
            this.loader = loader;
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            // Recorded for cancelPotentialLoad's comparison and for the cache key in
            // onPostExecute.
            key = params[0];
            return loader.doLoadBitmap(key);
        }

        @Override
        protected void onPostExecute(Bitmap value) {
            // A cancelled task's result is discarded, so it is neither cached nor shown.
            if (isCancelled()) {
                value = null;
            }

            if (value != null) {
                // Cached even when the view has since moved to another key, so the work is not
                // lost.
                loader.addBitmapToCache(key, value);
                if (imageViewReference != null) {
                    ImageView imageView = imageViewReference.get();
                    View progressView = progressReference.get();
                    BitmapLoaderTask bitmapLoaderTask = getBitmapLoaderTask(imageView);
                    // Identity check: if the view was rebound to another task, or was collected
                    // (tag lookup gives null), nothing is shown.
                    if (this == bitmapLoaderTask) {
                        if (progressView != null) {
                            progressView.setVisibility(View.GONE);
                        }
                        imageView.setImageBitmap(value);
                    }
                }
            }
        }
    }
}
