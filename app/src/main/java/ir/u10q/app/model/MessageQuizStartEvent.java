/*
 * Event that adds one JData payload, stored in data.
 */
package ir.u10q.app.model;

public class MessageQuizStartEvent extends MessageEvent {

    public JData data;

    public MessageQuizStartEvent(MessageEventType type, JData data) {
        super(type);
        this.data=data;
    }
}
