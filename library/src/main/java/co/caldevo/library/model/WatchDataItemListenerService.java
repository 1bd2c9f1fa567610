/*
 * Lets the base class handle each wearable message first. For two fixed paths it then stores the
 * chosen temperature format and posts a TemperatureFormatChangedEvent on the application's event
 * bus, so listeners can refresh. Any other path gets only the base-class handling.
 */
package co.caldevo.library.model;

import co.caldevo.library.model.datastores.DataItemListenerService;

import com.google.android.gms.wearable.MessageEvent;

public class WatchDataItemListenerService extends DataItemListenerService {

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);

        if ("/switch_to_fahrenheit".equals(messageEvent.getPath())) {
            // This depends on the application's onCreate having run, since getPreferences returns
            // null before then.
            SmartWatchWearApplication.getInstance()
                    .getPreferences().setTemperatureFormat(TemperatureFormat.FAHRENHEIT);
            SmartWatchWearApplication.getEventBus()
                    .post(new TemperatureFormatChangedEvent(TemperatureFormat.FAHRENHEIT));

        } else if ("/switch_to_celsius".equals(messageEvent.getPath())) {
            SmartWatchWearApplication.getInstance()
                    .getPreferences().setTemperatureFormat(TemperatureFormat.CELSIUS);
            SmartWatchWearApplication.getEventBus()
                    .post(new TemperatureFormatChangedEvent(TemperatureFormat.CELSIUS));
        }
    }
}
