/*
 * Sets up the phone app on startup: it turns on crash reporting, creates the settings store and
 * adds it to the shared store container, starts the battery and weather update services, and turns
 * on sending battery updates to the watch. It then builds a preview factory and a Picasso instance
 * whose only job is to draw watchface previews from URIs that carry an encoded watchface. Last, it
 * registers on the event bus so it can produce a DesignChangedEvent for new subscribers. Other
 * code reaches the app through a static instance that is set during onCreate.
 */
package co.branevik.watchmaker;

import android.net.Uri;

import co.branevik.watchmaker.events.DesignChangedEvent;
import co.branevik.watchmaker.model.SavedWatchface;
import co.branevik.watchmaker.utils.PreviewFactory;
import co.branevik.watchmaker.utils.SavedWatchfaceUtils;
import co.caldevo.common.model.SettingsStore;
import co.caldevo.common.utils.EventBus;
import co.caldevo.library.mobile.SmartWatchMobileApplication;
import co.caldevo.library.mobile.services.BatteryLevelService;
import co.caldevo.library.mobile.weather.WeatherCheckingService;

import com.crashlytics.android.Crashlytics;
import com.squareup.otto.Produce;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;

public class PhoneWatchmakerApplication extends SmartWatchMobileApplication {

    private static PhoneWatchmakerApplication sInstance;

    private SettingsStore mSettingsStore;
    private Picasso mPreviewPicasso;
    private PreviewFactory mPreviewFactory;

    @Override public void onCreate() {
        super.onCreate();

        Crashlytics crashlyticsKit = new Crashlytics.Builder()
                .disabled(false)
                .build();

        Fabric.with(this, crashlyticsKit, new Crashlytics());
        // Set here in onCreate, so getInstance returns null if it is called before the application
        // has been created.
        sInstance = this;
        mSettingsStore = new SettingsStore(this);
        getStoreContainer().addStore(mSettingsStore);

        BatteryLevelService.startUpdates(this);
        WeatherCheckingService.startUpdates(this);
        getBatteryStore().setSendWatchBatteryUpdates(true);
        getBatteryStore().commit(null);

        // Must be assigned before any preview is loaded, because the request handler reads this
        // field on every load.
        mPreviewFactory = PreviewFactory.getInstance(this);
        mPreviewPicasso = buildPreviewPicasso();
        // Registration comes last so the producer below is only offered once every field it could
        // depend on has been set up.
        EventBus.get().register(this);
    }

    /**
     * Otto calls producer methods when a subscriber registers, so each new DesignChangedEvent
     * subscriber gets a fresh event at once and draws with the current design.
     */
    @Produce public DesignChangedEvent produceDesignChangedEvent() {
        return new DesignChangedEvent();
    }

    public SettingsStore getSettingsStore() {
        return mSettingsStore;
    }

    public Picasso getPreviewPicasso() {
        return mPreviewPicasso;
    }

    // Renders watchface previews from encoded watchface URIs instead of loading them from the network
    private Picasso buildPreviewPicasso() {
        return new Picasso.Builder(this)
                .addRequestHandler(new RequestHandler() {
                    @Override public boolean canHandleRequest(Request data) {
                        // Accepts every request whatever its scheme, so this Picasso instance
                        // never reaches its built-in handlers.
                        return true;
                    }

                    @Override public Result load(Request request, int networkPolicy) throws IOException {
                        Uri uri = request.uri;
                        byte[] body = SavedWatchfaceUtils.decodeWatchface(uri);
                        SavedWatchface watchface = SavedWatchfaceUtils.parseSavedWatchface(body);
                        boolean isRound = uri.getBooleanQueryParameter("isRound", false);
                        // The size parameter is required: if it is missing, Integer.parseInt(null)
                        // throws NumberFormatException. isRound defaults to false. For example,
                        // "...?size=320&isRound=true" asks the factory for a round preview with
                        // size 320.
                        int size = Integer.parseInt(uri.getQueryParameter("size"));
                        // Reported as MEMORY because the bitmap is made in the process and is not
                        // read from disk or the network.
                        return new Result(mPreviewFactory.getPreview(watchface, size, isRound), Picasso.LoadedFrom.MEMORY);
                    }
                })
                .build();
    }

    public static PhoneWatchmakerApplication getInstance() {
        return sInstance;
    }
}
