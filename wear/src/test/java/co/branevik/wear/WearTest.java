package co.branevik.wear;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;

import co.branevik.wear.model.DataListenerService;
import co.caldevo.common.WatchmakerDirectories;
import co.caldevo.common.ui.design.DesignConfig;
import co.caldevo.common.ui.design.DesignConfigManager;
import co.caldevo.common.utils.ZipManager;
import co.caldevo.library.model.datastores.DataItemStore;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.InProcessDataLayer;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * A watch of 320 px. Robolectric makes a new application for each test while the process's
 * singletons stay: the face started here is ended with the test (it leaves the bus), and the
 * in-process data layer is emptied. The face's engine reads the watch's clock, the main looper's
 * (instrumented packages), which starts at the wall clock: frames come at the looper's pace,
 * however fast the machine is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h320dp-round",
		instrumentedPackages = {"co.caldevo.library.services", "co.caldevo.library.ui"})
public abstract class WearTest
{
	protected final Application app = RuntimeEnvironment.getApplication();
	private WatchHost mFace;

	@Before
	public void setClock()
	{
		ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - SystemClock.uptimeMillis()));
	}

	@After
	public void endProcess()
	{
		if (mFace != null)
		{
			mFace.destroy();
		}
		InProcessDataLayer.reset();
	}

	/** The watch face chosen on the watch, with its design shown. */
	protected WatchHost startFace(boolean round)
	{
		mFace = new WatchHost(round);
		return mFace.awaitDesign();
	}

	protected static boolean white(int color)
	{
		return Color.red(color) > 200 && Color.green(color) > 200 && Color.blue(color) > 200;
	}

	protected static boolean red(int color)
	{
		return Color.red(color) > 150 && Color.green(color) < 100 && Color.blue(color) < 100;
	}

	// ---- the phone's side ----

	/** Puts a data item as the phone does. */
	protected void put(PutDataRequest request)
	{
		GoogleApiClient client = new GoogleApiClient.Builder(app).addApi(Wearable.API).build();
		client.blockingConnect();
		Wearable.DataApi.putDataItem(client, request).await();
	}

	/** Commits a store of the phone and waits until its data item is put. */
	protected static void commit(DataItemStore phoneStore)
	{
		final boolean[] done = {false};
		phoneStore.commit(success -> done[0] = true);
		WatchHost.until(() -> done[0]);
	}

	/** Reads a store's data item back, as the phone does. */
	protected static void reload(DataItemStore phoneStore)
	{
		final boolean[] done = {false};
		phoneStore.reload(success -> done[0] = true);
		WatchHost.until(() -> done[0]);
	}

	/** The data layer hands the items of these paths to the watch's listener service. */
	protected static void deliver(String... paths)
	{
		Robolectric.buildService(DataListenerService.class).create().get()
				.onDataChanged(InProcessDataLayer.changedEvents(paths));
	}

	/** Sends a design zip as the phone's Done does: data item /watchface_file with asset "zip". */
	protected void sendDesign(File zip) throws IOException
	{
		PutDataRequest request = PutDataRequest.create("/watchface_file");
		request.putAsset("zip", Asset.createFromFd(ParcelFileDescriptor.open(zip, ParcelFileDescriptor.MODE_READ_ONLY)));
		put(request);
		deliver("/watchface_file");
	}

	/**
	 * A design as the phone's exporter makes it: its images (name, bitmap pairs) and
	 * watchface.config in one directory, zipped by ZipManager.
	 */
	protected File designZip(DesignConfig config, Object... namesAndImages) throws Exception
	{
		File dir = new File(new WatchmakerDirectories().getTmpZipDir(app), "content");
		dir.mkdirs();
		for (int i = 0; i < namesAndImages.length; i += 2)
		{
			try (FileOutputStream out = new FileOutputStream(new File(dir, (String) namesAndImages[i])))
			{
				((Bitmap) namesAndImages[i + 1]).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		new DesignConfigManager().exportConfig(new File(dir, "watchface.config"), config);
		File zip = new File(dir.getParentFile(), "watchface.zip");
		new ZipManager().zipDirectory(dir, zip);
		return zip;
	}

	protected static Bitmap square(int size, int color)
	{
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}
}
