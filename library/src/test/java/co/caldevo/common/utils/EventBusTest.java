/*
 * Posts a String from a worker thread to the shared EventBus and checks that the registered
 * subscriber runs only once the main looper is idled, and then on the main thread.
 */
package co.caldevo.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

  private Thread mDeliveredOn;

  @Subscribe
  public void onEvent(String event) {
    mDeliveredOn = Thread.currentThread();
  }

  @Test
  public void workerThreadPostReachesTheSubscriberOnTheMainThread() throws Exception {
    EventBus.get().register(this);
    try {
      Thread worker = new Thread(new Runnable() {
        @Override
        public void run() {
          EventBus.get().post("design sent");
        }
      });
      worker.start();
      worker.join();
      // Nothing is delivered on the worker, so the post must be queued for the main thread.
      assertNull(mDeliveredOn);

      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(Looper.getMainLooper().getThread(), mDeliveredOn);
    } finally {
      // Unregistering in finally keeps this instance off the shared bus even when an assertion
      // fails.
      EventBus.get().unregister(this);
    }
  }
}
