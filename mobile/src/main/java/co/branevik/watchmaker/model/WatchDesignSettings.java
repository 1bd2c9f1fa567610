/*
 * Holds the phone-side state of a watch face being designed: background, indicators, hands,
 * highlight color, base color and four dial slots. sendToWatch runs on a background thread. It
 * renders every part into PNG files plus a config file in a temporary content directory, loads
 * that directory into the local design manager, zips it and pushes the zip to connected wearable
 * nodes as a data item. share builds a preview image and a deep link from the serialized
 * SavedWatchface. loadWatchface and saveCurrentWatchface read and write that same serialized form
 * in WatchfaceDatabase, at the index stored by the last load. Setters only change fields, and
 * outcomes reach SendCallback on the main thread.
 */
package co.branevik.watchmaker.model;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import co.branevik.watchmaker.R;
import co.branevik.watchmaker.events.AskForLocationPermissionEvent;
import co.branevik.watchmaker.events.DesignChangedEvent;
import co.branevik.watchmaker.model.dials.AbstractDial;
import co.branevik.watchmaker.model.dials.DateDial;
import co.branevik.watchmaker.model.dials.DialFactory;
import co.branevik.watchmaker.model.dials.PhoneBattery2Dial;
import co.branevik.watchmaker.model.dials.PhoneBatteryDial;
import co.branevik.watchmaker.model.dials.SecondTimeDial;
import co.branevik.watchmaker.model.dials.WatchBatteryDial;
import co.branevik.watchmaker.model.dials.WeatherDial;
import co.branevik.watchmaker.ui.view.WatchLayout;
import co.branevik.watchmaker.utils.ExportUtils;
import co.branevik.watchmaker.utils.PreviewFactory;
import co.branevik.watchmaker.utils.SavedWatchfaceUtils;
import co.caldevo.common.WatchmakerDirectories;
import co.caldevo.common.model.enums.BaseColors;
import co.caldevo.common.model.enums.DialPosition;
import co.caldevo.common.model.enums.HighlightColors;
import co.caldevo.common.ui.design.DesignConfig;
import co.caldevo.common.ui.design.DesignConfigElement;
import co.caldevo.common.ui.design.DesignConfigManager;
import co.caldevo.common.ui.design.WatchFaceDesignManager;
import co.caldevo.common.ui.design.config.AnimatedSecondsConfigElement;
import co.caldevo.common.ui.design.config.HourHandConfigElement;
import co.caldevo.common.ui.design.config.Image;
import co.caldevo.common.ui.design.config.ImageConfigElement;
import co.caldevo.common.ui.design.config.MinuteHandConfigElement;
import co.caldevo.common.ui.design.config.SecondsHandConfigElement;
import co.caldevo.common.utils.EventBus;
import co.caldevo.common.utils.ZipManager;
import co.caldevo.library.ui.scaling.ScaledDrawable;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.squareup.wire.Wire;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import net.lingala.zip4j.exception.ZipException;

import org.apache.commons.io.FileUtils;

public class WatchDesignSettings {
    private static final String TAG = WatchDesignSettings.class.getSimpleName();
    /**
     * Only the width and height are used, as the size of the shared canvas bitmap that both
     * background variants are drawn on.
     */
    private static final Rect WATCH_RECT = new Rect(0, 0, 320, 320);
    /**
     * Scale factor passed to every ScaledDrawable lookup during export, so hands, backgrounds and
     * indicators are all rendered at the same scale.
     */
    private static final float EXPORT_SCALE = 0.5f;

    /**
     * Thrown inside sendToWatch when the connected-nodes query or the data item put returns a
     * non-success status; it is caught there and reported as WATCH_NOT_AVAILABLE.
     */
    public static class WatchUnreachableException extends Exception {
        public WatchUnreachableException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * sendToWatch maps each of its catch blocks to one of these values, and share reports
     * IO_EXCEPTION when the preview file cannot be written.
     */
    public enum SendError {
        STORAGE_NOT_MOUNTED, WATCH_NOT_AVAILABLE, IO_EXCEPTION, ZIP_EXCEPTION, UNKNOWN_ERROR
    }

    /**
     * Receives the outcome of sendToWatch and share; both post to mHandler, so these methods
     * always run on the main thread.
     */
    public interface SendCallback {
        /**
         * No-op default, so mSendCallback is never null and the posting helpers need no null
         * check.
         */
        static final SendCallback EMPTY = new SendCallback() {

            @Override
            public void onWatchSendSuccess() {
                // do nothing
            }

            @Override
            public void onWatchSendError(SendError error) {
                // do nothing
            }
        };

        void onWatchSendSuccess();

        void onWatchSendError(SendError error);

    }

    /**
     * Bound to the main looper so the sender thread can hand results back to the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The application context is stored, so this object keeps no reference to the activity or
     * other context passed in.
     */
    private final Context mContext;
    private final ScaledDrawable mScaledDrawable;
    /**
     * Source and target of serialized SavedWatchface bytes, addressed by the index in
     * mWatchfacePosition.
     */
    private WatchfaceDatabase mDatabase;

    private WatchDesignSettings.SendCallback mSendCallback = SendCallback.EMPTY;

    /**
     * A null slot means no dial at that position; export skips it, and DialFactory.saveDial
     * receives the null as is.
     */
    private AbstractDial mDialBottom = null;
    private AbstractDial mDialLeft = null;
    private AbstractDial mDialRight = null;
    private AbstractDial mDialTop = null;
    private Indicators mIndicators = Indicators.IND1;
    private Backgrounds mBackground = Backgrounds.BG1;
    private Hands mHands = Hands.HAND1;
    private HighlightColors mIndicatorsColor = HighlightColors.COLOR1;
    /**
     * ARGB base color drawn over the exported backgrounds; its alpha decides how much of the
     * background image stays visible.
     */
    private int mBgColor = Color.TRANSPARENT;
    /**
     * Database row of the currently loaded face; it stays -1 until loadWatchface runs, and
     * saveCurrentWatchface writes to whatever value it holds.
     */
    private int mWatchfacePosition = -1;

    public WatchDesignSettings(final Context context) {
        this.mContext = context.getApplicationContext();

        this.mScaledDrawable = ScaledDrawable.getInstance(mContext);
        mDatabase = new WatchfaceDatabase(context);
    }

    public void setIndicatorsColor(HighlightColors indicatorsColor) {
        this.mIndicatorsColor = indicatorsColor;
    }

    public void setBgColor(int bgColor) {
        this.mBgColor = bgColor;
    }

    public void setBgColorAlpha(int alpha) {
        // Keeps the RGB channels and replaces only alpha, e.g. 0xFF2196F3 with alpha 128 becomes
        // 0x802196F3.
        mBgColor = Color.argb(alpha, Color.red(mBgColor), Color.green(mBgColor), Color.blue(mBgColor));
    }

    public Backgrounds getBackground() {
        return mBackground;
    }

    public void setBackground(Backgrounds backgrounds) {
        this.mBackground = backgrounds;
    }

    public Indicators getIndicators() {
        return mIndicators;
    }

    public void setIndicators(Indicators indicators) {
        this.mIndicators = indicators;
    }

    public Hands getHands() {
        return mHands;
    }

    public void setHands(Hands hands) {
        this.mHands = hands;
    }

    public void setSendCallback(SendCallback sendCallback) {
        // Passing null restores the no-op callback instead of storing null.
        this.mSendCallback = sendCallback != null ? sendCallback : SendCallback.EMPTY;
    }

    /**
     * Builds a fresh DesignConfig and appends elements in call order: background, indicators, the
     * left, right, top and bottom dials, the hour, minute and seconds hands, and the optional
     * ambient centre. Each step also writes its PNGs into contentDir, and the config file is
     * written last so it lists every element. Dial fields are read here from the live fields, on
     * the sender thread.
     */
    private void saveAllToDir(Context c, File contentDir, HighlightColors indicatorsColor, int bgColor, int bgRes, DesignConfig indicators, Hands hand) throws IOException {
        DesignConfig designConfig = new DesignConfig();

        Log.d(TAG, "Exporting background.");
        exportBackground(c, mScaledDrawable, designConfig, bgRes, bgColor, contentDir);

        Log.d(TAG, "Exporting indicators.");
        exportIndicators(c, mScaledDrawable, designConfig, indicators, indicatorsColor, contentDir);

        Log.d(TAG, "Exporting dials.");
        if (mDialLeft != null) {
            mDialLeft.exportDial(designConfig, mScaledDrawable, contentDir, DialPosition.LEFT, indicatorsColor);
        }

        if (mDialRight != null) {
            mDialRight.exportDial(designConfig, mScaledDrawable, contentDir, DialPosition.RIGHT, indicatorsColor);
        }

        if (mDialTop != null) {
            mDialTop.exportDial(designConfig, mScaledDrawable, contentDir, DialPosition.TOP, indicatorsColor);
        }

        if (mDialBottom != null) {
            mDialBottom.exportDial(designConfig, mScaledDrawable, contentDir, DialPosition.BOTTOM, indicatorsColor);
        }

        // A weather dial without fine location permission only posts a request event; the export
        // continues either way.
        if (containsWeatherDial()) {
            if (ContextCompat.checkSelfPermission(c, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                EventBus.get().post(new AskForLocationPermissionEvent());
            }
        }

        Log.d(TAG, "Exporting hands.");
        exportHourHand(c, designConfig, mScaledDrawable, contentDir, hand, indicatorsColor);
        exportMinuteHand(c, designConfig, mScaledDrawable, contentDir, hand, indicatorsColor);
        exportSecondsHand(c, designConfig, mScaledDrawable, contentDir, hand, indicatorsColor);

        // Only these two hand styles get the extra ambient-only centre image.
        if (hand == Hands.HAND4 || hand == Hands.HAND5) {
            exportAmbientMiddle(c, designConfig, mScaledDrawable, contentDir);
        }

        Log.d(TAG, "Exporting config file.");
        exportConfigFile(designConfig, contentDir);
    }

    /**
     * instanceof is false for null, so empty slots need no separate check; the same holds in
     * containsWeatherDial.
     */
    private boolean containsPhoneBatteryDial() {
        AbstractDial[] dials = new AbstractDial[]{mDialLeft, mDialRight, mDialTop, mDialBottom};
        for (int i = 0; i < dials.length; i++) {
            if (dials[i] instanceof PhoneBatteryDial || dials[i] instanceof PhoneBattery2Dial) {
                return true;
            }
        }
        return false;
    }

    private boolean containsWeatherDial() {
        AbstractDial[] dials = new AbstractDial[]{mDialLeft, mDialRight, mDialTop, mDialBottom};
        for (int i = 0; i < dials.length; i++) {
            if (dials[i] instanceof WeatherDial) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies hands, background resource, indicator config and colors into finals before starting
     * the thread, so setter calls made on the UI thread during the run do not change what is
     * exported.
     */
    public void sendToWatch(final GoogleApiClient googleApiClient, final Context c) {
        final Hands hand = mHands;

        // A null background passes resource id 0 into the background export.
        final int bgRes = mBackground == null ? 0 : mBackground.getDrawableRes();
        // A null indicator choice falls back to the config of Indicators.EMPTY.
        final DesignConfig indicators = mIndicators == null ? Indicators.EMPTY.getDesignConfig() : mIndicators.getDesignConfig();
        final HighlightColors indicatorsColor = mIndicatorsColor;
        final int bgColor = mBgColor;

        new Thread(TAG) {
            @Override
            public void run() {
                super.run();

                Log.d(TAG, "Sending design settings to watch.");
                // mkdirs is harmless when the directory already exists, and its result is not
                // needed because later file operations fail on their own.
                File mainDir = new WatchmakerDirectories().getTmpZipDir(c);
                mainDir.mkdirs();

                File contentDir = new File(mainDir, "content");
                try {
                    // The content directory is reused between sends, so leftovers are cleaned out
                    // first and stale images from an earlier design never reach the zip.
                    if (contentDir.exists()) {
                        FileUtils.cleanDirectory(contentDir);
                    } else {
                        contentDir.mkdirs();
                    }

                    File zipFile = new File(mainDir, "watchface.zip");
                    // Removes the previous zip so zipDirectory writes a fresh archive.
                    zipFile.delete();

                    saveAllToDir(c, contentDir, indicatorsColor, bgColor, bgRes, indicators, hand);
                    // The local design manager imports the directory before DesignChangedEvent is
                    // posted, so listeners of that event see the new design.
                    WatchFaceDesignManager designManager = WatchFaceDesignManager.getInstance();
                    designManager.importDirectory(c, contentDir);

                    EventBus.get().post(new DesignChangedEvent());

                    Log.d(TAG, "Compressing directory.");
                    ZipManager zm = new ZipManager();
                    zm.zipDirectory(contentDir, zipFile);

                    Log.d(TAG, "Sending request.");
                    // This descriptor backs the Asset; it is closed after putDataItem returns, or
                    // before throwing when the node query fails.
                    ParcelFileDescriptor pfd = ParcelFileDescriptor.open(zipFile, ParcelFileDescriptor.MODE_READ_ONLY);
                    Asset asset = Asset.createFromFd(pfd);
                    PutDataRequest req = PutDataRequest.create("/watchface_file");
                    req.putAsset("zip", asset);

                    // Blocking await is acceptable because this runs off the main thread; a
                    // timeout yields a non-success status and goes to WatchUnreachableException.
                    final NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(googleApiClient).await(15, TimeUnit.SECONDS);
                    if (!nodes.getStatus().isSuccess()) {
                        pfd.close();
                        Status status = nodes.getStatus();
                        throw new WatchUnreachableException("Connected nodes error (" + status.getStatusCode() + "): " + status.getStatusMessage()
                                + " has resolution: " + status.hasResolution());
                    }

                    // Each node is told to show progress before the data item is sent. These
                    // results are only logged, so a failed message does not stop the send, and
                    // with zero nodes the data item is still put.
                    for (Node node : nodes.getNodes()) {
                        MessageApi.SendMessageResult msgResult = Wearable.MessageApi.sendMessage(googleApiClient, node.getId(), "/show_progress", null)
                                .await(15, TimeUnit.SECONDS);
                        Log.i(TAG, "progress message: " + msgResult.getStatus().getStatusMessage());
                    }

                    // The data item at "/watchface_file" carries the zip under the asset key
                    // "zip"; the wait is longer here because the payload is the whole archive.
                    DataApi.DataItemResult result = Wearable.DataApi.putDataItem(googleApiClient, req).await(45, TimeUnit.SECONDS);

                    pfd.close();

                    if (!result.getStatus().isSuccess()) {
                        Status status = result.getStatus();
                        throw new WatchUnreachableException("PutDataRequest error (" + status.getStatusCode() + "): " + status.getStatusMessage()
                                + " has resolution: " + status.hasResolution());
                    } else {
                        Log.d(TAG, "Send success");
                        postSendSuccessfull();
                    }
                } catch (WatchUnreachableException e) {
                    Log.e(TAG, "Error while exporting.", e);
                    Crashlytics.logException(e);
                    postSendError(SendError.WATCH_NOT_AVAILABLE);
                } catch (IOException e) {
                    Log.e(TAG, "Error while exporting.", e);
                    Crashlytics.logException(e);
                    postSendError(SendError.IO_EXCEPTION);
                } catch (ZipException e) {
                    Log.e(TAG, "Error while exporting.", e);
                    Crashlytics.logException(e);
                    postSendError(SendError.ZIP_EXCEPTION);
                } catch (Exception e) {
                    Log.e(TAG, "Error while exporting.", e);
                    Crashlytics.logException(e);
                    postSendError(SendError.UNKNOWN_ERROR);
                } finally {
                    try {
                        FileUtils.deleteDirectory(contentDir);
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }.start();
    }

    /**
     * Runs synchronously on the caller's thread. It renders a 640-pixel preview of the current
     * state into a cache-dir PNG and builds a deep link from the serialized SavedWatchface. It
     * then opens a share chooser with both. Success is posted once the chooser is started, not
     * when the user actually shares, and only FileNotFoundException is turned into an error
     * callback.
     */
    public void share(Context context) {
        try {
            // A millisecond timestamp gives each share its own file; the exists check covers a
            // collision within the same millisecond.
            String watchfaceFileName = System.currentTimeMillis() + "_watchface.png";
            File watchfaceFile = new File(context.getCacheDir(), watchfaceFileName);
            if (watchfaceFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                watchfaceFile.delete();
            }
            PreviewFactory previewFactory = PreviewFactory.getInstance(context);
            SavedWatchface savedWatchface = buildSavedWatchface();
            // The stored round/square preference selects the preview shape.
            boolean isRound = WatchPreferences.getPreferences(context).isWatchRound();
            Bitmap bitmap = previewFactory.getPreview(savedWatchface, 640, isRound);

            ExportUtils.saveBitmap(watchfaceFile, bitmap, Bitmap.CompressFormat.PNG);
            Uri deepLink = SavedWatchfaceUtils.encodeWatchface(savedWatchface.toByteArray());

            Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    String.format("I created this awesome watch face using Combo Watch Face for Android Wear:\n%s\n\nDownload Watch Face Combo on the Play Store:\n%s\n\n#ComboWatchFace",
                            deepLink.toString(), "https://play.google.com/store/apps/details?id=" + context.getPackageName()));

            // The last path segment must equal the cache file name written above, and
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open it.
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://co.branevik.watchmaker/myimages/" + watchfaceFileName));

            // The intent is typed as plain text while the image travels in EXTRA_STREAM.
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Combo Watch Face");
            context.startActivity(Intent.createChooser(sendIntent, "Choose:"));
            postSendSuccessfull();
        } catch (FileNotFoundException e) {
            Log.w(TAG, e);
            Crashlytics.logException(e);
            postSendError(SendError.IO_EXCEPTION);
        }
    }

    /**
     * mSendCallback is read when the runnable executes, not when it is posted, so a callback set
     * in between receives the result.
     */
    private void postSendSuccessfull() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mSendCallback.onWatchSendSuccess();
            }
        });
    }

    private void postSendError(final SendError error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mSendCallback.onWatchSendError(error);
            }
        });
    }

    /**
     * Tints the hour hand with the highlight hue (0 when no color is chosen) and saves
     * hour_hand.png. The bitmap is recycled because only the file is needed afterwards, and the
     * config element carries the hand's own anchor. A null hand writes nothing.
     */
    private static void exportHourHand(Context context, DesignConfig designConfig, ScaledDrawable scaledDrawable, File contentDir, Hands hand, HighlightColors highlightColor) throws IOException {
        if (hand != null) {
            Drawable drawable = scaledDrawable.getScaledDrawableWithHue(hand.getHourRes(), highlightColor == null ? 0 : highlightColor.getHsl().getHue(), EXPORT_SCALE);
            Bitmap hoursHand = ExportUtils.drawableToBitmap(drawable);
            ExportUtils.saveBitmap(new File(contentDir, "hour_hand.png"), hoursHand, Bitmap.CompressFormat.PNG);
            hoursHand.recycle();
            designConfig.addElement(new HourHandConfigElement().withHandImage(new Image().withFileName("hour_hand.png").withAnchorX(hand.getHourAnchor().x).withAnchorY(hand.getHourAnchor().y)));
        }
    }

    /**
     * Exported as a minute-hand element that is hidden while active and shown only in ambient
     * mode, anchored at HAND4's hour anchor whether HAND4 or HAND5 is selected.
     */
    private static void exportAmbientMiddle(Context context, DesignConfig designConfig, ScaledDrawable scaledDrawable, File contentDir) throws IOException {
        Drawable drawable = scaledDrawable.getScaledDrawable(R.drawable.ambient_middle, EXPORT_SCALE);
        Bitmap ambientMiddle = ExportUtils.drawableToBitmap(drawable);
        ExportUtils.saveBitmap(new File(contentDir, "ambient_middle.png"), ambientMiddle, Bitmap.CompressFormat.PNG);
        ambientMiddle.recycle();
        designConfig.addElement(new MinuteHandConfigElement().withHandImage(new Image().withFileName("ambient_middle.png").withAnchorX(Hands.HAND4.getHourAnchor().x).withAnchorY(Hands.HAND4.getHourAnchor().y)).withVisibleWhenActive(false).withVisibleWhenAmbient(true));
    }

    /**
     * Same pattern as the hour hand, using the minute resource, the minute anchor and
     * minute_hand.png.
     */
    private static void exportMinuteHand(Context context, DesignConfig designConfig, ScaledDrawable scaledDrawable, File contentDir, Hands hand, HighlightColors highlightColor) throws IOException {
        if (hand != null) {
            Drawable drawable = scaledDrawable.getScaledDrawableWithHue(hand.getMinuteRes(), highlightColor == null ? 0 : highlightColor.getHsl().getHue(), EXPORT_SCALE);
            Bitmap minuteHand = ExportUtils.drawableToBitmap(drawable);
            ExportUtils.saveBitmap(new File(contentDir, "minute_hand.png"), minuteHand, Bitmap.CompressFormat.PNG);
            minuteHand.recycle();
            designConfig.addElement(new MinuteHandConfigElement().withHandImage(new Image().withFileName("minute_hand.png").withAnchorX(hand.getMinuteAnchor().x).withAnchorY(hand.getMinuteAnchor().y)));
        }
    }

    /**
     * Unlike the hour and minute exports, this one has no null check, so hand must be non-null
     * here. In sendToWatch a null hand ends in UNKNOWN_ERROR.
     */
    private static void exportSecondsHand(Context context, DesignConfig designConfig, ScaledDrawable scaledDrawable, File contentDir, Hands hand, HighlightColors highlightColor) throws IOException {
        Drawable drawable = scaledDrawable.getScaledDrawableWithHue(hand.getSecondsRes(), highlightColor == null ? 0 : highlightColor.getHsl().getHue(), EXPORT_SCALE);
        Bitmap secondsHand = ExportUtils.drawableToBitmap(drawable);
        ExportUtils.saveBitmap(new File(contentDir, "seconds_hand.png"), secondsHand, Bitmap.CompressFormat.PNG);
        secondsHand.recycle();
        designConfig.addElement(new SecondsHandConfigElement().withHandImage(new Image().withFileName("seconds_hand.png").withAnchorX(hand.getSecondsAnchor().x).withAnchorY(hand.getSecondsAnchor().y)));
    }

    /**
     * Creates the file, then lets DesignConfigManager write the accumulated config into it.
     */
    private static void exportConfigFile(DesignConfig dto, File contentDir) throws IOException {
        File file = new File(contentDir, "watchface.config");
        //noinspection ResultOfMethodCallIgnored
        file.createNewFile();

        DesignConfigManager designManager = new DesignConfigManager();
        designManager.exportConfig(file, dto);
    }

    /**
     * Looks up square and round variants of the same resource. If both are missing, no file is
     * written and no element is added. Otherwise each existing variant is drawn on one shared
     * 320x320 bitmap and saved, and a single element lists only the variants that exist, hidden in
     * ambient mode.
     */
    private static void exportBackground(Context context, ScaledDrawable scaledDrawable, DesignConfig designConfig, int bgRes, int bgColor, File contentDir) throws FileNotFoundException {
        Drawable backgroundRect = scaledDrawable.getScaledDrawable(bgRes, EXPORT_SCALE);
        Drawable backgroundRound = scaledDrawable.getScaledDrawable(bgRes, true, EXPORT_SCALE);
        if (backgroundRect == null && backgroundRound == null) {
            // do nothing
            return;
        }

        Bitmap canvasBitmap = Bitmap.createBitmap(WATCH_RECT.width(), WATCH_RECT.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);

        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);

        exportSingleBackground(canvas, backgroundRect, canvasBitmap, bgColor, new File(contentDir, "background_rect.png"), false);

        // the bitmap is reused for the round variant
        canvas.drawColor(Color.TRANSPARENT);
        // eraseColor resets every pixel, so the round output never contains the square drawing.
        canvasBitmap.eraseColor(Color.TRANSPARENT);
        exportSingleBackground(canvas, backgroundRound, canvasBitmap, bgColor, new File(contentDir, "background_round.png"), true);

        canvasBitmap.recycle();

        // The background element is shown only while the watch is active.
        ImageConfigElement configElement = new ImageConfigElement().withVisibleWhenAmbient(false);
        if (backgroundRect != null) {
            configElement.setRectImage(new Image().withFileName("background_rect.png"));
        }
        if (backgroundRound != null) {
            configElement.setRoundImage(new Image().withFileName("background_round.png"));
        }
        designConfig.addElement(configElement);
    }

    /**
     * Centres the drawable on the canvas: a 280-wide image on the 320 canvas gives left = (320 -
     * 280) / 2 = 20 and bounds 20..300. A 360-wide image gives left = -20 and bounds that reach
     * past the edges. The base color is then drawn on top, as a full fill for square or as a
     * circle for round. A null variant leaves the file unwritten.
     */
    private static void exportSingleBackground(Canvas canvas, Drawable background, Bitmap canvasBitmap, int bgColor, File outFile, boolean isRound) throws FileNotFoundException {
        if (background == null) {
            return;
        }

        int left = (canvasBitmap.getWidth() - background.getIntrinsicWidth()) / 2;
        int top = (canvasBitmap.getHeight() - background.getIntrinsicHeight()) / 2;
        background.setBounds(left, top, canvasBitmap.getWidth() - left, canvasBitmap.getHeight() - top);
        background.draw(canvas);
        if (isRound) {
            int width = background.getIntrinsicWidth();
            int height = background.getIntrinsicHeight();
            Paint paint = new Paint();
            paint.setColor(bgColor);
            // The circle uses the drawable's intrinsic size, e.g. 280x280 gives centre (140, 140)
            // and radius 140.
            canvas.drawCircle(width / 2, height / 2, Math.min(width / 2, height / 2), paint);
        } else {
            canvas.drawColor(bgColor);
        }
        ExportUtils.saveBitmap(outFile, canvasBitmap, Bitmap.CompressFormat.PNG);
    }

    /**
     * For each element of the chosen indicator config, a copy is added to the output config with
     * every image name gaining ".png". Each named resource (square, round, plain) is then
     * rendered, hue-shifted by the highlight color, and saved under that same name plus ".png", so
     * config and files match. The animated-seconds type is tested before the plain image type. Any
     * other type throws IllegalStateException, which sendToWatch reports as UNKNOWN_ERROR, and a
     * null config exports nothing.
     */
    private static void exportIndicators(Context context, final ScaledDrawable scaledDrawable, final DesignConfig designConfig, final DesignConfig indicatorDtos, HighlightColors highlightColor, File contentDir) throws FileNotFoundException {
        if (indicatorDtos != null) {
            for (DesignConfigElement element : indicatorDtos.getElements()) {
                // Slots are fixed: 0 square, 1 round, 2 plain; unset images stay null and are
                // skipped below.
                Image[] images = new Image[3];
                if (element instanceof AnimatedSecondsConfigElement) {
                    final AnimatedSecondsConfigElement configElement = new AnimatedSecondsConfigElement((AnimatedSecondsConfigElement) element);
                    images[0] = configElement.getRectImage();
                    images[1] = configElement.getRoundImage();
                    images[2] = configElement.getImage();

                    designConfig.addElement(new AnimatedSecondsConfigElement(configElement)
                            .withImage(convertResNameToPng(configElement.getImage()))
                            .withRoundImage(convertResNameToPng(configElement.getRoundImage()))
                            .withRectImage(convertResNameToPng(configElement.getRectImage())));
                } else if (element instanceof ImageConfigElement) {
                    final ImageConfigElement configElement = new ImageConfigElement((ImageConfigElement) element);
                    images[0] = configElement.getRectImage();
                    images[1] = configElement.getRoundImage();
                    images[2] = configElement.getImage();

                    designConfig.addElement(new ImageConfigElement(configElement)
                            .withRectImage(convertResNameToPng(configElement.getRectImage()))
                            .withRoundImage(convertResNameToPng(configElement.getRoundImage()))
                            .withImage(convertResNameToPng(configElement.getImage())));
                } else {
                    throw new IllegalStateException("Unknown config element " + element);
                }

                for (int i = 0; i < images.length; i++) {
                    if (images[i] != null && !TextUtils.isEmpty(images[i].getFileName())) {
                        // With no highlight color the indicator is rendered without a hue shift.
                        BitmapDrawable indicatorDrawable = highlightColor == null ? scaledDrawable.getScaledDrawable(images[i].getFileName(), EXPORT_SCALE) : scaledDrawable.getScaledDrawableWithHue(images[i].getFileName(), highlightColor.getHsl().getHue(), EXPORT_SCALE);
                        ExportUtils.saveDrawable(new File(contentDir, images[i].getFileName() + ".png"), indicatorDrawable, Bitmap.CompressFormat.PNG);
                    }
                }
            }
        }
    }

    /**
     * Copies the image with ".png" appended, e.g. "x" becomes "x.png"; a null image or empty name
     * yields null, so that slot is dropped from the exported element.
     */
    @Nullable
    private static Image convertResNameToPng(@Nullable Image image) {
        return image != null && !TextUtils.isEmpty(image.getFileName()) ? new Image(image).withFileName(image.getFileName() + ".png") : null;
    }

    /**
     * Stores each choice by id, with -1 for a null choice, and each dial through
     * DialFactory.saveDial; share and saveCurrentWatchface both serialize this same message.
     */
    private SavedWatchface buildSavedWatchface() {
        return new SavedWatchface.Builder()
                .indicator_color_id(mIndicatorsColor == null ? -1 : mIndicatorsColor.getId())
                .bg_color(mBgColor)
                .bg_id(mBackground == null ? -1 : mBackground.getId())
                .hands_id(mHands == null ? -1 : mHands.getId())
                .indicator_id(mIndicators != null ? mIndicators.getId() : -1)
                .dial_left(DialFactory.saveDial(mDialLeft))
                .dial_right(DialFactory.saveDial(mDialRight))
                .dial_top(DialFactory.saveDial(mDialTop))
                .dial_bottom(DialFactory.saveDial(mDialBottom))
                .build();
    }

    /**
     * The index is stored before parsing so a later saveCurrentWatchface writes back to the same
     * row, even when the data was missing and defaults were applied.
     */
    public void loadWatchface(Context context, WatchLayout view, int index) {
        mWatchfacePosition = index;
        byte[] watchfaceData = mDatabase.getSavedWatchface(index);
        doLoadWatchface(context, view, parseSavedData(watchfaceData));
    }

    /**
     * Null or empty data returns null without invoking Wire; a parse IOException is logged and
     * also yields null, which makes doLoadWatchface apply the default design.
     */
    @Nullable
    private SavedWatchface parseSavedData(byte[] watchfaceData) {
        if (watchfaceData != null && watchfaceData.length > 0) {
            Wire wire = new Wire();
            try {
                return wire.parseFrom(watchfaceData, SavedWatchface.class);
            } catch (IOException e) {
                Log.w(TAG, e);
            }
        }
        return null;
    }

    /**
     * With data, each enum is looked up by id with an explicit fallback value, the base color is
     * taken as stored, and the dials are rebuilt by DialFactory. Without data a fixed default
     * design is applied. In both branches the fields are set first and then pushed to the view, so
     * model and view stay in step.
     */
    private void doLoadWatchface(Context context, WatchLayout view, SavedWatchface watchfaceData) {
        if (watchfaceData != null) {
            mBackground = Backgrounds.getById(watchfaceData.bg_id, Backgrounds.BG1);
            mIndicatorsColor = HighlightColors.getById(watchfaceData.indicator_color_id, HighlightColors.COLOR1);
            mHands = Hands.getById(watchfaceData.hands_id, Hands.HAND1);
            mBgColor = watchfaceData.bg_color;
            // Indicators fall back to EMPTY here, while the initial field value and the default
            // branch use other indicator sets.
            mIndicators = Indicators.getById(watchfaceData.indicator_id, Indicators.EMPTY);

            mDialLeft = DialFactory.loadDial(watchfaceData.dial_left);
            mDialRight = DialFactory.loadDial(watchfaceData.dial_right);
            mDialBottom = DialFactory.loadDial(watchfaceData.dial_bottom);
            mDialTop = DialFactory.loadDial(watchfaceData.dial_top);

            view.setBackground(mBackground.getDrawableRes());
            view.setHighlightColor(mIndicatorsColor);
            view.setHands(mHands);
            view.setBaseColor(mBgColor);
            view.setIndicator(mIndicators);
            view.setDial(DialPosition.BOTTOM, mDialBottom);
            view.setDial(DialPosition.LEFT, mDialLeft);
            view.setDial(DialPosition.RIGHT, mDialRight);
            view.setDial(DialPosition.TOP, mDialTop);
        } else {
            mBackground = Backgrounds.BG6;
            view.setBackground(mBackground.getDrawableRes());

            mIndicatorsColor = HighlightColors.COLOR6;
            view.setHighlightColor(mIndicatorsColor);

            mHands = Hands.HAND5;
            view.setHands(mHands);

            mBgColor = BaseColors.BLUE.getColor();
            view.setBaseColor(mBgColor);

            mIndicators = Indicators.IND4;
            view.setIndicator(mIndicators);

            mDialLeft = new WatchBatteryDial();
            view.setDial(DialPosition.LEFT, mDialLeft);

            mDialRight = new DateDial();
            view.setDial(DialPosition.RIGHT, mDialRight);

            mDialBottom = new SecondTimeDial();
            view.setDial(DialPosition.BOTTOM, mDialBottom);

            // The top slot is cleared explicitly so a dial from a previously loaded face does not
            // remain in model or view.
            mDialTop = null;
            view.setDial(DialPosition.TOP, mDialTop);
        }
    }

    /**
     * Updates only the model field; unlike doLoadWatchface the view is not touched, and null
     * clears the slot. A position outside the four cases changes nothing.
     */
    public void setDial(DialPosition position, AbstractDial dial) {
        switch (position) {
            case BOTTOM:
                mDialBottom = dial;
                break;
            case LEFT:
                mDialLeft = dial;
                break;
            case RIGHT:
                mDialRight = dial;
                break;
            case TOP:
                mDialTop = dial;
                break;
        }
    }

    /**
     * Serializes the same message that share encodes and overwrites the row at mWatchfacePosition,
     * so loadWatchface must have run first to set a real index.
     */
    public void saveCurrentWatchface() {
        SavedWatchface savedWatchface = buildSavedWatchface();
        byte[] watchfaceData = savedWatchface.toByteArray();
        mDatabase.updateWatchfaceData(mWatchfacePosition, watchfaceData);
    }
}
