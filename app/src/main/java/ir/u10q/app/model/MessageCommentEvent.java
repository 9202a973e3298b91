/*
 * Event that carries a JCm; vs is not set by the constructor and stays false until assigned.
 */
package ir.u10q.app.model;

public class MessageCommentEvent extends MessageEvent {

    public JCm cm;
    public boolean vs;

    public MessageCommentEvent(MessageEventType type, JCm cm) {
        super(type);
        this.cm=cm;
    }
}
