package co.caldevo.library.mobile.events;

/**
 * Posted on the library's event bus when the phone hears from the watch.
 */
public class WearDeviceAwakeEvent {
}
