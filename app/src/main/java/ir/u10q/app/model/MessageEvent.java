/*
 * Base event holding a public, mutable MessageEventType. Subclasses add payload fields, but
 * nothing ties the type value to the subclass: any type can be passed to any of them. The enum
 * lists sixteen kinds.
 */
package ir.u10q.app.model;

public class MessageEvent {

    public MessageEventType type;

    public MessageEvent(MessageEventType type){
        this.type=type;
    }

    public enum MessageEventType{
        SOCKET_QUESTION,
        SOCKET_AUTH,
        USER_NUMBER,
        COMMENT,
        SOCKET_ANSWERQUESTION,
        WINNERS,
        QUIZ_START,
        NEXT_QUIZ_OBJECT,
        AMOUNT,
        WINNER_LIST,
        UPDATE,
        COMMENT_VISIBILITY,
        NOTIFICATION,
        DAILY_START,
        DAILY_END,
        RESUME_PLAYER

    }


}
