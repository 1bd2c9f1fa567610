/*
 * Writes solid-colour PNGs and a JSON watchface.config into the design directory, loads them
 * through WatchFaceDesignManager at scale 1, applies the design to a 320 px CaldeVoView in a
 * Robolectric activity and renders it into a bitmap. Assertions sample that bitmap with pixel() by
 * angle and distance from the center, so each check lands on or beside a hand or the seconds ring.
 * setUp fixes the clock and the UTC zone before each test; tearDown restores the zone.
 */
package co.caldevo.common.ui.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import co.caldevo.common.WatchmakerDirectories;
import co.caldevo.common.model.SettingsStore;
import co.caldevo.library.model.SmartWatchWearApplication;
import co.caldevo.library.ui.CaldeVoView;
import co.caldevo.library.utils.RefreshRate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.TimeZone;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * An imported design (watchface.config and PNGs in the design directory) applied to the phone's
 * preview, drawn at a set time. The engine reads the time from
 * System.currentTimeMillis(), which Robolectric's clock answers in the instrumented packages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = SmartWatchWearApplication.class,
        instrumentedPackages = {"co.caldevo.library.ui"})
public class WatchFaceDesignTest {

    private static final int SIZE = 320;
    private static final int BG = 0xFF336699;
    private static final int HOUR = Color.RED;
    private static final int MINUTE = Color.GREEN;
    private static final int SECONDS = Color.BLUE;
    private static final int RING = Color.YELLOW;
    /** 10:15:07.900 UTC: hour hand at 307.5 degrees, minute hand at 90, seconds at 42 (or 47.4). */
    private static final long TIME = ((10 * 60 + 15) * 60 + 7) * 1000L + 900;

    // Parts as in the default design: hand images point up, anchored near their foot.
    private static final String BACKGROUND =
            "{'type':'image','visibleWhenAmbient':false,'image':{'fileName':'bg.png'}}";
    // 100 px tall with anchorY 0.9: 90 px reach above the pivot and a 10 px tail hangs below it.
    private static final String HOUR_HAND =
            "{'type':'hourHand','handImage':{'fileName':'h.png','anchorX':0.5,'anchorY':0.9}}";
    // 140 px × 0.9285714 puts 130 px above the pivot, leaving the same 10 px tail as the hour
    // hand.
    private static final String MINUTE_HAND = "{'type':'minuteHand','visibleWhenAmbient':false,"
            + "'handImage':{'fileName':'m.png','anchorX':0.5,'anchorY':0.9285714}}";

    private final Context mContext = RuntimeEnvironment.getApplication();
    private final TimeZone mDefaultZone = TimeZone.getDefault();

    @Before
    public void setUp() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Advances the shadow clock by the gap between its current uptime and TIME, so the engine
        // reads 10:15:07.900.
        ShadowSystemClock.advanceBy(Duration.ofMillis(TIME - SystemClock.uptimeMillis()));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mDefaultZone);
    }

    @Test
    public void previewDrawsBackgroundSecondsRingAndHandsAtTheTime() throws Exception {
        Bitmap face = drawPreview(loadDesign(BACKGROUND,
                "{'type':'animatedSeconds','image':{'fileName':'ring.png'}}", HOUR_HAND,
                MINUTE_HAND), new SettingsStore(mContext));

        // The seconds ring fills clockwise from 12 up to 7 s (42 degrees).
        assertEquals(BG, pixel(face, 180, 150));
        // 21 degrees is inside the filled arc from 0 to 42; 339 degrees sits just left of 12,
        // where the ring has not reached.
        assertEquals(RING, pixel(face, 21, 150));
        assertEquals(BG, pixel(face, 339, 150));
        // 307.5 = 10 h × 30 + 15 min × 0.5 degrees. Radius 60 lies within the hand's 90 px reach,
        // while 127.5 degrees, straight behind it, meets only the 10 px tail.
        assertEquals(HOUR, pixel(face, 307.5, 60));
        assertEquals(BG, pixel(face, 127.5, 60));
        // The minute hand points at 15 × 6 = 90 degrees and reaches 130 px, so radius 110 is on
        // it.
        assertEquals(MINUTE, pixel(face, 90, 110));
        assertEquals(BG, pixel(face, 270, 110));
    }

    @Test
    public void settingsGiveDiscreteSecondsAndSecondTimeOffset() throws Exception {
        SettingsStore settings = new SettingsStore(mContext);
        settings.setDiscreteSeconds(true);
        settings.setSecondTimeOffset(2 * 3600 * 1000L);
        WatchFaceDesign design = loadDesign(
                "{'type':'secondsHand','handImage':{'fileName':'s.png','anchorX':0.5,'anchorY':0.9}}",
                "{'type':'secondTimeDial','positionX':0.5,'positionY':0.5,"
                        + "'hourHandImage':{'fileName':'h.png','anchorX':0.5,'anchorY':0.9}}");
        Bitmap face = drawPreview(design, settings);

        // Ticking seconds stay on the whole second; the second time shows 12:15.
        assertEquals(SECONDS, pixel(face, 42, 120));
        // 47.4 = 7.9 s × 6 is where a sweeping hand would be; 42 = 7 × 6. s.png reaches 135 px
        // above its pivot, so radius 120 lies on it.
        assertNotEquals(SECONDS, pixel(face, 47.4, 120));
        // 12:15 puts the hour hand at 12 × 30 + 7.5 = 367.5, that is 7.5 degrees. The design has
        // no hourHand element, so nothing is drawn at 307.5.
        assertEquals(HOUR, pixel(face, 7.5, 60));
        assertNotEquals(HOUR, pixel(face, 307.5, 60));
        // With discrete seconds on, the design asks for one frame per second.
        assertEquals(RefreshRate.ONCE_PER_SECOND, design.getRefreshRate(settings));
    }

    @Test
    public void importPrefersTheShapeImageAndSkipsElementsItCannotRead() throws Exception {
        // After the element with both image and rectImage come one without a type, a bare number
        // and an unknown type; the load must succeed with them present.
        WatchFaceDesign design = loadDesign(
                "{'type':'image','image':{'fileName':'bg.png'},'rectImage':{'fileName':'ring.png'}}",
                "{'image':{'fileName':'bg.png'}}", "5", "{'type':'someNewDial'}");
        // The assertion below samples pixel(face, 0, 0), the center (160, 160), which is yellow
        // only if ring.png, the rectImage, was drawn.
        Bitmap face = drawPreview(design, new SettingsStore(mContext));

        // The preview is rectangular, so its image is the rectangular one.
        assertEquals(RING, pixel(face, 0, 0));
    }

    private WatchFaceDesign loadDesign(String... elements) throws Exception {
        File dir = new WatchmakerDirectories().getDesignDir(mContext);
        png(dir, "bg.png", SIZE, SIZE, BG);
        png(dir, "h.png", 8, 100, HOUR);
        png(dir, "m.png", 6, 140, MINUTE);
        png(dir, "s.png", 4, 150, SECONDS);
        png(dir, "ring.png", SIZE, SIZE, RING);
        String config = "{'elements':[" + String.join(",", elements) + "]}";
        // Single quotes in the element strings become double quotes to make valid JSON.
        FileUtils.writeStringToFile(new File(dir, "watchface.config"), config.replace('\'', '"'),
                "UTF-8");
        // Scale 1 keeps the PNGs at their pixel sizes, which the radii in the assertions rely on.
        return WatchFaceDesignManager.getInstance().loadImportedWatchfaceDesign(mContext, 1f);
    }

    private Bitmap drawPreview(WatchFaceDesign design, SettingsStore settings) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CaldeVoView view = new CaldeVoView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(SIZE, SIZE));
        design.applyDesign(view, settings);
        // Runs the main-looper tasks already due without moving the clock, so work posted by
        // applyDesign finishes before drawing.
        idleFor(0);
        Bitmap face = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(face));
        return face;
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void png(File dir, String name, int width, int height, int color)
            throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The colour at a distance from the center in a direction, degrees clockwise from 12. */
    private static int pixel(Bitmap face, double degrees, double radius) {
        double radians = Math.toRadians(degrees);
        // Screen y grows downward, hence minus cos: 90 degrees at radius 110 gives (270, 160).
        return face.getPixel((int) Math.round(SIZE / 2 + radius * Math.sin(radians)),
                (int) Math.round(SIZE / 2 - radius * Math.cos(radians)));
    }
}
