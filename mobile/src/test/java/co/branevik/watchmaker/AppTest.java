package co.branevik.watchmaker;

import co.branevik.watchmaker.model.WatchPreferences;
import co.branevik.watchmaker.utils.PreviewFactory;
import co.caldevo.common.utils.EventBus;
import co.caldevo.library.model.datastores.DataItemStore;

import com.google.android.gms.wearable.InProcessDataLayer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/**
 * Robolectric makes a new application for each test while the process's statics stay: the
 * finished test's application leaves the bus, and the data layer and the preference and preview
 * singletons (which hold the old application) are dropped, as the process would have ended with it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
	@After
	public void endProcess()
	{
		EventBus.get().unregister(RuntimeEnvironment.getApplication());
		InProcessDataLayer.reset();
		ReflectionHelpers.setStaticField(WatchmakerPreferences.class, "sInstance", null);
		ReflectionHelpers.setStaticField(WatchPreferences.class, "sWatchPreferences", null);
		ReflectionHelpers.setStaticField(PreviewFactory.class, "sInstance", null);
	}

	/** The store as the watch reads it from the data layer, once the commits before it are done. */
	protected static <S extends DataItemStore> S onTheWatch(S store) throws InterruptedException
	{
		final boolean[] done = new boolean[1];
		store.reload(success -> done[0] = true);
		for (int i = 0; i < 500 && !done[0]; i++)
		{
			Thread.sleep(10);
			shadowMainLooper().idle();
		}
		return store;
	}
}
