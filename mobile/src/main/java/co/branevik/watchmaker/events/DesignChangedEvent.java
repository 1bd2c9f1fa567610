/*
 * An event with no data, posted when the widget shape changes and produced on registration.
 */
package co.branevik.watchmaker.events;

public class DesignChangedEvent {

    public DesignChangedEvent() {}
}
