/*
 * Empty marker event posted after a saved face is edited or deleted.
 */
package co.branevik.watchmaker.model;

public class WatchfaceUpdatedEvent {
}
