/*
 * An event class with no data; its type alone is the message.
 */
package co.branevik.watchmaker.events;

public class AskForLocationPermissionEvent {

    public AskForLocationPermissionEvent() {}
}
