package co.caldevo.library.utils.rx;

import android.util.Log;

import rx.Observer;

public final class ObserverUtils {
    private static final String TAG = "ObserverUtils";

    private ObserverUtils() {
    }

    /** An observer for fire-and-forget work: ignores the values and only logs an error. */
    public static <T> Observer<T> empty() {
        return new Observer<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.w(TAG, e);
            }

            @Override
            public void onNext(T t) {
            }
        };
    }
}
