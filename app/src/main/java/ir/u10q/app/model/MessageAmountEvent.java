/*
 * Event that adds one int, stored in am, to the base type.
 */
package ir.u10q.app.model;

public class MessageAmountEvent extends MessageEvent {

    public int am;

    public MessageAmountEvent(MessageEventType type, int amount) {
        super(type);
        this.am=amount;
    }
}
