/*
 * Keeps one Bus for the process and moves each post onto the main looper before delivery.
 */
package co.caldevo.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The process's Otto bus. Events posted from other threads are delivered on the main thread,
 * since subscribers touch views.
 */
public final class EventBus {

    private static final Bus BUS = new MainThreadBus();

    private EventBus() {
    }

    public static Bus get() {
        return BUS;
    }

    private static class MainThreadBus extends Bus {

        MainThreadBus() {
            // ANY switches off Otto's own thread check, because post does the thread handling
            // itself.
            super(ThreadEnforcer.ANY);
        }

        @Override
        public void post(final Object event) {
            // On the main thread the event is delivered synchronously, before post returns.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Calls Bus.post directly rather than this override, so the event is not
                        // checked and re-posted again.
                        MainThreadBus.super.post(event);
                    }
                });
            }
        }
    }
}
