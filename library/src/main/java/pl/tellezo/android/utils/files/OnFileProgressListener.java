package pl.tellezo.android.utils.files;

/**
 * Told how many bytes have been processed so far.
 */
public interface OnFileProgressListener {
    void onProgress(long bytesProcessed);
}
