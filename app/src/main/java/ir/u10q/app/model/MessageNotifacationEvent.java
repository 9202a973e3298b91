/*
 * Event that adds one JData payload, stored in data.
 */
package ir.u10q.app.model;

public class MessageNotifacationEvent extends MessageEvent {

    public JData data;

    public MessageNotifacationEvent(MessageEventType type, JData data) {
        super(type);
        this.data=data;
    }
}
