package co.branevik.wear.events;

/**
 *  Posted when there is a new design received, but not yet loaded
 */
public class NewDesignReceivedEvent {
}
