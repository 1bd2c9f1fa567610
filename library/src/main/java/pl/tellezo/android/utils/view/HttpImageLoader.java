/*
 * An image loader whose keys are URLs or paths. loadBitmap prepends the optional host name, issues
 * an HTTP GET with the Apache client and decodes the body of a 200 response into a bitmap. Every
 * failure, whether a protocol error, another exception or running out of memory while decoding,
 * yields null. The base class neither caches nor shows a null result.
 */
package pl.tellezo.android.utils.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.InputStream;

public class HttpImageLoader extends AbstractImageLoader<String> {

    /**
     * The log calls in the catch blocks run only when this is true.
     */
    private static final boolean DEBUG = false;
    private static final String TAG = HttpImageLoader.class.getSimpleName();

    private String hostName;

    public HttpImageLoader(int cacheSize) {
        super(cacheSize);
    }

    @Override
    protected Bitmap loadBitmap(String key) {
        String url = TextUtils.isEmpty(hostName) ? key : hostName + key;
        HttpGet request = new HttpGet(url);
        // A new client per request unless a subclass overrides getHttpClient.
        HttpClient client = getHttpClient();
        Bitmap value = null;
        try {
            HttpResponse response = client.execute(request);
            // Any status other than 200 leaves value null.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                InputStream content = response.getEntity().getContent();
                value = BitmapFactory.decodeStream(content);
            }
        } catch (ClientProtocolException e) {
            if (DEBUG) {
                Log.e(TAG, "Unable to load bitmap (HTTP)", e);
            }
        } catch (OutOfMemoryError e) {
            if (DEBUG) {
                Log.e(TAG, "Unable to load bitmap (out of memory)", e);
            }
        } catch (Exception e) {
            if (DEBUG) {
                Log.e(TAG, "Unable to load bitmap", e);
            }
        }

        return value;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getHostName() {
        return hostName;
    }

    protected HttpClient getHttpClient() {
        return new DefaultHttpClient();
    }
}
