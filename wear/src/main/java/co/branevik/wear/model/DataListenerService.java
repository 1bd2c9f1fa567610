/*
 * Receives watch face designs and commands from the phone over the Wearable data and message APIs.
 * A changed data item at the watchface file path flows through handleNewDesignDataItem,
 * extractDesignAssetToDir and saveAssetAsFile. Those steps write the zipped asset to watchface.zip
 * in the main directory, import it, load it and post bus events. The events tell the watch face to
 * show progress, swap in the design, or hide progress after a typed error. Each stage that fails
 * posts one error event and stops the chain. When a phone node connects, the stored screen shape
 * is sent back to it.
 */
package co.branevik.wear.model;

import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import co.branevik.wear.WearWatchmakerApplication;
import co.branevik.wear.events.NewDesignLoadedErrorEvent;
import co.branevik.wear.events.NewDesignLoadedEvent;
import co.branevik.wear.events.NewDesignReceivedEvent;
import co.branevik.wear.ui.activities.ChooseAppActivity;
import co.caldevo.common.WatchmakerDirectories;
import co.caldevo.common.messages.ShapeDetectedMessage;
import co.caldevo.common.ui.design.WatchFaceDesign;
import co.caldevo.common.ui.design.WatchFaceDesignManager;
import co.caldevo.common.utils.EventBus;
import co.caldevo.library.model.datastores.DataItemListenerService;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.squareup.otto.Bus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import net.lingala.zip4j.exception.ZipException;

import org.apache.commons.io.IOUtils;

public class DataListenerService extends DataItemListenerService {
    private static final String TAG = DataListenerService.class.getSimpleName();

    /**
     * Events are posted directly from the listener callbacks, so subscribers such as the watch
     * face run on whatever thread delivers them.
     */
    private static final Bus EVENT_BUS = EventBus.get();

    /**
     * from server: show progress
     */
    private static final String PATH_SHOW_PROGRESS = "/show_progress";

    private static final String PATH_PHONE_BATTERY = "/phone_battery";

    /**
     * watch zip file
     */
    private static final String PATH_WATCHFACE_FILE = "/watchface_file";

    /**
     * to server: shape detected
     */
    private static final String PATH_SHAPE_DETECTED = "/watch_shape_detected";

    /**
     * zip key
     */
    private static final String ASSET_ZIP = "zip";

    private GoogleApiClient mGoogleApiClient;

    @Override
    public void onCreate() {
        super.onCreate();

        // This shared client is used only by saveAssetAsFile, which connects it for each asset and
        // disconnects it afterwards.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        super.onDataChanged(dataEvents);


        Log.d(TAG, "On data changed");

        for (DataEvent event : dataEvents) {
            Log.d(TAG, "Received new data event of type: " + event.getType());
            // Only changed items are handled; deleted items and other paths are logged and
            // ignored.
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                final DataItem dataItem = event.getDataItem();

                Log.d(TAG, "Data event path: " + dataItem.getUri().getPath());
                if (PATH_WATCHFACE_FILE.equals(dataItem.getUri().getPath())) {

                    handleNewDesignDataItem(dataItem);

                }

            }
        }
    }

    @Override
    public void onMessageReceived(final MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);

        final String messagePath = messageEvent.getPath();

        Log.d(TAG, "On message received: " + messageEvent.getPath());

        // Show-progress only posts the received event; the design itself arrives later as a data
        // item.
        if (PATH_SHOW_PROGRESS.equals(messagePath)) {
            EVENT_BUS.post(new NewDesignReceivedEvent());
        } else if ("/open_app_list".equals(messagePath)) {
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service, not
            // an activity context.
            final Intent intent = new Intent(this, ChooseAppActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onPeerConnected(final Node peer) {
        // This call blocks while it connects and sends, because sendWatchShape uses blocking
        // waits.
        sendWatchShape(peer);
    }

    /**
     * Builds its own client instead of mGoogleApiClient. It waits up to 30 s to connect and 15 s
     * for the send. If the connection fails, nothing is sent.
     */
    private void sendWatchShape(final Node peerNode) {
        final GoogleApiClient client = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();

        final ConnectionResult connectionResult = client.blockingConnect(30, TimeUnit.SECONDS);
        if (connectionResult.isSuccess()) {

            // Reads the shape saved by the watch face from its window insets; it is true if no
            // shape has been saved yet.
            final boolean isRound = WatchPreferences.getPreferences(this).isWatchRound();
            final ShapeDetectedMessage message = new ShapeDetectedMessage().withRound(isRound);
            final byte[] bytesArray = message.serialize().toByteArray();

            Wearable.MessageApi.sendMessage(client, peerNode.getId(), PATH_SHAPE_DETECTED, bytesArray)
                    .await(15, TimeUnit.SECONDS);

            client.disconnect();
        }
    }

    /**
     * Runs the whole save, import and load on the calling thread, while holding a full wake lock
     * that also wakes the screen.
     */
    private void handleNewDesignDataItem(final DataItem dataItem) {

        final PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        final PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.FULL_WAKE_LOCK, "startup");
        // The lock is released by its 15000 ms (15 s) timeout rather than explicitly, so a longer
        // import may finish with the screen allowed to sleep.
        wakeLock.acquire(15000);

        Log.d(TAG, "New design received.");

        // show progress
        EVENT_BUS.post(new NewDesignReceivedEvent());

        final WatchmakerDirectories watchmakerHomeDir = new WatchmakerDirectories();
        // extract zip
        final DataItemAsset asset = dataItem.getAssets().get(ASSET_ZIP);
        final File mainDir = watchmakerHomeDir.getMainDir(this);
        final boolean isSaveSuccessful = extractDesignAssetToDir(asset, mainDir);
        // On failure, extractDesignAssetToDir has already posted the matching error event, so
        // nothing more is posted here.
        if (isSaveSuccessful) {
            Log.d(TAG, "Design assets extracted.");

            //load imported design
            final WatchFaceDesignManager designManager = WatchFaceDesignManager.getInstance();
            final WearWatchmakerApplication application = WearWatchmakerApplication.getInstance();
            // The application's screen scale sizes the design, the same way the watch face sizes
            // its startup load.
            final float sizeMultiplier = application.getScale();
            final WatchFaceDesign design = designManager.loadImportedWatchfaceDesign(this, sizeMultiplier);

            Log.d(TAG, "Posting new loaded design.");
            EVENT_BUS.post(new NewDesignLoadedEvent(design));
        }
    }

    /**
     * Works in two phases. Save errors post a connection or IO error and return false at once.
     * Import errors post FILE_CORRUPTED and fall through to return false. True is returned only if
     * both the save and importZipFile complete.
     */
    private boolean extractDesignAssetToDir(final DataItemAsset asset, final File mainDir) {
        final File watchFile = new File(mainDir, "watchface.zip");
        boolean isSaveSuccessful = false;

        try {
            // Any previous archive is deleted first, and the boolean result is ignored, so a
            // missing file is fine.
            watchFile.delete();
            saveAssetAsFile(asset, watchFile);

        } catch (final IOException e) {
            Log.w(TAG, "Error while saving asset to file.", e);
            EVENT_BUS.post(NewDesignLoadedErrorEvent.createFileIoExteption());
            return false;
        } catch (final MissingAssetException e) {
            // A missing asset is reported with the same connection cause as a failed API
            // connection.
            Log.w(TAG, "Error while saving asset to file.", e);
            EVENT_BUS.post(NewDesignLoadedErrorEvent.createConnectionExteption());
            return false;
        } catch (final GoogleApiException e) {
            Log.w(TAG, "Error while saving asset to file.", e);
            EVENT_BUS.post(NewDesignLoadedErrorEvent.createConnectionExteption());
            return false;
        }

        try {
            final WatchFaceDesignManager designManager = WatchFaceDesignManager.getInstance();
            // Imports from the file just written; the loaded design is then read back by
            // loadImportedWatchfaceDesign in the caller.
            designManager.importZipFile(this, watchFile);
            isSaveSuccessful = true;

        } catch (final IOException e) {
            Log.w(TAG, "Error while saving asset to file.", e);
            EVENT_BUS.post(NewDesignLoadedErrorEvent.createFileCorruptedException());
        } catch (final ZipException e) {
            Log.w(TAG, "Error while saving asset to file.", e);
            EVENT_BUS.post(NewDesignLoadedErrorEvent.createFileCorruptedException());
        }

        return isSaveSuccessful;
    }


    /**
     * A null asset (no "zip" key in the item) fails before any connection is tried. A failed
     * connection within 15 s throws GoogleApiException, and a null stream from getFdForAsset
     * counts as a missing asset.
     */
    private void saveAssetAsFile(DataItemAsset asset, File file) throws IOException, MissingAssetException, GoogleApiException {
        if (asset == null) {
            throw new MissingAssetException();
        }

        final ConnectionResult connectionResult = mGoogleApiClient.blockingConnect(15, TimeUnit.SECONDS);
        if (!connectionResult.isSuccess()) {
            throw new GoogleApiException();
        }

        // convert asset into a file descriptor and block until it's ready
        DataApi.GetFdForAssetResult result = Wearable.DataApi.getFdForAsset(mGoogleApiClient, asset).await();
        InputStream assetInputStream = result.getInputStream();

        // The client is disconnected as soon as the stream is obtained, before the copy starts.
        mGoogleApiClient.disconnect();

        if (assetInputStream == null) {
            Log.w(TAG, "Requested an unknown Asset.");
            throw new MissingAssetException();
        }

        //copy input stream to file
        final FileOutputStream fos = new FileOutputStream(file);
        // The output file is opened only after every check has passed, so the earlier failures
        // leave no new file behind.
        try {
            IOUtils.copy(assetInputStream, fos);
        } finally {
            //close resources, also when the copy fails
            IOUtils.closeQuietly(assetInputStream);
            IOUtils.closeQuietly(fos);
        }
    }

    /**
     * These private checked exceptions let extractDesignAssetToDir map each failure to its own
     * error cause.
     */
    private class MissingAssetException extends Exception {
    }

    private class GoogleApiException extends Exception {
    }

}
