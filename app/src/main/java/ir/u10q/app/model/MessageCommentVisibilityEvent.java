/*
 * Event that carries one boolean, stored in vs, alongside the inherited type.
 */
package ir.u10q.app.model;

public class MessageCommentVisibilityEvent extends MessageEvent {
    public boolean vs;

    public MessageCommentVisibilityEvent(MessageEventType type, boolean visible) {
        super(type);
        this.vs=visible;
    }
}
