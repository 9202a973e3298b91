/*
 * Pairs an optional event type with an optional payload that defaults to null.
 */
package ir.u10q.app.helpers

data class MessageEvent(val type: MessageEventType?, val input: Any? = null)
