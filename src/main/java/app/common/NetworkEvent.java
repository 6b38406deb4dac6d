/*
 * Event class with no fields; its constructor takes a connection flag.
 */
package app.common;

public final class NetworkEvent {

    public NetworkEvent(boolean connected) {
    }
}
