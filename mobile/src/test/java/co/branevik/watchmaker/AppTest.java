package co.branevik.watchmaker;

import co.caldevo.common.utils.EventBus;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric makes a new application for each test while the process's bus stays: the finished
 * test's application leaves the bus, as the process would have ended with it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
	@After
	public void leaveBus()
	{
		EventBus.get().unregister(RuntimeEnvironment.getApplication());
	}
}
