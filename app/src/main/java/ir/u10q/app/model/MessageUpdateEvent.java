/*
 * Event that adds one JUpdate payload, stored in update.
 */
package ir.u10q.app.model;

public class MessageUpdateEvent extends MessageEvent {

    public JUpdate update;

    public MessageUpdateEvent(MessageEventType type, JUpdate update) {
        super(type);
        this.update=update;
    }
}
