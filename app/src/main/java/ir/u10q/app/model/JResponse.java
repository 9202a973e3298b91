/*
 * A generic envelope with a public, mutable code, message and result; ApiClient.deliver builds it
 * and routes it by its code.
 */
package ir.u10q.app.model;

/**
 * The server's envelope: code 0 is success, any other code comes with a message.
 */
public class JResponse<T> {
    public int code;
    public String message;
    public T result;

    public JResponse(int code, String message, T result) {
        this.code = code;
        this.message = message;
        this.result = result;
    }
}
