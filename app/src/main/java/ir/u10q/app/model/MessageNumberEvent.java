/*
 * Event that adds one int payload, stored in number.
 */
package ir.u10q.app.model;

public class MessageNumberEvent extends MessageEvent {

    public int number;

    public MessageNumberEvent(MessageEventType type, int number) {
        super(type);
        this.number=number;
    }
}
