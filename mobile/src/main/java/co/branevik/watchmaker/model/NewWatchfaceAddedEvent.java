/*
 * An event class with no data; its type alone is the message.
 */
package co.branevik.watchmaker.model;

public class NewWatchfaceAddedEvent {

    public NewWatchfaceAddedEvent() {
    }
}
