/*
 * Event that adds one JQn payload, stored in question.
 */
package ir.u10q.app.model;

public class MessageQuestionEvent extends MessageEvent {

    public JQn question;

    public MessageQuestionEvent(MessageEventType type, JQn question) {
        super(type);
        this.question=question;
    }
}
