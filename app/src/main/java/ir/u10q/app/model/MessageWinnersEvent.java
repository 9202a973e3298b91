/*
 * Event that adds one JData payload, stored in wn.
 */
package ir.u10q.app.model;

public class MessageWinnersEvent extends MessageEvent {

    public JData wn;

    public MessageWinnersEvent(MessageEventType type, JData winners) {
        super(type);
        this.wn = winners;
    }
}
