/*
 * Event that adds one JNq payload, stored in nq.
 */
package ir.u10q.app.model;

public class MessageNextQuziEvent extends MessageEvent {

    public JNq nq;

    public MessageNextQuziEvent(MessageEventType type, JNq nq) {
        super(type);
        this.nq=nq;
    }
}
