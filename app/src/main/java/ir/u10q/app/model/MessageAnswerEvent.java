/*
 * Event that adds one JData payload, stored in answer.
 */
package ir.u10q.app.model;

public class MessageAnswerEvent extends MessageEvent {

    public JData answer;

    public MessageAnswerEvent(MessageEventType type, JData answer) {
        super(type);
        this.answer= answer;
    }
}
